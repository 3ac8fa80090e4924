/*
 * Implements a JavaPOS LineDisplay service over a port-control object and an array of display
 * windows, whose classes are named in XML settings and created by reflection. open builds the port
 * control, properties, glyph and bitmap registries and window 0, which spans the whole device.
 * claim opens the port and sends an initialize sequence that replays every window, glyph, bitmap
 * and descriptor, either at once or from an initialization thread, as the CommonProperties version
 * flag decides. Output calls go to the current window, which builds the bytes that this class
 * sends before it tells the window to save or undo them. While the device is disabled, marquee and
 * wait settings live in per-window arrays and are reapplied on enable.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.disp.glyph.DisplayGlyph;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayIntializationThread;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayStatusListener;
import jp.co.calvanor.upos.core.v1_14_0001.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001.disp.win.BaseGraphicWindow;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService114;

public class CommonDisplayService extends CommonService
    implements
    LineDisplayService114,
    DisplayStatusListener
{
    // Controls with XML
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    /**
     * Turns communication and printer-state exceptions into JposExceptions inside createException.
     * It is built in subOpenDevice from the class named in the XML and set to null on close, so
     * the 101 and 102 branches of createException work only while the service is open.
     */
    protected BaseUPOSExceptionCreator m_objExceptionCreator = null;

    // Controls with Display
    protected BaseDisplayWindow[] m_aobjBaseDisplayWindow = null;
    /**
     * Window numbers in the order they were created or last refreshed. They are packed at the
     * front and padded with -1, and getRefreshCommand replays them in this order, stopping at the
     * first -1. It has the same length as m_aobjBaseDisplayWindow, whose slots are indexed by
     * window number, with slot 0 holding the base window.
     */
    protected int[] m_aiWindowNumber = null;
    /**
     * Port control that every send goes through. Windows receive it in createWindow, so
     * subCloseDevice finalizes it only after all windows have been destroyed.
     */
    protected DisplayPortControl m_objDisplayPortControl = null;
    /**
     * Escape-sequence capabilities shared by every text window. It is built at open while
     * m_bNextCreateGraphic is still false; each graphic window gets a fresh struct of its own
     * instead.
     */
    protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

    // Controls for set bitmap
    protected BaseSetImage m_objBaseSetImage = null;
    /**
     * Set when setBitmap registers an image. If no graphic window exists yet, the download is
     * postponed, and createWindow puts the image commands in front of the next graphic window it
     * creates and then clears this flag.
     */
    protected boolean m_bChangeImageRegistry = false;

    // Controls for Statistcics
    protected int m_iPortType = 0;
    /**
     * Counts failed port opens and initialize sends during claim. initializeStatistics records it
     * under statistic 1012 and resets it, so failures from earlier claims are reported by the next
     * claim that succeeds.
     */
    protected int m_iClaimErrorCount = 0;

    // Controls with settings
    protected DisplayServiceCommand m_objCommand = null;
    /**
     * Class and assembly names of the helper classes that every window receives through
     * setInstanceClassName, read from the DisplayWindow and DisplayImage sections of the device
     * XML.
     */
    protected ClassNameStruct m_objWindowClassName = null;
    /**
     * One entry per descriptor: 0 when off, and 1 when set by setDescriptor with attribute 1 or 2.
     * It stays null when the device has no descriptor capability.
     */
    protected int[] m_aiDescriptors = null;
    /**
     * Comma-joined property strings built once at open from the LineDisplayProperties lists and
     * returned as they are by the matching getters.
     */
    protected String m_strCharacterSetListProperty = "";
    protected String m_strCustomGlyphListProperty = "";
    protected String m_strScreenModeListProperty = "";
    /**
     * Per-window values of MarqueeType, MarqueeFormat and InterCharacterWait kept while the device
     * is disabled, indexed by window number. saveDisableProperties fills them on disable and
     * restoreDisableProperties pushes them back on enable. They are allocated zero-filled at open,
     * so the first enable applies 0 for all three to every existing window.
     */
    protected int[] m_aiDisableMarqueeType = null;
    protected int[] m_aiDisableMarqueeFormat = null;
    protected int[] m_aiDisableIChar = null;

    //*** Display Service Information ***
    protected int m_iLineSpacing = 0;

    // Setting item of Graphic Display
    protected int m_iMaxWindowCount = 0;
    /**
     * Index into m_aiCharacterWidth and m_aiCharacterHeight for graphic windows. setFontType maps
     * 0 to window font type 1 and 1 to window font type 2, and reports a program error for any
     * other value.
     */
    protected int m_iCurrentGraphicFontType = 1;
    protected int m_iSupportFontCount = 0;
    /**
     * One glyph registry per supported font, created only when CapCustomGlyph is true.
     * m_iGlyphDefaultFont picks the registry defineGlyph uses when no graphic window exists.
     */
    protected DisplayGlyph[] m_aobjDisplayGlyph = null;
    protected int m_iGlyphDefaultFont = 0;
    protected int[] m_aiCharacterWidth = null;
    protected int[] m_aiCharacterHeight = null;
    
    // Setting item of Two-byte communication
    protected int m_iMultibyteWidth = 0;
    /**
     * Passed to every new window through setSupportMultibyteCommand; initializeDisplayService sets
     * it to false.
     */
    protected boolean m_bSupportMultibyteCommand = false;

    // Setting item which decide the creating window mode
    protected boolean m_bNextCreateGraphic = false;
    /**
     * Both flags shape the next createWindow. m_bNextCreateGraphic chooses the graphic window
     * class, the graphic size limits and the graphic escape struct, and m_bTransparent is stored
     * in the window's CapWindowStruct. createWindow resets m_bNextCreateGraphic in its finally
     * block and disableDevice resets it too, so one request covers at most one window.
     */
    protected boolean m_bTransparent = false;

    // Setting Item of the window size
    protected int m_iMaxCharacterRows = 0;
    /**
     * Upper bounds on a window's logical size, used by checkCreateWindowParam. The character
     * limits are set to 50 rows and 200 columns in initializeDisplayService; the graphic limits
     * keep their initial 0 in this class.
     */
    protected int m_iMaxCharacterColumns = 0;
    protected int m_iMaxGraphicRows = 0;
    protected int m_iMaxGraphicColumns = 0;

    // check & control device_enable when using initialize command
    protected boolean m_bDuringDeviceEnabled = false;
    /**
     * Handshake with the initialization thread. setDeviceEnabled(true) sets m_bDuringDeviceEnabled
     * before it asks the port control to initialize, and threadIntialize_Display clears it and
     * sets m_bInitialized once the initialize command has gone out. Under the "false" version
     * flag, release clears m_bInitialized so the next claim initializes again.
     */
    protected boolean m_bInitialized = false;
    
    /* DisplayIntializationThread */
    public DisplayIntializationThread m_InitThread = null;
    /**
     * Sleep time given to each DisplayIntializationThread created in subClaimDevice.
     */
    protected long m_lThreadSleepTime = 1000;

    // Controls of input XML.
    protected boolean m_bXMLSupportStatistics = false;
    /**
     * Settings read from the configuration entry and the XML files by readServiceSetting,
     * readDisplayInstanceName, readPrinterSetting and readPrinterInstanceName. The printer fields
     * are copied into the port struct only when a physical printer name is configured.
     */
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
    protected String m_strXMLStatisticsClassName = "";
    protected String m_strXMLExceptionCreatorClassName = "";
    protected String m_strXMLBitmapRegistryAssemName = "";
    protected String m_strXMLGlyphRegistryAssemName = "";
    protected String m_strXMLTextWindowAssemName = "";
    protected String m_strXMLGraphicWindowAssemName = "";
    protected String m_strXMLPortAssemName = "";
    protected String m_strXMLStatisticsAssemName = "";
    protected String m_strXMLExceptionCreatorAssemName = "";
    protected String m_strXMLPrinterInitClassName = "";
    protected String m_strXMLPrinterAnalyzerClassName = "";
    protected String m_strXMLPrinterInitAssemName = "";
    protected String m_strXMLPrinterAnalyzerAssemName = "";

    /**
     * Static, so every instance of this class in the JVM shares it and it holds the struct of the
     * most recently opened service. setDeviceEnabled builds a second port control from its
     * PortInitStruct only to read the power status.
     */
    protected static DisplayPortStruct m_objPortStruct = null;


    // Controls with Power
    // Whether the power status update has already been done
    protected boolean m_bStatusUpdateDone = false;

    /***
    * CommonDisplayService constructor
    ***/
    public CommonDisplayService(){
        // Every LineDisplayProperties cast in this class relies on m_objProperties being this
        // type, so a subclass that replaces it must still install a LineDisplayProperties.
        m_objProperties = new LineDisplayProperties();
    }

    //---------------------------------------------------------
    // DeviceService implements
    //---------------------------------------------------------
    /***
    * setDeviceEnabled
    ***/
    @Override
    public synchronized void setDeviceEnabled(boolean deviceEnabled)
        throws JposException
    {
        // The version flag string from CommonProperties is only compared with "true" and "false".
        // Under "false", the power state is probed here before enabling and the device is prepared
        // through the port control's initialization step.
        String ver_info = CommonProperties.getUposVersion();
        checkOpenClaim();
        // Under "true", any earlier status registration is forgotten, so enableDevice attaches the
        // listener and asks for the power state again.
        if (ver_info.equals("true"))
        {
            m_bStatusUpdateDone = false;
        }
        // Flow of device power state.
        if (ver_info.equals("false") && deviceEnabled)
        {
            // A separate port control is created from the shared port struct only to read the
            // power status, and status 4 while the device is not yet enabled is refused. The
            // PrinterStateException is wrapped as DisplayIOException code 102, which
            // createException hands to the exception creator. A communication failure during the
            // probe is ignored, so enabling continues.
            try
            {
               PortInitStruct portstruct = m_objPortStruct.getPortInitStruct();
               BasePortControl m_objPort = PortControlFactory.createInstance(portstruct);
               int power_check = m_objPort.getPowerStatus();
               if (power_check == 4 && !super.getDeviceEnabled())
               {
                   throw new PrinterStateException(
                        2002,
                        "The power supply of the device is off.");
               }
            } catch (PrinterStateException ex)
            {
                DisplayIOException pe = new DisplayIOException(
                                           102,
                                           ex.getMessage(),
                                           ex);
                createException(pe );
            } catch (CommControlException e) {}
        }

        // Asking for the state the device already has returns after the power check, so a second
        // setDeviceEnabled(true) neither initializes again nor registers the listener again.
        if (m_objProperties.getDeviceEnabled() == deviceEnabled){
            return;
        }

        // Under "false", the property changes before the rest of the enable or disable work runs,
        // so code reached from device_Intialize already sees the requested state.
        if (ver_info.equals("false"))
        {
            m_objDisplayPortControl.setDisplayservice(this);
            m_objProperties.setDeviceEnabled(deviceEnabled);
        }

        if(deviceEnabled){
            // Set current power state for power notify
                m_iPreviousPowerState = 0;
                if (ver_info.equals("false"))
                {
                    // Marks an enable as pending before asking the port control to initialize. If
                    // initialization has already finished, the device is enabled now. Otherwise
                    // only the power listener is attached here, and the initialization thread
                    // enables the device once the initialize command has been sent.
                    m_bDuringDeviceEnabled = true;
                    m_objDisplayPortControl.device_Intialize(this);
                    if (m_bInitialized){
                        enableDevice();
                    }else{
                        deviceStatusUpdate();
                    }
                }
                else if(ver_info.equals("true"))
                {
                enableDevice();
                }
        } else {
            // Clearing the flag before disableDevice lets the next enable attach the status
            // listener again.
            m_bStatusUpdateDone = false;
            disableDevice();
        }
    }

    /***
    * deviceStatusUpdate
    ***/
    protected void deviceStatusUpdate() throws JposException
    {
        // Monitoring of power notify.
        if (super.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
            // Runs only when PowerNotify is enabled and no registration is active: the listener is
            // added and the port control is asked to report the current status. On failure the
            // listener is removed, the flag stays false and createExceptionProgramError throws.
            // The flag is therefore set to true below only on success or when notification is off.
            if (!m_bStatusUpdateDone)
            {
                m_objDisplayPortControl.addDisplayStatusListener(this);
                try {
                    m_objDisplayPortControl.handleDisplayPortStatusEvent();
                } catch(DisplayIOException ex1) {
                    m_objDisplayPortControl.removeDisplayStatusListener(this);
                    m_bStatusUpdateDone = false;
                    createExceptionProgramError("enableDevice", ex1);
                }
            }
        }
        m_bStatusUpdateDone = true;
    }

    //---------------------------------------------------------
    // CommonService override
    //---------------------------------------------------------
    /***
    * open
    ***/
    public synchronized void open(String logicalName, EventCallbacks cb)
        throws JposException
    {
        // The base class opens first. If subOpenDevice fails at any step, subCloseDevice finalizes
        // whatever was built and calls serviceClose before the exception is rethrown, so a failed
        // open leaves the service closed.
        serviceOpen(logicalName, cb, 3);

        try{
            // Open device
            subOpenDevice(logicalName);
        }catch(JposException ex){
            subCloseDevice();
            throw ex;
        }
    }

    /***
    * close
    ***/
    @Override
    public synchronized void close()
        throws JposException
    {
        checkOpen();

        // A claimed service is released first, which also disables it, so the port is closed
        // before the service objects are finalized.
        if( m_objProperties.getClaimed() )
        {
            release();
        }

        subCloseDevice();
    }

    /***
    * claim
    ***/
    public synchronized void claim(int timeout)
        throws JposException
    {
        checkOpen();

        // -1 is JposConst.JPOS_FOREVER and is accepted; any other negative timeout is a bad
        // parameter.
        if (timeout != -1 && timeout < 0)
        {
            createExceptionBadParam(0, "timeout", null);
        }

        // Claiming again while already claimed returns without touching the port.
        if (m_objProperties.getClaimed())
        {
            return;
        }

        // Occupy the display device for an exclusive control between the tasks.
        try
        {
            // If exclusive access cannot be obtained, the per-claim resources are released before
            // rethrowing. If the port open or the initialize send fails afterwards, the exclusive
            // access is given back as well.
            claimExclusivePretension(timeout);
        }
        catch (JposException ex)
        {
            subReleaseDevice();
            throw ex;
        }

        // Open the port.
        try
        {
            subClaimDevice(timeout);
        }
        catch (JposException ex)
        {
            subReleaseDevice();
            releaseExclusiveAccess();
            throw ex;
        }

    }

    /***
    * release
    ***/
    public synchronized void release()
        throws JposException
    {
        checkOpen();

        // Unlike claim, releasing an unclaimed service is an error. An enabled device is disabled
        // first, so window threads are suspended and the status listener is removed before the
        // port closes.
        if (!m_objProperties.getClaimed())
        {
            throw new JposException(
                      JposConst.JPOS_E_ILLEGAL,
                      "The exclusive access right had not been acquired.");
        }

        if(m_objProperties.getDeviceEnabled())
        {
            setDeviceEnabled(false);
        }

        String ver_info = CommonProperties.getUposVersion();
        // Under "false", the initialization state is forgotten and the initialization thread is
        // stopped and dropped, so the next claim and enable start a new initialization.
        if (ver_info.equals("false"))
        {
            m_bInitialized = false;
            if(m_InitThread != null)
            {
                m_InitThread.stopThread();
                m_InitThread = null;
            }
        }

        subReleaseDevice();

        releaseExclusiveAccess();
    }

/*********************************************************************
 *                    Thread method
 *********************************************************************/
    public void threadIntialize_Display() throws JposException
    {
        // Called from DisplayIntializationThread. The initialize command runs only if a
        // setDeviceEnabled(true) is still pending, and enableDevice only if the application has
        // not disabled the device since. m_bInitialized is set in every case, so a later enable
        // goes straight to enableDevice.
        if (getDuringDeviceEnable())
        {
            // Sending the initialize command to the device
            sendInitializeCommand();
            // Enable the device
            if (m_objProperties.getDeviceEnabled())
            {
                enableDevice();
            }
            setDuringDeviceEnable(false);
        }
        setDevice_Initalized(true);
    }

    //---------------------------------------------------------
    // CommonService override
    //---------------------------------------------------------
    /***
    * directIO
    ***/
    @Override
    public synchronized void directIO(int command, int[] data, Object object)
        throws JposException
    {
        checkOpenClaimEnable();

        // Both data and object are required, even for commands that do not read them. Command 100
        // sends the byte array in object to the device unchanged; every other command goes to the
        // base class.
        if (data == null)
        {
            createExceptionBadParam(2, "data", null);
        }
        if (object == null)
        {
            createExceptionBadParam(3, "object", null);
        }

        switch (command)
        {
            case 100:
                doDirectIOOutput(object);
                break;
            default:
                super.directIO(command, data, object);
                break;
        }
    }

    //---------------------------------------------------------
    // LineDisplayService114 implements
    //---------------------------------------------------------
    /***
    * getCapBlink
    ***/
    public int getCapBlink()
        throws JposException
    {
        checkOpen();
        // The cast holds because the constructor installs LineDisplayProperties. The capability
        // getters below only need the service to be open.
        return ((LineDisplayProperties)m_objProperties).getCapBlink();
    }

    /***
    * getCapBitmap
    ***/
    public boolean getCapBitmap()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapBitmap();
    }

    /***
    * getCapBlinkRate
    ***/
    public boolean getCapBlinkRate()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapBlinkRate();
    }

    /***
    * getCapBrightness
    ***/
    public boolean getCapBrightness()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapBrightness();
    }

    /***
    * getCapCharacterSet
    ***/
    public int getCapCharacterSet()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapCharacterSet();
    }

    /***
    * getCapCursorType
    ***/
    public int getCapCursorType()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapCursorType();
    }

    /***
    * getCapCustomGlyph
    ***/
    public boolean getCapCustomGlyph()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
    }

    // check & control device_enable when using initialize command
    public boolean getDuringDeviceEnable(){
        // Accessors for the initialization handshake, used by threadIntialize_Display when the
        // initialization thread calls back.
        return m_bDuringDeviceEnabled;
    }

    public void setDuringDeviceEnable(boolean value){
        m_bDuringDeviceEnabled = value;
    }

    public boolean getDevice_Initalized(){
        return m_bInitialized;
    }

    public void setDevice_Initalized(boolean value){
        m_bInitialized = value;
    }


    /***
    * getCapDescriptors
    ***/
    public boolean getCapDescriptors()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapDescriptors();
    }

    /***
    * getCapHMarquee
    ***/
    public boolean getCapHMarquee()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapHMarquee();
    }

    /***
    * getCapICharWait
    ***/
    public boolean getCapICharWait()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapICharWait();
    }

    /***
    * getCapMapCharacterSet
    ***/
    public boolean getCapMapCharacterSet()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapMapCharacterSet();
    }

    /***
    * getCapReadBack
    ***/
    public int getCapReadBack()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapReadBack();
    }

    /***
    * getCapReverse
    ***/
    public int getCapReverse()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapReverse();
    }

    /***
    * getCapScreenMode
    ***/
    public boolean getCapScreenMode()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapScreenMode();
    }

    /***
    * getCapVMarquee
    ***/
    public boolean getCapVMarquee()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCapVMarquee();
    }

    /***
    * getBlinkRate
    ***/
    public int getBlinkRate()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getBlinkRate();
    }

    /***
    * setBlinkRate
    ***/
    public synchronized void setBlinkRate(int blinkRate)
        throws JposException
    {
        checkOpen();

        if (!((LineDisplayProperties)m_objProperties).getCapBlinkRate())
        {
            createExceptionCapability(null);
        }
        // Zero and negative rates are rejected before anything reaches the port control.
        if (blinkRate <= 0)
        {
            createExceptionBadParam(0, "blinkRate", null);
        }

        try
        {
            m_objDisplayPortControl.setBlinkRate(blinkRate);
        }
        catch (DisplayIOException ex)
        {
            // Under "false", the form-removal wait becomes JPOS_E_FAILURE with extended code 1024
            // instead of going through createException. The same check appears in every send path
            // of this class.
            String ver_info = CommonProperties.getUposVersion();
            if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            createException(ex);
        }
        catch (IllegalParameterException ex)
        {
            createExceptionProgramError("setBlinkRate", ex);
        }
        // The property takes the rate read back from the port control, not the requested value, so
        // a rate the port control adjusted is what getBlinkRate reports.
        int iAjustedBlinkRate = m_objDisplayPortControl.getBlinkRate();
        ((LineDisplayProperties)m_objProperties).setBlinkRate(
            iAjustedBlinkRate);
    }

    /***
    * getCharacterSet
    ***/
    public int getCharacterSet()
        throws JposException
    {
        // Unlike most getters here, which only need the service open, this one requires open,
        // claimed and enabled.
        checkOpenClaimEnable();
        return ((LineDisplayProperties)m_objProperties).getCharacterSet();
    }

    /***
    * setCharacterSet
    ***/
    public synchronized void setCharacterSet(int characterSet)
        throws JposException
    {
        checkOpenClaimEnable();
        // The value must appear in the property's CharacterSetList; otherwise
        // checkCharacterSetParam throws a bad parameter.
        checkCharacterSetParam(characterSet);
        ((LineDisplayProperties)m_objProperties).setCharacterSet(
            characterSet);
    }

    /***
    * getCharacterSetList
    ***/
    public String getCharacterSetList()
        throws JposException
    {
        checkOpen();
        return m_strCharacterSetListProperty;
    }

    /***
    * getColumns
    ***/
    public int getColumns()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getColumns();
    }

    /***
    * getCurrentWindow
    ***/
    public int getCurrentWindow()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCurrentWindow();
    }

    /***
    * setCurrentWindow
    ***/
    public synchronized void setCurrentWindow(int currentWindow)
        throws JposException
    {
        checkOpen();

        int iDeviceWindows =
            ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // Window numbers run from 0 to DeviceWindows inclusive, matching the DeviceWindows + 1
        // slots of the window array, and the slot must also hold a window.
        if(currentWindow <0 || currentWindow > iDeviceWindows) {
            createExceptionBadParam(0, "currentWindow", null);
        }

        BaseDisplayWindow objCurrentWindow =
            m_aobjBaseDisplayWindow[currentWindow];
        if(objCurrentWindow==null)
        {
            createExceptionBadParam(0, "currentWindow", null);
        }

        // Selecting a window copies its property set into LineDisplayProperties, so the cursor,
        // marquee and wait getters then report that window.
        changeWindowNumber(currentWindow);
    }

    /***
    * getCursorColumn
    ***/
    public int getCursorColumn()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCursorColumn();
    }

    /***
    * setCursorColumn
    ***/
    public synchronized void setCursorColumn(int cursorColumn)
        throws JposException
    {
        checkOpen();
        // A column equal to Columns is accepted, one past the last character, while setCursorRow
        // allows only 0 to Rows - 1. With Columns 20, column 20 passes and 21 fails.
        if (cursorColumn < 0
            ||((LineDisplayProperties)m_objProperties).getColumns() < cursorColumn) {
            createExceptionBadParam(0, "cursorColumn", null);
        }
        try {
            getCurrentDisplayWindow().setCursorColumn(cursorColumn);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("setCursorColumn", ex);
        }
    }

    /***
    * getCursorRow
    ***/
    public int getCursorRow()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCursorRow();
    }

    /***
    * setCursorRow
    ***/
    public synchronized void setCursorRow(int cursorRow)
        throws JposException
    {
        checkOpen();

        // With Rows 2, rows 0 and 1 pass and row 2 is rejected.
        if( (cursorRow < 0 || ((LineDisplayProperties)m_objProperties).getRows() <= cursorRow)) {
            createExceptionBadParam(0, "cursorRow", null);
        }

        try {
            getCurrentDisplayWindow().setCursorRow(cursorRow);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("setCursorRow", ex);
        }
    }

    /***
    * getCursorType
    ***/
    public int getCursorType()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCursorType();
    }

    /***
    * setCursorType
    ***/
    public synchronized void setCursorType(int cursorType)
        throws JposException
    {
        checkOpen();

         // Check Parameter
        checkCursorTypeParam(cursorType);

        // checkCursorTypeParam has already matched the type against CapCursorType, so the window
        // only receives combinations the device reports as supported.
        try {
            getCurrentDisplayWindow().setCursorType(cursorType);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("setCursorType", ex);
        }
    }

    /***
    * getCursorUpdate
    ***/
    public boolean getCursorUpdate()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getCursorUpdate();
    }

    /***
    * setCursorUpdate
    ***/
    public synchronized void setCursorUpdate(boolean cursorUpdate)
        throws JposException
    {
        checkOpen();
        // Vendor setting
        getCurrentDisplayWindow().setCursorUpdate(cursorUpdate);
    }

    /***
    * getCustomGlyphList
    ***/
    public String getCustomGlyphList()
        throws JposException
    {
        checkOpen();
        return m_strCustomGlyphListProperty;
    }

    /***
    * getDeviceBrightness
    ***/
    public int getDeviceBrightness()
        throws JposException
    {
        checkOpenClaimEnable();
        return ((LineDisplayProperties)m_objProperties).getDeviceBrightness();
    }

    /***
    * setDeviceBrightness
    ***/
    public synchronized void setDeviceBrightness(int deviceBrightness)
        throws JposException
    {
        checkOpenClaimEnable();

        if (!((LineDisplayProperties)m_objProperties).getCapBrightness())
        {
            createExceptionCapability(null);
        }
        // Brightness must lie between 0 and 100 inclusive, and the printer must be online before
        // the port control applies it. The property is updated only after both calls succeed,
        // because every error branch throws.
        if (deviceBrightness < 0 || 100 < deviceBrightness)
        {
            createExceptionBadParam(0, "deviceBrightness", null);
        }

        // Vendor setting
        try {
            m_objDisplayPortControl.checkPrinterOnline();
            m_objDisplayPortControl.setDeviceBrightness(deviceBrightness);
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            createException(ex);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("setDeviceBrightness", ex);
        }
        // Property setting
        ((LineDisplayProperties)m_objProperties).setDeviceBrightness(deviceBrightness);
    }

    /***
    * getDeviceColumns
    ***/
    public int getDeviceColumns()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getDeviceColumns();
    }

    /***
    * getDeviceDescriptors
    ***/
    public int getDeviceDescriptors()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();
    }

    /***
    * getDeviceRows
    ***/
    public int getDeviceRows()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getDeviceRows();
    }

    /***
    * getDeviceWindows
    ***/
    public int getDeviceWindows()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getDeviceWindows();
    }

    /***
    * getGlyphHeight
    ***/
    public int getGlyphHeight()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getGlyphHeight();
    }

    /***
    * getGlyphWidth
    ***/
    public int getGlyphWidth()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getGlyphWidth();
    }

    /***
    * getInterCharacterWait
    ***/
    public int getInterCharacterWait()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;

        // Property setting
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // While disabled, the value comes from the saved per-window array, because
        // setInterCharacterWait stores it there instead of in the window.
        if (!bDeviceEnabled) {
            int iCurrentWindow = (
                (LineDisplayProperties)m_objProperties).getCurrentWindow();
            iRetValue = m_aiDisableIChar[iCurrentWindow];
        } else {
            iRetValue = (
                (LineDisplayProperties)m_objProperties).getInterCharacterWait();
        }
        return iRetValue;
    }

    /***
    * setInterCharacterWait
    ***/
    public synchronized void setInterCharacterWait(int interCharacterWait)
        throws JposException
    {
        checkOpen();
        // Check capability
        if (!((LineDisplayProperties)m_objProperties).getCapICharWait()) {
            createExceptionCapability(null);
        }
        if (interCharacterWait < 0) {
            createExceptionBadParam(0, "interCharacterWait", null);
        }

        // Vendor setting
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        // The old wait is read before the change, so a drop from nonzero to 0 can be detected and,
        // if the flush fails, rolled back.
        int iCurrentWindow = (
            (LineDisplayProperties)m_objProperties).getCurrentWindow();
        int iOldICharWait =
            ((LineDisplayProperties)m_objProperties).getInterCharacterWait();

        // Property setting
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // While disabled, only the saved value for the current window changes.
        // restoreDisableProperties applies it on the next enable and flushes the pending text then
        // if the wait drops to 0.
        if (!bDeviceEnabled) {
            // While if the device is not ready, the value is saved.
            m_aiDisableIChar[iCurrentWindow] = interCharacterWait;
            return;
        }

        try {
            objCurrentWindow.setInterCharacterWait(interCharacterWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setInterCharacterWait", ex);
        }

        // Send current data.
        // If the interCharacterWait changes to 0 without marquee,
        // send the pending data.
        if (interCharacterWait == 0 && (iOldICharWait != 0)) {

            // Text held back while the wait was nonzero is sent at once with the window's
            // attribute, but only when no marquee type is set; with a marquee the data stays with
            // the window.
            int iMarqueeType = objCurrentWindow.
                    getWindowProperties().getMarqueeType();

            if ( iMarqueeType == LineDisplayConst.DISP_MT_NONE) {
                byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

                // Get attribute
                int iAttribute = objCurrentWindow.getAttribute();

                try {
                    sendCommand(abyOutputCommand,iCurrentWindow, iAttribute);
                } catch(JposException ex) {
                    // If the flush fails, the old wait is restored, the window's output thread is
                    // resumed and the window's unsent change is undone before the exception
                    // propagates, leaving the window as it was before the call.
                    try {
                        objCurrentWindow.setInterCharacterWait(iOldICharWait);
                    } catch (IllegalParameterException ex1) {
                        createExceptionProgramError(
                            "setInterCharacterWait", ex1);
                    }
                    try {
                        objCurrentWindow.setDisplayThreadSuspend(false);
                    } catch (DisplayWindowException e) {
                        // Can't be.
                    }
                    objCurrentWindow.undoData();

                    throw ex;
                }
            }

            // Pending teletype data is discarded even when a marquee type prevented it from being
            // sent here.
            objCurrentWindow.clearTeletypeData();
        }

    }

    /***
    * getMapCharacterSet
    ***/
    public boolean getMapCharacterSet()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getMapCharacterSet();
    }

    /***
    * setMapCharacterSet
    ***/
    public synchronized void setMapCharacterSet(boolean mapCharacterSet)
        throws JposException
    {
        checkOpen();

        boolean  flag = ((LineDisplayProperties)m_objProperties).getCapMapCharacterSet();
        // Only turning mapping on needs CapMapCharacterSet; false is always stored.
        if (flag == false && mapCharacterSet == true)
        {
            createExceptionCapability(null);
        }

        // Property setting
        ((LineDisplayProperties)m_objProperties).setMapCharacterSet(
            mapCharacterSet);
    }

    /***
    * getMarqueeFormat
    ***/
    public int getMarqueeFormat()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;

        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        if (!bDeviceEnabled) {
            int iCurrentWindow = (
                (LineDisplayProperties)m_objProperties).getCurrentWindow();
            iRetValue = m_aiDisableMarqueeFormat[iCurrentWindow];
        } else {
            iRetValue = (
                (LineDisplayProperties)m_objProperties).getMarqueeFormat();
        }
        return iRetValue;
    }

    /***
    * setMarqueeFormat
    ***/
    public synchronized void setMarqueeFormat(int marqueeFormat)
        throws JposException
    {
        checkOpen();

        // Not allowed on window 0
        checkBaseWindowNumber();

        // Check parameter
        checkMarqueeFormatParam(marqueeFormat);

        // Vendor setting
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // When enabled, the window takes the format now; when disabled, it is saved for the
        // current window and applied by restoreDisableProperties.
        if (bDeviceEnabled) {
            try {
                getCurrentDisplayWindow().setMarqueeFormat(marqueeFormat);
            } catch (IllegalParameterException ex) {
                createExceptionProgramError("setMarqueeFormat", ex);
            }
        } else {
            int iCurrentWindow = (
                (LineDisplayProperties)m_objProperties).getCurrentWindow();
            m_aiDisableMarqueeFormat[iCurrentWindow] = marqueeFormat;
        }

    }

    /***
    * getMarqueeRepeatWait
    ***/
    public int getMarqueeRepeatWait()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getMarqueeRepeartWait();
    }

    /***
    * setMarqueeRepeatWait
    ***/
    public synchronized void setMarqueeRepeatWait(int marqueeRepeatWait)
        throws JposException
    {
        checkOpen();

        // Repeat wait needs horizontal or vertical marquee capability and a window whose logical
        // size differs from its viewport. Unlike format and type, it goes straight to the window
        // even while the device is disabled.
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        ((LineDisplayProperties)m_objProperties).getCurrentWindow();

        // Check HVMarquee
        checkMarqueeDirection(3,objCurrentWindow);

        // Check parameter
        if (marqueeRepeatWait < 0) {
            createExceptionBadParam(
                0, "marqueeRepeatWait", null);
        }

        // Set to Windowclass
        try {
            objCurrentWindow.setMarqueeRepeatWait(marqueeRepeatWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setMarqueeRepeatWait", ex);
        }
    }

    /***
    * getMarqueeType
    ***/
    public int getMarqueeType()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;

        // Property setting
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        if (!bDeviceEnabled) {
            int iCurrentWindow = (
                (LineDisplayProperties)m_objProperties).getCurrentWindow();
            iRetValue = m_aiDisableMarqueeType[iCurrentWindow];
        } else {
            iRetValue = (
                (LineDisplayProperties)m_objProperties).getMarqueeType();
        }
        return iRetValue;
    }

    /***
    * setMarqueeType
    ***/
    public synchronized void setMarqueeType(int marqueeType)
        throws JposException
    {
        checkOpen();

        // Not allowed on window 0
        checkBaseWindowNumber();

        // Check parameter
        checkMarqueeTypeParam(marqueeType);

        // Vendor setting
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        int iOldMarqueeType =
            ((LineDisplayProperties)m_objProperties).getMarqueeType();

        // The printer must be online even while disabled. The form-removal wait becomes error
        // 1024, and other I/O failures are converted by createException.
        try
        {
            m_objDisplayPortControl.checkPrinterOnline();
        }
        catch (DisplayIOException ex)
        {
            String ver_info = CommonProperties.getUposVersion();
            if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            createException(ex);
        }

        // Check Device Status.
        if (bDeviceEnabled) {
            try {
                getCurrentDisplayWindow().setMarqueeType(marqueeType);
            } catch(Exception ex) {
                createExceptionProgramError("setMarqueeType", ex);
            }
            // Leaving marquee init mode for no marquee sends the text gathered during init mode
            // straight to the port control, with the window attribute unless it is -1. An I/O
            // failure in this send is dropped, while the new type stays set.
            if ((iOldMarqueeType == LineDisplayConst.DISP_MT_INIT)
                && (marqueeType == LineDisplayConst.DISP_MT_NONE)) {

                byte[] abyOutputCommand = getCurrentDisplayWindow().getOutputCommand();
                int iCurrentWindow = (
                    (LineDisplayProperties)m_objProperties).getCurrentWindow();

                int iAttribute = getCurrentDisplayWindow().getAttribute();
                try {
                    if (iAttribute == -1) {
                        m_objDisplayPortControl.outputToDisplay(
                            abyOutputCommand,iCurrentWindow);
                    } else {
                        m_objDisplayPortControl.outputToDisplay(
                            abyOutputCommand,iCurrentWindow, iAttribute);
                    }
                } catch (DisplayIOException e) {
                } catch (IllegalParameterException ex) {
                    createExceptionProgramError("setMarqueeType", ex);
                }
            }
        } else {
            int iCurrentWindow = (
                (LineDisplayProperties)m_objProperties).getCurrentWindow();
            m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
        }
    }

    /***
    * getMarqueeUnitWait
    ***/
    public int getMarqueeUnitWait()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getMarqueeUnitWait();
    }

    /***
    * setMarqueeUnitWait
    ***/
    public synchronized void setMarqueeUnitWait(int marqueeUnitWait)
        throws JposException
    {
        checkOpen();

        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        ((LineDisplayProperties)m_objProperties).getCurrentWindow();

        // Check HVMarquee
        checkMarqueeDirection(3,objCurrentWindow);

        // Check parameter
        if (marqueeUnitWait < 0) {
            createExceptionBadParam(
                0, "marqueeUnitWait", null);
        }

        // save data to WindowProperties
        try {
            objCurrentWindow.setMarqueeUnitWait(marqueeUnitWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setMarqueeUnitWait", ex);
        }
    }

    /***
    * getMaximumX
    ***/
    public int getMaximumX()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getMaximumX();
    }

    /***
    * getMaximumY
    ***/
    public int getMaximumY()
        throws JposException
    {
        checkOpen();
        return ((LineDisplayProperties)m_objProperties).getMaximumY();
    }

    /***
    * getRows
    ***/
    public int getRows()
        throws JposException
    {
        checkOpen();

        return ((LineDisplayProperties)m_objProperties).getRows();
    }

    /***
    * getScreenMode
    ***/
    public int getScreenMode()
        throws JposException
    {
        // Unlike most getters, reading ScreenMode requires the service to be claimed.
        checkOpenClaim();
        return ((LineDisplayProperties)m_objProperties).getScreenMode();
    }

    /***
    * setScreenMode
    ***/
    public synchronized void setScreenMode(int screenMode)
        throws JposException
    {
        checkOpenClaim();

        // Check state
        if (m_objProperties.getDeviceEnabled())
        {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1005,
                "Enable state.");
        }

        // Without CapScreenMode, only 0 passes this check.
        if (!((LineDisplayProperties)m_objProperties).getCapScreenMode() && screenMode != 0)
        {
            createExceptionCapability(null);
        }

        // Check not changed
        if (((LineDisplayProperties)m_objProperties).getScreenMode() == screenMode)
        {
            return;
        }

        DisplayScreenMode[] aobjScreenModeList =
            ((LineDisplayProperties)m_objProperties).getScreenModeList();

        // Check parameter
        if (screenMode < 0 || aobjScreenModeList.length < screenMode)
        {
            // Accepted values run from 0 up to the number of screen modes inclusive: with two
            // modes, 0, 1 and 2 pass and 3 fails. The mode is only stored here, and only while the
            // device is disabled.
            createExceptionBadParam(0, "screenMode", null);
        }

        // Set parameter to device.
        ((LineDisplayProperties)m_objProperties).setScreenMode(
            screenMode);
    }

    /***
    * getScreenModeList
    ***/
    public String getScreenModeList()
        throws JposException
    {
        checkOpen();
        return m_strScreenModeListProperty;
    }

    /***
    * clearText
    ***/
    public synchronized void clearText()
        throws JposException
    {
        checkOpenClaimEnable();

        // Check operation
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // Clearing is refused while a marquee runs but allowed in marquee init mode.
        checkMarquee(objCurrentWindow,false);

        // Vendor setting
        try {
            objCurrentWindow.clearText();
        } catch (DisplayWindowException ex) {
            // Can't be.
            createExceptionProgramError("clearText", ex);
        }
        // Set data to window class
        try
        {
            // Sent without the immediate-mode check, so the clear goes out even when a marquee
            // type or a wait is set.
            sendCommandAndSaveData(false, false, 0);
        }
        catch (JposException ex)
        {
            // For a teletype window, the output thread is told to resume before the exception
            // propagates.
            if (objCurrentWindow.isTeletypeMode())
            {
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch (DisplayWindowException e) {
                    // Can't be.
                }
            }
            throw ex;
        }

        if (objCurrentWindow.isTeletypeMode()) {
            objCurrentWindow.clearTeletypeData();
        }
    }

    /***
    * displayText
    ***/
    public synchronized void displayText(String data, int attribute)
        throws JposException
    {
        // Sub function
        int iCursorRow = ((LineDisplayProperties)m_objProperties).getCursorRow();
        // Writes at the current cursor of the current window; every check happens in
        // subDisplayTextAt.
        int iCursorColumn = ((LineDisplayProperties)m_objProperties).getCursorColumn();
        subDisplayTextAt(iCursorRow, iCursorColumn, data, attribute);
    }

    /***
    * displayTextAt
    ***/
    public synchronized void displayTextAt(int row, int column, String data,
        int attribute)
        throws JposException
    {
        // Sub function
        subDisplayTextAt(row, column, data, attribute);
    }

    /***
    * scrollText
    ***/
    public synchronized void scrollText(int direction, int units)
        throws JposException
    {
        checkOpenClaimEnable();

        // Check parameter
        checkScrollTextParam(direction, units);

        // Check operation
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // Scrolling is refused while a marquee runs, in marquee init mode and in teletype mode.
        checkMarquee(objCurrentWindow,true);
        checkTeletype(objCurrentWindow);

        // Vendor setting
        try {
            objCurrentWindow.scrollText(direction,units);
        } catch (Exception ex)
        {
            createExceptionProgramError("scrollText", ex);
        }

        // Set data to WindowPropertyStruct without marquee and attribute.
        sendCommandAndSaveData(false, false, 0);
    }

    /***
    * clearDescriptors
    ***/
    public synchronized void clearDescriptors()
        throws JposException
    {
        checkOpenClaimEnable();

        boolean bCapDescriptors =
            ((LineDisplayProperties)m_objProperties).getCapDescriptors();
        if (!bCapDescriptors) {
            createExceptionCapability(null);
        }

        // ID 999 is passed for every command that is not window text: descriptors, window creation
        // and destruction, glyphs, images, the initialize sequence and directIO output.
        byte[] abyOutputCommand = m_objCommand.getAllDescriptorClearCommand();
        // The saved descriptor states are reset only after the clear command has been sent, so a
        // failed clear leaves them unchanged.
        sendCommand(abyOutputCommand, 999);

        // Initialize descriptor data
        initializeDescriptor();
    }

    /***
    * setDescriptor
    ***/
    public synchronized void setDescriptor(int descriptor, int attribute)
        throws JposException
    {
        checkOpenClaimEnable();

        int iDeviceDescriptors =
            ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();

        boolean bCapDescriptors =
            ((LineDisplayProperties)m_objProperties).getCapDescriptors();

        if (!bCapDescriptors) {
            createExceptionCapability(null);
        }

        // Descriptor numbers run from 0 to DeviceDescriptors - 1, and attribute must be 0, 1 or 2.
        if (descriptor < 0 || descriptor >= iDeviceDescriptors) {
            createExceptionBadParam(1, "descriptor", null);
        }

        if (attribute != 1
            && attribute != 0
            && attribute != 2)
        {
            createExceptionBadParam(2, "attribute", null);
        }

        // Check if the data has changed.
        int iDescriptorStatus = m_aiDescriptors[descriptor];
        // Turning off a descriptor that is already off sends nothing; attributes 1 and 2 are
        // always sent again.
        if (iDescriptorStatus == attribute && attribute == 0) {
            return;
        }

        byte[] abyOutputCommand = m_objCommand.createDescriptorCommand(descriptor, attribute);

        // Transform attribute
        int iOutputAttribute = attribute;
        // The output attribute is 1 only for attribute 2 and 0 otherwise. Attribute 0 goes out as
        // a plain command, while 1 and 2 go through the four-argument output call with 1 as its
        // last argument.
        if (iOutputAttribute == 2) {
            iOutputAttribute = 1;
        } else {
            iOutputAttribute = 0;
        }

        try {
            if (attribute == 0) {
                sendCommand(abyOutputCommand, 999);
            } else {
                m_objDisplayPortControl.outputToDisplay(
                    abyOutputCommand,
                    999,
                    iOutputAttribute,
                    1);
            }
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            if((ver_info.equals("false")) && ex.getErrorCode()== 102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            createException( ex );
        } catch (IllegalParameterException ex) {
            // Can't be
            createExceptionProgramError("setDescriptor", ex);
        }

        // Save status data.
        int iSaveAttribute = attribute;
        // Attributes 1 and 2 are both saved as 1, so getRefreshCommand rebuilds a descriptor set
        // with attribute 2 using attribute 1.
        if (iSaveAttribute == 2) {
            iSaveAttribute = 1;
        }
        m_aiDescriptors[descriptor] = iSaveAttribute;
    }

    /***
    * createWindow
    ***/
    public synchronized void createWindow(
        int viewportRow, int viewportColumn,int viewportHeight,
        int viewportWidth,int windowHeight,int windowWidth)
        throws JposException
    {
        // Stays -1 until a slot is found, so the catch block deletes a window only after a slot
        // has been chosen.
        int iWindowNumber = -1;
        try {
            checkOpenClaimEnable();

            // Check parameter
            checkCreateWindowParam(
                viewportRow, viewportColumn,viewportHeight,
                viewportWidth,windowHeight,windowWidth);

            // Search available window number.
            iWindowNumber = searchCreateWindowNumber();

           // vendor setting
            CapWindowStruct objWindowStruct = new CapWindowStruct();
            // The viewport position and size, the logical window size, the blink and reverse
            // capabilities, the window number and the transparent flag all go into the struct
            // passed to the window class.
            objWindowStruct.setStartRow(viewportRow);
            objWindowStruct.setStartColumn(viewportColumn);
            objWindowStruct.setViewportRows(viewportHeight);
            objWindowStruct.setViewportColumns(viewportWidth);
            objWindowStruct.setLogicalRows(windowHeight);
            objWindowStruct.setLogicalColumns(windowWidth);
            objWindowStruct.setCapBlinkAttribute(
                ((LineDisplayProperties)m_objProperties).getCapBlink());
            objWindowStruct.setCapReverseAttribute(
                ((LineDisplayProperties)m_objProperties).getCapReverse());
            objWindowStruct.setWindowNumber(iWindowNumber);
            objWindowStruct.setTransparent(m_bTransparent);

            // subCreateWindow sub function
            ByteArray objOutputCommand = new ByteArray(new byte[0]);

            // Insertion of command for bitmap image setting of downloaded type
            if (m_bNextCreateGraphic  && m_bChangeImageRegistry)
            {
                // Images registered while no graphic window existed are downloaded ahead of the
                // first graphic window created after them.
                objOutputCommand.append(getImageSettingCommand());
            }

            // Insertion of create window command
            objOutputCommand.append(subCreateWindow(objWindowStruct));

            // Insertion of glyph (user defined character) setting command
            objOutputCommand.append(getGlyphSettingCommand());

            // The image, create-window and glyph commands go out as one send with ID 999. Glyph
            // definitions are appended after every create-window command, here and in
            // getRefreshCommand.
            byte[] abyOutputCommand = objOutputCommand.getBytes();

            // Send create window command string.
            sendCommand(abyOutputCommand, 999);

             // In order to synthesize bitmap, it is necessary to notify
            // the window number and transparent mode to display class while
            // creating graphic window
            if (m_bNextCreateGraphic)
            {
                // The port control is told which window is graphic and whether it is transparent.
                // Only then is the image registry's number updated and the pending-download flag
                // cleared.
                m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber,m_bTransparent);
                // If the registered bitmaps have been changed
                 // update the bitmap registration number
                if (m_bChangeImageRegistry)
                {
                    if (m_objBaseSetImage != null)
                    {
                        m_objBaseSetImage.updateNumber();
                    }
                    m_bChangeImageRegistry = false;
                }
            }

            // Changing the current window number
            changeWindowNumber(iWindowNumber);

            // Update the list of window number
            updateWindowNumber(iWindowNumber,true);

            // Set minmal wait value
            setMinimumWaitValue();
        }
        catch(JposException ex)
        {
            // Discard the partly created window.
            if(iWindowNumber != -1 && m_aobjBaseDisplayWindow[iWindowNumber] != null)
            {
                // subCreateWindow has already stored the window in its slot, so a failed send or a
                // failure in a later step deletes that instance and empties the slot before
                // rethrowing.
                try {
                    m_aobjBaseDisplayWindow[iWindowNumber].deleteBaseDisplayWindow();
                }catch(DisplayWindowException dex) {
                    // Ignore.
                }

                m_aobjBaseDisplayWindow[iWindowNumber] = null;
            }
            throw ex;
        }
        finally
        {
            // Set the create graphic flag false
            m_bNextCreateGraphic = false;
        }
    }

    /***
    * destroyWindow
    ***/
    public synchronized void destroyWindow()
        throws JposException
    {
        checkOpenClaimEnable();

        // Window 0 cannot be destroyed. The window's type is read before destruction for the
        // graphic-info reset at the end.
        int iCurrentWindow = (((LineDisplayProperties)m_objProperties).getCurrentWindow());

        // Not allowed on window 0
         checkBaseWindowNumber();

        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        int iWindowType = objCurrentWindow.getCurrentWindowType();

        // vendor setting
        try {
            objCurrentWindow.destroyWindow();
        } catch (DisplayWindowException ex) {
            // Can't be.
            createExceptionProgramError("destroyWindow", ex);
        }


        // The window's teardown bytes are sent before the instance is deleted. On failure, the
        // window's thread is resumed and the window stays in its slot.
        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
        try {
            sendCommand(abyOutputCommand,999);
        } catch(JposException ex) {
            try {
                objCurrentWindow.setDisplayThreadSuspend(false);
            } catch (DisplayWindowException e) {
            }
            throw ex;
        }

        // Delete instance of display window
        try
        {
            objCurrentWindow.deleteBaseDisplayWindow();
        }
        catch (DisplayWindowException dex)
        {
            // Ignore.
        }

        // Delete instance of display window
         m_aobjBaseDisplayWindow[iCurrentWindow] = null;

        // Update the list of window number
        updateWindowNumber(iCurrentWindow,false);

        // Change current window
        iCurrentWindow = 0;
        // After a destroy, the base window always becomes current.
        changeWindowNumber(iCurrentWindow);

        // Clear the graphic window information of display class
        // when a graphic window is destroyed
        if (iWindowType == 2)
        {
            // Type 2 is the value checkGraphicWindow searches for; -1 tells the port control that
            // no graphic window is registered.
            m_objDisplayPortControl.setGraphicWindowInfo(-1,false);
        }

        // Set minmal wait value
        setMinimumWaitValue();
    }

    /***
    * refreshWindow
    ***/
    public synchronized void refreshWindow(int window)
        throws JposException
    {
        checkOpenClaimEnable();

        int iDeviceWindows =
            ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // Same range and empty-slot rules as setCurrentWindow.
        if(window < 0 || window > iDeviceWindows) {
            createExceptionBadParam(0, "window", null);
        }

        BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[window];
        if (objCurrentWindow==null)
        {
            createExceptionBadParam(
                0, "window", null);
        }

        // check Marquee
        checkMarquee(objCurrentWindow,false);

        try {
            // The window's output thread is suspended while its contents are rebuilt and sent. It
            // is resumed afterwards only for teletype windows, both on a refresh failure and in
            // the finally block.
            objCurrentWindow.setDisplayThreadSuspend(true);
        } catch (DisplayWindowException e) {
        }

        // vendor setting
        try {
            objCurrentWindow.refreshWindow();
        } catch (DisplayWindowException ex) {
            if (objCurrentWindow.isTeletypeMode()) {
                // Secure invalidation of thread
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch (DisplayWindowException e) {
                }
            }
            // Can't be.
            createExceptionProgramError("refreshWindow", ex);
        }

        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
        try {
            sendCommand(abyOutputCommand,window);
        } catch(JposException ex) {
            throw ex;
        } finally {
            if (objCurrentWindow.isTeletypeMode()) {
                // Secure invalidation of thread
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch (DisplayWindowException e) {
                }
            }
        }

        // The refreshed window becomes current and moves to the end of the order list: with the
        // list 0, 2, 1, refreshing window 2 gives 0, 1, 2.
        changeWindowNumber(window);
        updateWindowNumber(window,true);
    }

    /***
    * defineGlyph
    ***/
    public synchronized void defineGlyph(int glyphCode, byte[] glyph)
        throws JposException
    {
        checkOpenClaimEnable();

        // Check capability
        if (!((LineDisplayProperties)m_objProperties).getCapCustomGlyph()) {
            createExceptionCapability(null);
        }

        // Check parameter and get instance of current glyph
        DisplayGlyph objCurrentGlyphInstance =
        checkDefineGlyphParam(glyphCode,glyph);

        byte[] abyOutputCommand = null;
        try
        {
            // checkDefineGlyphParam returned the registry whose cell size matches the data length.
            // A glyph error from it becomes JPOS_E_ILLEGAL with extended code 3001.
            abyOutputCommand = objCurrentGlyphInstance.getGlyphCommand(glyphCode,glyph);
        }
        catch (DisplayGlyphException ex)
        {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                3001,
                ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("defineGlyph", ex);
        }


        try {
            sendCommand(abyOutputCommand, 999);
        } catch(JposException ex) {
            // The registry's pending glyph is cleared when the send fails and committed with
            // saveGlyphData only after it succeeds.
            objCurrentGlyphInstance.clearGlyphData();
            throw ex;
        }

        objCurrentGlyphInstance.saveGlyphData();
    }

    /***
    * readCharacterAtCursor
    ***/
    public synchronized void readCharacterAtCursor(int[] aChar)
        throws JposException
    {
        checkOpenClaimEnable();

        int iReadBack = ((LineDisplayProperties)m_objProperties).getCapReadBack();

        // A CapReadBack of 0 means no read-back support. The result is written to the first
        // element of the caller's array.
        if (iReadBack == 0)
        {
            createExceptionCapability(null);
        }
        if (aChar == null || aChar.length == 0) {
            createExceptionBadParam(0, "aChar", null);
        }
        aChar[0] = getCurrentDisplayWindow().getCursorCharacter();
    }

    /***
    * displayBitmap
    ***/
    public synchronized void displayBitmap(
        String fileName, int width,int alignmentX, int alignmentY)
        throws JposException
    {
        // Sub function
        subDisplayBitmap(fileName,width,alignmentX,alignmentY);
    }

    /***
    * setBitmap
    ***/
    public synchronized void setBitmap(
        int bitmapNumber,String fileName,
        int width,int alignmentX,int alignmentY)
        throws JposException
    {
        subSetBitmap(bitmapNumber,fileName,width,alignmentX,alignmentY);
    }

    //---------------------------------------------------------
    // Interface Implements
    //---------------------------------------------------------
    //-----------------------------------------------------------
    // InterfaceName:   DisplayStatusListener
    // SuperClass    :
    //-----------------------------------------------------------
    /***
    * DisplayStatusListener#displayStatusOccurred()
    ***/
    @Override
    public void displayStatusOccurred(DisplayStatusEvent objDisplayStatusEvent)
    {
        if(objDisplayStatusEvent == null) {
            return;
        }
        int iPowerStatus = objDisplayStatusEvent.getPowerStatus();
        int iEventPowerStatus = objDisplayStatusEvent.getEventPowerStatus();

        // Events are queued only when PowerNotify is 1 (JposConst.JPOS_PN_ENABLED) and the device
        // is enabled, and a status equal to the previous one is not reported twice. Statuses that
        // arrive while disabled are dropped without updating the previous value.
        if( m_objProperties.getPowerNotify() ==
            1  && m_objProperties.getDeviceEnabled())
        {
            if (m_iPreviousPowerState != iPowerStatus)
            {
                StatusUpdateEvent objPowerEvent =
                    new StatusUpdateEvent(getEventSource(), iEventPowerStatus);

                // Set the power state value
                m_objProperties.setPowerState(iPowerStatus);
                // PowerState is updated before the StatusUpdateEvent carrying the event status is
                // queued.
                queueEvent(3, objPowerEvent);
            }
            m_iPreviousPowerState = iPowerStatus;
            return;
        }
    }

    /**
     * Last power status seen while enabled; setDeviceEnabled(true) resets it to 0.
     */
    private int m_iPreviousPowerState = 0;


    //---------------------------------------------------------
    // Local member
    //---------------------------------------------------------
    /***
    * enableDevice
    ***/
    protected void enableDevice() throws JposException
    {
        // Restore the information of property per window
        restoreDisableProperties();

        BaseDisplayWindow objCurrentWindow = null;
        int iCount = 0;
        // disableDevice suspended every window's output thread; only marquee and teletype windows
        // are resumed, and only after the saved properties have been reapplied.
        for (iCount = 0 ; iCount < m_iMaxWindowCount ; iCount++)
        {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null)
            {
                if ((objCurrentWindow.isMarqueeMode()) || (objCurrentWindow.isTeletypeMode()))
                {
                    try
                    {
                        objCurrentWindow.setDisplayThreadSuspend(false);
                    }
                    catch (DisplayWindowException e)
                    {
                        // Can't be.
                    }
                }
            }
        }

        // The enabled flag is set before the listener is attached, so a status event arriving
        // during registration passes the enabled check in displayStatusOccurred.
        m_objProperties.setDeviceEnabled(true);

        // Monitoring of power notify.
        if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
            if (!m_bStatusUpdateDone)
            {
                // Unlike deviceStatusUpdate, this sets the done flag before the status request and
                // clears it again if the request fails.
                m_objDisplayPortControl.addDisplayStatusListener(this);
                m_bStatusUpdateDone = true;
                try {
                    m_objDisplayPortControl.handleDisplayPortStatusEvent();
                } catch(DisplayIOException ex1) {
                    m_objDisplayPortControl.removeDisplayStatusListener(this);
                    m_bStatusUpdateDone = false;
                    createExceptionProgramError("enableDevice", ex1);
                }
            }
        }
    }

    /***
    * restoreDisableProperties
    ***/
    protected void restoreDisableProperties() throws JposException
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iMarqueeFormat = 0;
        int iMarqueeType = 0;
        int iICharWait = 0;
        int iOldICharWait = 0;
        int iAttribute = 0;
        byte[] abyOutputCommand = null;
        int iCount = 0;
        for (iCount = 0;iCount < m_iMaxWindowCount;iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                // Restore MarqueeFormat, MarqueeType and InterCharacterWait
                // saved while disabled
                iMarqueeFormat = m_aiDisableMarqueeFormat[iCount];
                iMarqueeType = m_aiDisableMarqueeType[iCount];
                iICharWait = m_aiDisableIChar[iCount];

                // The window's current wait is read before restoring, to detect a change from
                // nonzero to 0.
                iOldICharWait =
                    objCurrentWindow.getWindowProperties().getInterCharacterWait();

                try {
                    objCurrentWindow.setMarqueeFormat(iMarqueeFormat);
                    objCurrentWindow.setMarqueeType(iMarqueeType);
                    objCurrentWindow.setInterCharacterWait(iICharWait);
                } catch (Exception ex) {
                    // Can't be.
                    createExceptionProgramError("restoreDisableProperties", ex);
                }

                // When InterCharacterWait changes from non-zero to 0,
                // output the pending data
                if (iICharWait == 0 && (iOldICharWait != 0)) {
                    // As in setInterCharacterWait, held-back text is flushed with the window's
                    // attribute when the restored wait is 0 and the previous one was not. A send
                    // failure stops the loop and propagates out of the enable.
                    iAttribute = objCurrentWindow.getAttribute();
                    abyOutputCommand = objCurrentWindow.getOutputCommand();
                    try {
                        sendCommand(abyOutputCommand,iCount, iAttribute);
                    } catch(JposException ex) {
                        throw ex;
                    }

                    objCurrentWindow.clearTeletypeData();
                }
            }
        }
    }

    /***
    * disableDevice
    ***/
    protected void disableDevice() throws JposException
    {
        // Delete status listener
        m_objDisplayPortControl.removeDisplayStatusListener(this);
        // The listener is removed and PowerState set to unknown first, so this service receives no
        // further status events while disabled.
        m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);

		BaseDisplayWindow objCurrentWindow = null;
        int iCount = 0;
        for (iCount = 0;iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                try {
                    // Each window's output thread is suspended; enableDevice later resumes those
                    // in marquee or teletype mode.
                    objCurrentWindow.setDisplayThreadSuspend(true);
                } catch (DisplayWindowException e) {
                    // Can't be.
                }
            }
        }

        // A pending graphic-window request does not survive a disable.
        m_bNextCreateGraphic = false;

        // Save MarqueeFormat, MarqueeType and InterCharacterWait
        saveDisableProperties();
        // The values are saved while the windows still hold their live settings, before the
        // property turns false. Under the "false" version flag, setDeviceEnabled has already set
        // the property to false at this point.
        m_objProperties.setDeviceEnabled(false);
    }

    /***
    * saveDisableProperties
    ***/
    protected void saveDisableProperties()
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iMarqueeFormat = 0;
        int iMarqueeType = 0;
        int iICharWait = 0;
        int iCount = 0;
        for (iCount = 0;iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                // Copies each existing window's marquee format, marquee type and wait into the
                // per-window arrays; slots without a window keep their old saved values.
                iMarqueeFormat =
                    objCurrentWindow.getWindowProperties().getMarqueeFormat();
                iMarqueeType =
                    objCurrentWindow.getWindowProperties().getMarqueeType();
                iICharWait =
                    objCurrentWindow.getWindowProperties().getInterCharacterWait();

                m_aiDisableMarqueeFormat[iCount] = iMarqueeFormat;
                m_aiDisableMarqueeType[iCount] = iMarqueeType;
                m_aiDisableIChar[iCount] = iICharWait;
            }
        }
    }

    /***
    * subOpenDevice
    ***/
    protected void subOpenDevice(String strLogicalDeviceName)
        throws JposException
    {
        // Read setting item from XML file.
        readServiceSetting();
        // The PortType read from the configuration entry decides this check: port type 6 is
        // refused on Linux before any object is created.
        String strOS = System.getProperty("os.name");
        if (strOS.equals("Linux"))
        {
            if (m_iPortType == 6)
            {
                throw new JposException(
                          JposConst.JPOS_E_ILLEGAL,
                          1003,
                          "Function is not supported.");
            }
        }


        // Create utility class
        m_objExceptionCreator = (BaseUPOSExceptionCreator)createInstance(
             m_strXMLExceptionCreatorClassName, m_strXMLExceptionCreatorAssemName);
        // Order matters below. The port control must exist before initializeDisplayService and
        // initializeProperties call it. Properties must be reset before the descriptor, image and
        // glyph setup read capabilities, and before the windows are sized by m_iMaxWindowCount.
        // Window 0 is created last, after the escape struct it shares.
        m_objCommand = new DisplayServiceCommand();

        // Create class
        initializeDisplayPortControl();

        // Initialize for service specific
        initializeDisplayService();

        // Initialize for property
        initializeProperties();

        // Initialize for escape sequence
        m_objCapEscapeSequenceStruct = createCapEscapeStruct();

        // Initialize for checkhealth
        initializeCheckHealth();

        // Initialize for descriptors
        initializeDescriptor();

        // Initialize for bitmap registration
        initializeSetImage();

        // Initialize for gryph registration
        initializeDisplayGlyph();

        // Perform initialize based on service object
        specificDisplayOpen(strLogicalDeviceName);

        // Initialize for display windows
        initializeDisplayWindow();

        // Set DeviceServiceVersion.
        try {
            // A version or description that cannot be read or parsed becomes a program error,
            // which makes open tear everything down.
            String strSOVersion =
                m_objXMLDeviceInfo.getValue("LineDisplayVersion", "ServiceObjectVersion");
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            // Set DeviceDescription.
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated = m_objXMLDeviceInfo.getValue("LineDisplayVersion", "UpdatedYear");
            createDeviceDescription(strDeviceDesc, strUpdated);
        } catch(Exception e) {
            createExceptionProgramError("SubOpenDevice", e);
        }

        // Start event thread
        startEventThread();

        // Change Service state
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    /***
    * specificDisplayOpen
    ***/
    protected void specificDisplayOpen(String strLogicalDeviceName) throws JposException
    {
    }

    /***
    * readServiceSetting
    ***/
    protected void readServiceSetting()
        throws JposException
    {
        // PhysicalDevice, DeviceDesc and ConfigurationFile, and later PortType, are required; a
        // missing one gives JPOS_E_NOSERVICE.
        try {
            // Read section of the device information.
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalDevice");
            m_strPhysicalDeviceDescription = m_objEntry.getStringValue("DeviceDesc");

            m_strXMLDeviceSettingFileName = m_objEntry.getStringValue("ConfigurationFile");
        } catch(Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Init item
        m_bXMLSupportStatistics = false;
        // Optional settings are reset to their defaults before reading, so a value left out of the
        // entry never carries over from an earlier open. Each read that fails keeps its default.
        m_iXMLConnectionType = 0;
        m_iXMLTwoByteChar = 0;
        m_iXMLCharacterMode = 0;        // None
        m_bXMLGraphicLogicalArea = false;

        // Read section of Optional information
        try {
            m_bXMLSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
        } catch(Exception ex) {
            // Not exception.
        }

        try {
            m_iXMLConnectionType = m_objEntry.getIntValue("ConnectionType");
        } catch(Exception ex) {
            // Not exception.
        }

        try {
            m_iXMLTwoByteChar = m_objEntry.getIntValue("TwoByteCharacter");
        } catch(Exception ex) {
            // Not exception.
        }

        try {
            m_iXMLCharacterMode = m_objEntry.getIntValue("CharacterMode");
        } catch(Exception ex) {
            // Not exception.
        }

        try {
            m_bXMLGraphicLogicalArea = m_objEntry.getBooleanValue("GraphicWindowLogicalArea");
        } catch(Exception ex) {
            // Not exception.
        }
        try {
            m_iPortType = m_objEntry.getIntValue("PortType");
        } catch(Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
        }

        // Get BaseDisplayInfo interface from the XML file.
        m_objXMLDeviceInfo = getDeviceInfo(m_strPhysicalDeviceName,m_strXMLDeviceSettingFileName);

        // Get class name of display section
        readDisplayInstanceName(m_objXMLDeviceInfo);

        // Read the setting of printer interface
        readPrinterSetting();
    }

    /***
    * readDisplayInstanceName
    ***/
    protected void readDisplayInstanceName(BaseXMLDeviceInfo objDeviceInfo)
        throws JposException
    {
        // A fresh struct is filled from the DisplayWindow and DisplayImage sections. A missing
        // class key or assembly key ends its group with a program error.
        m_objWindowClassName = new ClassNameStruct();
        String strInstanceName = "";
        // Get class name
        try {
            m_strXMLStatisticsClassName = objDeviceInfo.getValue("Common","Statistics") ;
            m_strXMLExceptionCreatorClassName = objDeviceInfo.getValue("PrinterCommon","UposException");
            m_strXMLBitmapRegistryClassName = objDeviceInfo.getValue("DisplayImage","SetImage");
            m_strXMLGlyphRegistryClassName = objDeviceInfo.getValue("DisplayGlyph","DisplayGlyph");
            m_strXMLTextWindowClassName = objDeviceInfo.getValue("DisplayWindow","TextWindow");
            m_strXMLGraphicWindowClassName = objDeviceInfo.getValue("DisplayWindow","GraphicWindow");
            m_strXMLPortClassName = objDeviceInfo.getValue("DisplayIO","DisplayPortControl");

            // Text session call class name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","AnalyzeTextData");
            m_objWindowClassName.setAnalyzeTextData(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextDisplayData");
            m_objWindowClassName.setTextDisplayData(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextMarquee");
            m_objWindowClassName.setTextMarquee(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextTeletype");
            m_objWindowClassName.setTextTeletype(strInstanceName);

            // Graphic session call class name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicDisplayData");
            m_objWindowClassName.setGraphicDisplayData(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicMarquee");
            m_objWindowClassName.setGraphicMarquee(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicTeletype");
            m_objWindowClassName.setGraphicTeletype(strInstanceName);

            // Set image session call class name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayImage","DisplayImage");
            m_objWindowClassName.setDisplayImage(strInstanceName);
        }
        catch (XMLParserException ex)
        {
            createExceptionProgramError("readDisplayInstanceName(Class)", ex);
        }

        // Get assembly name.
        try
        {
            m_strXMLStatisticsAssemName     = objDeviceInfo.getValue("Common","StatisticsAssem");
            m_strXMLExceptionCreatorAssemName     = objDeviceInfo.getValue("PrinterCommon","UposExceptionAssem");
            m_strXMLBitmapRegistryAssemName = objDeviceInfo.getValue("DisplayImage","SetImageAssem");
            m_strXMLGlyphRegistryAssemName  = objDeviceInfo.getValue("DisplayGlyph","DisplayGlyphAssem");
            m_strXMLTextWindowAssemName     = objDeviceInfo.getValue("DisplayWindow","TextWindowAssem");
            m_strXMLGraphicWindowAssemName   = objDeviceInfo.getValue("DisplayWindow","GraphicWindowAssem");
            m_strXMLPortAssemName           = objDeviceInfo.getValue("DisplayIO","DisplayPortControlAssem");

            // Text session call assembly name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","AnalyzeTextDataAssem");
            m_objWindowClassName.setAnalyzeTextDataAssem(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextDisplayDataAssem");
            m_objWindowClassName.setTextDisplayDataAssem(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextMarqueeAssem");
            m_objWindowClassName.setTextMarqueeAssem(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","TextTeletypeeAssem");
            m_objWindowClassName.setTextTeletypeAssem(strInstanceName);

            // Graphic session call assembly name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicDisplayDataAssem");
            m_objWindowClassName.setGraphicDisplayDataAssem(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicMarqueeAssem");
            m_objWindowClassName.setGraphicMarqueeAssem(strInstanceName);
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayWindow","GraphicTeletypeeAssem");
            m_objWindowClassName.setGraphicTeletypeAssem(strInstanceName);

            // Set image session call assembly name
            strInstanceName = objDeviceInfo.getValue(
                    "DisplayImage","DisplayImageAssem");
            m_objWindowClassName.setDisplayImageAssem(strInstanceName);

        }
        catch (XMLParserException ex)
        {
            createExceptionProgramError("readDisplayInstanceName(Assem)",ex);
        }

    }

    /***
    * readPrinterSetting
    ***/
    protected void readPrinterSetting()
        throws JposException
    {
        // Printer connection settings are not used for these connections.
        if (m_iXMLConnectionType == 0
            || m_iXMLConnectionType == 4
            || m_iPortType == 2)
        {
            return;
        }

        // Read POSPrinter Name
        try
        {
            m_strXMLPrinterName =
                m_objEntry.getStringValue("PhysicalPrinterName");
        }
        catch (Exception ex)
        {
        }
        // Without a PhysicalPrinterName the remaining printer settings are not read, and
        // createDisplayPortStruct leaves out the printer fields.
        if (m_strXMLPrinterName == null || m_strXMLPrinterName.length() == 0)
        {
            return;
        }

        // Read POSPrinter XML File name
        try {
            m_strXMLPrinterSettingFileName =
                m_objEntry.getStringValue("PrinterConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Read Optional item
        m_iXMLPrinterInitResponseTimeout = 1000;
        // Defaults are 1000 for both the response timeout and the thread interval and 0 for the
        // memory switch; each entry that cannot be read keeps its default.
        m_iXMLPrinterMemorySwitch = 0;
        m_iXMLPrinterInitThreadInterval = 1000;
        try {
            m_iXMLPrinterInitResponseTimeout =
                m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch(Exception ex) {
        }
        try {
            m_iXMLPrinterInitThreadInterval =
                m_objEntry.getIntValue("InitializeThreadTime");
        } catch(Exception ex) {
        }
        try {
            m_iXMLPrinterMemorySwitch =
                m_objEntry.getIntValue("MemorySwitch");
        } catch(Exception ex) {
        }

        // Read POSPrinter XML setting.
        BaseXMLDeviceInfo objPrinterInfo =
            getDeviceInfo(m_strXMLPrinterName, m_strXMLPrinterSettingFileName);
        readPrinterInstanceName(objPrinterInfo);
    }

    /***
    * readPrinterInstanceName
    ***/
    protected void readPrinterInstanceName(BaseXMLDeviceInfo objDeviceInfo)
        throws JposException
    {
        try
        {
            m_strXMLPrinterInitClassName =
                objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
            m_strXMLPrinterAnalyzerClassName =
                objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            m_strXMLPrinterInitAssemName =
                objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
            m_strXMLPrinterAnalyzerAssemName =
                objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
        }
        catch (XMLParserException ex)
        {
            createExceptionProgramError("readPrinterInstanceName", ex);
        }
    }

    /***
    * getDeviceInfo
    ***/
    protected BaseXMLDeviceInfo getDeviceInfo(String strDeviceName, String strParserFileName)
        throws JposException
    {
        BaseXMLDeviceInfo objDeviceInfo = null;
        try
        {

            // The static executeParser parses the named file first, then a new parser looks up the
            // device by name. Any failure in either step becomes JPOS_E_NOSERVICE.
            XMLParser.executeParser(strParserFileName);

            XMLParser objXmlParser = new XMLParser();
            objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
        }
        catch (Exception ex)
        {
            throw new JposException(
                JposConst.JPOS_E_NOSERVICE,
                "The information is not described in XML.", ex);
        }
        return objDeviceInfo;
    }

    /***
    * initializeDisplayService
    ***/
    protected void initializeDisplayService()
    {
        // Defaults for a single-font text display. The method is protected, so a subclass can
        // override it; it calls the port control, which must already exist.
        m_iSupportFontCount = 1;

        // Init size of the window
        m_iMaxCharacterColumns = 200;
        m_iMaxCharacterRows = 50;

        // Supported font setting
        m_aiCharacterWidth = new int[m_iSupportFontCount];
        m_aiCharacterHeight = new int[m_iSupportFontCount];

        // Support of MultibyteCommand
        m_bSupportMultibyteCommand = false;

        // Set ZOrder property for Display class
        m_objDisplayPortControl.setSupportZOder(false);
    }

    /***
    * initializeProperties
    ***/
    protected void initializeProperties() {
        // Set property value to default
        initializePropertyValue();

        // Initialize Range of Windows
        int iDeviceWindows =
            ((LineDisplayProperties) m_objProperties).getDeviceWindows();
        // Slot 0 holds the base window, so DeviceWindows 4 gives five slots, numbered 0 through 4.
        m_iMaxWindowCount = iDeviceWindows + 1;

        // Two byte Communication
        initializeTwoByte();

        initializeCharacterMode();

        // CharacterSet(List of supported kind)
        createCharacterSetListProperty();

        // CustomGlyphList
        createCustomGlyphListProperty();

        // Sceen Mode List
        createScreenModeListProperty();

        // Setting the array
        m_aiDisableMarqueeType = new int[m_iMaxWindowCount];
        m_aiDisableMarqueeFormat = new int[m_iMaxWindowCount];
        m_aiDisableIChar = new int[m_iMaxWindowCount];
    }

    /***
    * initializePropertyValue
    ***/
    protected void initializePropertyValue() {
        // Reset all to default value.
        ((LineDisplayProperties) m_objProperties).reset();

        // Statistics Capability
        m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);
        // The statistics capabilities follow the SupportStatistics setting, and the
        // power-reporting capability comes from the port control, which is why the port control
        // must be created first.
        m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);

        // Power Notify Capability
        int iCapPowerReporting = m_objDisplayPortControl.getCapPowerReporting();
        m_objProperties.setCapPowerReporting(iCapPowerReporting);
   }

    /***
    * initializeCheckHealth
    ***/
    protected void initializeCheckHealth() {

        // Set support check healths
        setSupportCheckHealth(4);

        // Config check health dialog
        configCheckHealthDialog("LineDisplay Service", "Click [Display] Button", true, "Display");
    }

    /***
    * initializeDisplayWindow
    ***/
    protected void initializeDisplayWindow()
        throws JposException
    {
        ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // Initialize array of DisplayWindow class
        m_aobjBaseDisplayWindow = new BaseDisplayWindow[m_iMaxWindowCount];

        // Initialize array of Window Number
        m_aiWindowNumber = new int[m_iMaxWindowCount];
        int iCount = 0;
        for (iCount = 0;iCount < m_aiWindowNumber.length;iCount++) {
            m_aiWindowNumber[iCount] = -1;
        }

        // Create Base Window
        createBaseWindow();

        // Window 0 is created and put first in the order list. Its output bytes are not sent here;
        // getRefreshCommand replays the window when claim sends the initialize sequence.
        updateWindowNumber(0,true);

        // Change current window
        changeWindowNumber(0);

        setMinimumWaitValue();
    }

    /***
    * initializeDisplayPortControl
    ***/
    protected void initializeDisplayPortControl()
        throws JposException
    {
        DisplayPortStruct objPortStruct = createDisplayPortStruct();

        // Create Device Control instance
        m_objDisplayPortControl =
                (DisplayPortControl) createInstance(
                m_strXMLPortClassName, m_strXMLPortAssemName);
        // Initialize Device Control instance
        try {
            m_objDisplayPortControl.initializeInstance(objPortStruct);
        } catch(DisplayIOException ex) {
            createException(ex);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("initializeDisplayPortControl", ex);
        }

        // The struct is kept in the shared static field only after the port control has
        // initialized without error.
        m_objPortStruct = objPortStruct;
    }

    /***
    * initializeDisplayGlyph
    ***/
    protected void initializeDisplayGlyph()
        throws JposException
    {
        boolean bCapCustomGlyph =
            ((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
        if (!bCapCustomGlyph)
        {
            return;
        }

        DisplayGlyph objGlyphInstance = null;

        m_aobjDisplayGlyph = new DisplayGlyph[m_iSupportFontCount];

        int[] aiGlyphWidth = getGlyphWidthSize();
        int[] aiGlyphHeight = getGlyphHeightSize();
        int[] aiMaxGlyphCount = getMaxGlyphCount();

        int iCount = 0;
        // One registry per font, each sized by the width, height and glyph-count arrays. With the
        // defaults in this class, a single registry gets the property's glyph size and room for 4
        // glyphs.
        for (iCount = 0;iCount < m_iSupportFontCount ; iCount++) {
            objGlyphInstance =  (DisplayGlyph)createInstance(
                m_strXMLGlyphRegistryClassName, m_strXMLGlyphRegistryAssemName);

            objGlyphInstance.initializeInstance(aiGlyphWidth[iCount],
                                                aiGlyphHeight[iCount],
                                                aiMaxGlyphCount[iCount]);

            m_aobjDisplayGlyph[iCount] = objGlyphInstance;
        }
    }

    /***
    * initializeSetImage
    ***/
    protected void initializeSetImage()
        throws JposException
    {
        boolean bCapBitmap = ((LineDisplayProperties)m_objProperties).getCapBitmap();
        if (!bCapBitmap) {
            return;
        }

        m_objBaseSetImage = (BaseSetImage)createInstance(
            m_strXMLBitmapRegistryClassName,m_strXMLBitmapRegistryAssemName);
        // The registry reads its own settings from the device XML.
        m_objBaseSetImage.initInstance(m_objXMLDeviceInfo);
    }

    /***
    * initializeDescriptor
    ***/
    protected void initializeDescriptor() {
        int iDeviceDescriptors =
            ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();

        boolean bCapDescriptors =
            ((LineDisplayProperties)m_objProperties).getCapDescriptors();

        // Without CapDescriptors the array is left as it is. With it, a fresh all-off array is
        // built; clearDescriptors also calls this to reset the saved states.
        if (!bCapDescriptors) {
            return;
        }

        m_aiDescriptors = new int[iDeviceDescriptors];
        int iCount = 0;
        for(iCount = 0;iCount < m_aiDescriptors.length; iCount++) {
            m_aiDescriptors[iCount] = 0;
        }
    }

    /***
    * initializeTwoByte
    ***/
    protected void initializeTwoByte() {
    }

    /***
    * initializeCharacterMode
    ***/
    protected void initializeCharacterMode() {
    }

    /***
    * createDisplayPortStruct
    ***/
    protected DisplayPortStruct createDisplayPortStruct()
        throws JposException
    {
        DisplayPortStruct objPortStruct = new DisplayPortStruct();

        // Inner variables of IOStuct
        PortInitStruct objPortInitStruct = null;
        try
        {
            // Port parameters come from the configuration entry through CommHelper; if they cannot
            // be read, the result is JPOS_E_NOSERVICE.
            objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
        }
        catch (Exception ex)
        {
            throw new JposException(
                JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        objPortStruct.setPortInitStruct(objPortInitStruct);

        int iPortType = objPortInitStruct.getPortType();
        objPortStruct.setPortType(iPortType);
        // The port type from the port parameters replaces the value readServiceSetting read. This
        // is the value later passed to the statistics setup.
        m_iPortType = iPortType;

        int iFlowType = CommHelper.getFlowType(objPortInitStruct);
        objPortStruct.setFlowType(iFlowType);

        // Printer related things
        objPortStruct.setConnectType(m_iXMLConnectionType);
        objPortStruct.setSupportStatistics(m_bXMLSupportStatistics);

        if (m_strXMLPrinterName != null && m_strXMLPrinterName.length() != 0) {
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

    /***
    * getGlyphWidthSize
    ***/
    protected int[] getGlyphWidthSize() {
        int[] aiGlyphWidth = new int[m_iSupportFontCount];
        int iGlyphWidth =
                ((LineDisplayProperties)m_objProperties).getGlyphWidth();
        // Only index 0 is filled, so with more than one font the other entries stay 0.
        aiGlyphWidth[0] = iGlyphWidth;
        return aiGlyphWidth;
    }

    /***
    * getGlyphHeightSize
    ***/
    protected int[] getGlyphHeightSize() {
        int[] aiGlyphHeight = new int[m_iSupportFontCount];
        int iGlyphHeight =
                ((LineDisplayProperties)m_objProperties).getGlyphHeight();
        aiGlyphHeight[0] = iGlyphHeight;
        return aiGlyphHeight;
    }

    /***
    * getMaxGlyphCount
    ***/
    protected int[] getMaxGlyphCount() {
        int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
        // Four glyphs for the single default font.
        aiMaxGlyphCount[0] = 4;
        return aiMaxGlyphCount;
    }

    /***
    * createScreenModeListProperty
    ***/
    protected void createScreenModeListProperty() {
        // Get ScreenModeList from base and change string format.
        DisplayScreenMode[] aobjScreenModeList = ((LineDisplayProperties)m_objProperties).getScreenModeList();

        StringBuffer objScreenModeListProperty = new StringBuffer();

        int iSupportScrrenMode = aobjScreenModeList.length;
        String strSeparateString = ",";

        int iCount = 0;
        // Elements are joined with commas and no trailing comma; an empty list gives an empty
        // string.
        for (iCount = 0;iCount < iSupportScrrenMode;iCount++) {
            objScreenModeListProperty.append(aobjScreenModeList[iCount].toString());
            if (iCount != iSupportScrrenMode - 1) {
                objScreenModeListProperty.append(strSeparateString);
            }
        }

        m_strScreenModeListProperty = objScreenModeListProperty.toString();
    }


    /***
    * createCustomGlyphListProperty
    ***/
    protected void createCustomGlyphListProperty() {
        // Get CustomGlyphList from base and change string format.
        RangeOfCharacters[] aobjCustomGlyphList = ((LineDisplayProperties)m_objProperties).getCustomGlyphList();

        StringBuffer objCustomGlyphListProperty = new StringBuffer();

        int iSupportCustomGlyphListRange = aobjCustomGlyphList.length;
        String strSeparateString = ",";

        int iCount = 0;
        for (iCount = 0;iCount < iSupportCustomGlyphListRange ; iCount++) {
            objCustomGlyphListProperty.append(aobjCustomGlyphList[iCount].toString());
            if (iCount != iSupportCustomGlyphListRange - 1) {
                objCustomGlyphListProperty.append(strSeparateString);
            }
        }

        // Set property string to property.
        m_strCustomGlyphListProperty = objCustomGlyphListProperty.toString();
    }

    /***
    * createCharacterSetListProperty
    ***/
    protected void createCharacterSetListProperty() {
         // Get CharacterSetList from base and change string format.
        int[] aiCharacterSetListTable = ((LineDisplayProperties)m_objProperties).getCharacterSetList();

        StringBuffer objCharacterSetListProperty = new StringBuffer();

        int iSupportCharacterSet = aiCharacterSetListTable.length;
        int iTempCharacterSet = 0;
        String strSeparateString = ",";

        int iCount = 0;
        // With the list {101, 102} the property becomes "101,102".
        for (iCount = 0;iCount < iSupportCharacterSet;iCount++) {
            iTempCharacterSet = aiCharacterSetListTable[iCount];
            objCharacterSetListProperty.append(iTempCharacterSet);
            if (iCount != iSupportCharacterSet - 1) {
                objCharacterSetListProperty.append(strSeparateString);
            }
        }

        // Set property string to property.
        m_strCharacterSetListProperty = objCharacterSetListProperty.toString();
    }

    /***
    * subCloseDevice
    ***/
    protected void subCloseDevice()
        throws JposException
    {
        // Terminate event thread
        stopEventThread();

        // Destroy DisplayWindow class
        finalizeDisplayWindow();

        // Destroy DisplayGlyph class
        finalizeDisplayGlyph();

        // Destroy BaseSetImage class
        finalizeSetImage();

        // Destroy member variable for descriptors
        finalizeDescriptor();

        // Destroy DisplayPortControl class
        finalizeDisplayPortControl();

        // Perform close based on service object
        specificDisplayClose();

        // Destroy Service class relevant variables
        finalizeDisplayService();

        // NULL Exception Creator.
        m_objExceptionCreator = null;

        // Change Service state
        m_objProperties.setState(JposConst.JPOS_S_CLOSED);

        // serviceClose runs last, after every member built by subOpenDevice has been released. The
        // finalize steps null-check what they release, so this sequence also serves after an open
        // that failed partway.
        serviceClose();
    }

    /***
    * specificDisplayClose
    ***/
    protected void specificDisplayClose() throws JposException
    {
    }

    /***
    * finalizeDisplayService
    ***/
    protected void finalizeDisplayService() {
        // Settings per service object
        m_objXMLDeviceInfo = null;
        // After this, the list getters return null until the next open.
        m_objCapEscapeSequenceStruct = null;

        m_objWindowClassName = null;

        // Supported font setting
        m_aiCharacterWidth = null;
        m_aiCharacterHeight = null;

        // List of the supported characters
        m_strCharacterSetListProperty = null;
        m_strCustomGlyphListProperty = null;
        m_strScreenModeListProperty = null;

        m_aiDisableMarqueeType = null;
        m_aiDisableMarqueeFormat = null;
        m_aiDisableIChar = null;

        m_objCommand = null;
    }

    /***
    * finalizeDisplayPortControl
    ***/
    protected void finalizeDisplayPortControl()
    {
        if(m_objDisplayPortControl != null)
        {
            try
            {
                // A failure while finalizing is ignored, and the reference is dropped either way.
                m_objDisplayPortControl.finalizeInstance();
            }
            catch (DisplayIOException ex)
            {
                // Can't be.
            }
            m_objDisplayPortControl = null;
        }
    }

    /***
    * finalizeDisplayGlyph
    ***/
    protected void finalizeDisplayGlyph() {
        if(m_aobjDisplayGlyph != null) {
            int iGlyphCount = m_aobjDisplayGlyph.length;
            DisplayGlyph objGlyphInstance  = null;
            int iCount = 0;
            for (iCount = 0;iCount < iGlyphCount; iCount++) {
                objGlyphInstance  = m_aobjDisplayGlyph[iCount];

                // destory glypg class
                if(m_aobjDisplayGlyph[iCount] != null) {
                    objGlyphInstance.deleteInstance();
                    m_aobjDisplayGlyph[iCount] = null;
                }
            }
            // Destory glypg array
            m_aobjDisplayGlyph = null;
        }
    }

    /***
    * finalizeSetImage
    ***/
    protected void finalizeSetImage() {

        // destory bitmap class
        if(m_objBaseSetImage != null)
        {
            m_objBaseSetImage.destroyInstance();
            m_objBaseSetImage = null;
        }
    }

    /***
    * finalizeDescriptor
    ***/
    protected void finalizeDescriptor() {
        m_aiDescriptors = null;
    }

    /***
    * finalizeDisplayWindow
    ***/
    protected void finalizeDisplayWindow() {
        // Delete DisplayWindow.
        if(m_aobjBaseDisplayWindow != null)
        {
            // Stop Marquee or Teletype thread
            BaseDisplayWindow objCurrentWindow = null;
            int iCount = 0;
            for(iCount = 0;iCount < m_iMaxWindowCount; iCount++) {
                objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
                if(objCurrentWindow != null) {
                    try {
                        // Each window is destroyed and then deleted. Errors are ignored so that
                        // every slot is still cleared.
                        objCurrentWindow.destroyWindow();
                        objCurrentWindow.deleteBaseDisplayWindow();
                    } catch (DisplayWindowException e) {
                        // Can't be.
                    }
                    // Delete instance of display window
                    m_aobjBaseDisplayWindow[iCount] = null;
                }
            }

            // Delete instance of display window
            m_aobjBaseDisplayWindow = null;
        }

        m_aiWindowNumber = null;

    }

    /***
    * subClaimDevice
    ***/
    protected void subClaimDevice(int iTimeout)
        throws JposException
    {
     // Open port
        portOpen();

        String ver_info = CommonProperties.getUposVersion();
        // Under "false", when the port control has no printer initializer, an initialization
        // thread is created that receives this service and is suspended right after it starts.
        // threadIntialize_Display is the method it calls back.
        if ((ver_info.equals("false")) && (m_objDisplayPortControl.m_objPrinterInit == null))
        {
            m_InitThread = new DisplayIntializationThread();
            m_InitThread.setSleepTime(m_lThreadSleepTime);
            m_InitThread.start(this);

            m_InitThread.suspendThread();
        }


        if ((ver_info.equals("false"))
            &&(m_objDisplayPortControl != null))
        {
            m_objDisplayPortControl.setDisplayservice(this);
        }

        // Under "true", the initialize sequence is sent during claim itself, so a failure there
        // fails the claim.
        if (ver_info.equals("true"))
        {
            sendInitializeCommand();
        }

        // Statistics
        initializeStatistics();

        // Change service state
        m_objProperties.setClaimed(true);
    }

    /***
    * specificDisplayClaim
    ***/
    protected void specificDisplayClaim(int iTimeout) throws JposException
    {
    }

    /***
    * portOpen
    ***/
    protected void portOpen()
        throws JposException
    {
        try
        {
            m_objDisplayPortControl.openPort(m_objEntry);
        }
        catch (DisplayIOException ex)
        {
            String ver_info = CommonProperties.getUposVersion();
            // Under "false", I/O error 20 from openPort is ignored and the claim continues. Every
            // other failure counts as a claim error and is converted.
            if ((ver_info.equals("false"))&& ex.getErrorCode()== 20)
            {
                return;
            }
            m_iClaimErrorCount++;
            createException(ex);
        }
        catch (IllegalParameterException ex)
        {
            m_iClaimErrorCount++;
            // Can't be.
            createExceptionProgramError("portOpen", ex);
        }
    }

    /***
    * sendInitializeCommand
    ***/
    public void sendInitializeCommand()
        throws JposException
    {
        // The sequence is the device initialize bytes (empty in this class), then the glyph and
        // image definitions, then every window and descriptor rebuilt. All of it is sent in one
        // call with ID 999 and attribute 0.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // GET command String.
        objOutputCommand.append(getInitializeCommand());
        objOutputCommand.append(getSettingCommand());
        objOutputCommand.append(getRefreshCommand());

        try
        {
            // The two flag bits combine to 0x20100, which is passed to the port control.
            int iOutputCommandFlag = 0;
            iOutputCommandFlag |= 0x100;
            iOutputCommandFlag |= 0x20000;
            m_objDisplayPortControl.outputToDisplay(
                objOutputCommand.getBytes(), 999, 0, iOutputCommandFlag);
        }
        catch (DisplayIOException ex)
        {
            String ver_info = CommonProperties.getUposVersion();
            if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            // Only failures other than the form-removal wait count as claim errors.
            m_iClaimErrorCount++;
            createException( ex );
        }
        catch (IllegalParameterException ex)
        {
            // Can't be.
            createExceptionProgramError("sendInitializeCommand", ex);
        }

        // Once the images have been sent, the registry's number is updated.
        if (m_objBaseSetImage != null) {
            m_objBaseSetImage.updateNumber();
        }
    }

    /***
    * initializeStatistics
    ***/
    public void initializeStatistics()
    {
        boolean bCapStatisticsReporting = m_objProperties.getCapStatisticsReporting();
        if (!bCapStatisticsReporting)
        {
            return;
        }
        createDataStruct(
             m_strXMLStatisticsClassName,
             m_strXMLStatisticsAssemName, "", "", m_iPortType);
        createStatisticsInstance(null);

        // With two failed claims before this one, 2 is recorded under 1012 and the count restarts
        // at 0.
        countData(1012, m_iClaimErrorCount);
        m_iClaimErrorCount = 0;
    }

    /***
    * getInitializeCommand
    ***/
    protected byte[] getInitializeCommand()
    {
        // Hook for a device-specific initialize command; the version in this class adds nothing to
        // the sequence.
        return new byte[0];
    }

    /***
    * getSettingCommand
    ***/
    protected byte[] getSettingCommand() throws JposException
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // glyph registration command
        objOutputCommand.append(getGlyphSettingCommand());

        // user bitmap registration command
        objOutputCommand.append(getImageSettingCommand());

        return objOutputCommand.getBytes();
    }

    /***
    * getRefreshCommand
    ***/
    protected byte[] getRefreshCommand()
        throws JposException
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        if (m_aobjBaseDisplayWindow == null || m_aobjBaseDisplayWindow.length == 0)
        {
            ;
        }
        else
        {
            BaseDisplayWindow objCurrentWindow = null;
            byte[] abyOutputCommand  = null;
            byte[] abyCreateWindowCommand = null;
            int iCurrentWindowNumber = 0;

            int iCount = 0;
            for (iCount = 0;iCount < m_iMaxWindowCount; iCount++) {
                // Windows are replayed in the order list's order, and the walk stops at the first
                // -1, so only listed windows are rebuilt.
                iCurrentWindowNumber = m_aiWindowNumber[iCount];
                if (iCurrentWindowNumber == -1) {
                    // Invalid window
                    break;
                }
                objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindowNumber];

                if (objCurrentWindow != null) {
                    // Insertion of window creation command.
                    abyCreateWindowCommand = objCurrentWindow.getCreateWindowCommand();
                    // Glyph definitions follow each non-empty create-window command, as in
                    // createWindow.
                    if (abyCreateWindowCommand.length != 0)
                    {
                        objOutputCommand.append(abyCreateWindowCommand);
                        objOutputCommand.append(getGlyphSettingCommand());
                    }
                    try
                    {
                        // refreshWindow makes the window rebuild its full contents, which are
                        // appended after its create command.
                        objCurrentWindow.refreshWindow();
                        abyOutputCommand = objCurrentWindow.getOutputCommand();

                        objOutputCommand.append(abyOutputCommand);
                    }
                    catch (DisplayWindowException ex)
                    {
                        // Can't be.
                        createExceptionProgramError("getRefreshCommand", ex);
                    }
                }
            }
        }

        if (m_aiDescriptors == null || m_aiDescriptors.length == 0) {
        } else {
            ByteArray objDescriptorCommand = new ByteArray(new byte[0]);
            int iAttribute = 0;
            int iCount = 0;
            for (iCount = 0;iCount < m_aiDescriptors.length; iCount++)
            {
                // Only descriptors saved as nonzero are sent, with their saved attribute.
                if (m_aiDescriptors[iCount] != 0)
                {
                    iAttribute = m_aiDescriptors[iCount];
                    objDescriptorCommand.append(m_objCommand.createDescriptorCommand(iCount,iAttribute));
                }
            }

            objOutputCommand.append(objDescriptorCommand.getBytes());
        }

        return objOutputCommand.getBytes();
    }

    /***
    * getGlyphSettingCommand
    ***/
    protected byte[] getGlyphSettingCommand()
        throws JposException
    {
        ByteArray objGlyphCommand = new ByteArray(new byte[0]);

        // Without glyph registries nothing is added. Otherwise the glyph-on command comes first,
        // followed by every registry's full set of definitions.
        if (m_aobjDisplayGlyph == null || m_aobjDisplayGlyph.length == 0) {
            ;
        } else {
            // userdefined character registration command
            objGlyphCommand.append(m_objCommand.getGlyphOnCommand());

            int iGlyphInstanceCount = m_aobjDisplayGlyph.length;
            DisplayGlyph objGlyph = null;
            int iCount = 0;
            for(iCount = 0;iCount < iGlyphInstanceCount; iCount++) {
                objGlyph = m_aobjDisplayGlyph[iCount];
                try
                {
                    objGlyphCommand.append(objGlyph.getAllGlyphDataCommand());
                }
                catch (DisplayGlyphException ex)
                {
                    // Can't be.
                    createExceptionProgramError("getGlyphSettingCommand", ex);
                }
            }
        }

        return objGlyphCommand.getBytes();
    }

    /***
    * getImageSettingCommand
    ***/
    protected byte[] getImageSettingCommand()
        throws JposException
    {
        byte[] abyImageCommand = new byte[0];

        // Set downloading command string to buffer
        if (m_objBaseSetImage != null)
            abyImageCommand = m_objBaseSetImage.getDownloadCommand();

        return abyImageCommand;
    }

    /***
    * subReleaseDevice
    ***/
    protected void subReleaseDevice()
        throws JposException
    {
        // Perform the service object
        specificDisplayRelease();

        // Save statistics and delete the instance.
        deleteStatistics();

        // A port is closed.
        portClose();

        // Clear all events
        clearAllEvents();

        // Change service state
        m_objProperties.setClaimed(false);
    }

    /***
    * specificDisplayRelease
    ***/
    protected void specificDisplayRelease() throws JposException
    {
    }

    /***
    * portClose
    ***/
    protected void portClose()
        throws JposException
    {
        try
        {
            // A close failure is ignored so that release always finishes.
            m_objDisplayPortControl.closePort();
        }
        catch (DisplayIOException ex)
        {
            // Can't be.
        }
    }

    /***
    * deleteStatistics
    ***/
    protected void deleteStatistics()
    {
        // Save statistics data
        saveStatisticsData(true);
        // Delete instance
        deleteStatisticsInstance();
    }

    // Outputs the raw command given to directIO
    /***
    * doDirectIOOutput
    ***/
    protected void doDirectIOOutput(Object objObject)
        throws JposException
    {
        // object must be a byte array. It is sent as it is with ID 999, attribute 0 and flag
        // 0x10000.
        if(objObject == null || (objObject instanceof byte[]) == false) {
            createExceptionBadParam(3, "object", null);
        }

        byte[] abyOutputCommand
         = (byte[])objObject;
        // send data for Object
        try {
            int iCommandFlag = 0;
            iCommandFlag |= 0x10000;
            m_objDisplayPortControl.outputToDisplay(
                abyOutputCommand,
                999,
                0,
                iCommandFlag);
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            if ((ver_info.equals("false")) && ex.getErrorCode()==102
                    && ex.getMessage().equals("Waiting for the completion of a form removal."))
            {
                throw new JposException(
                        JposConst.JPOS_E_FAILURE,
                        1024,
                        ex.getMessage(), ex);
            }
            createException(ex);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("doDirectIOOutput", ex);
        }
    }

    //-----------------------------------//
    //         Check method
    //-----------------------------------//
    /***
    * checkExtendInteractive
    ***/
    @Override
    protected void checkExtendInteractive() throws JposException
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iCount = 0;
        // Interactive check health is refused with JPOS_E_BUSY while any window runs marquee or
        // teletype output.
        for (iCount = 0;iCount < m_iMaxWindowCount;iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                if (
                    (objCurrentWindow.isMarqueeMode()) ||
                    (objCurrentWindow.isTeletypeMode())
                ) {
                    throw new JposException(
                        JposConst.JPOS_E_BUSY,
                        "All the windows are not in the immediate mode.");
                }
            }
        }
    }

    /***
    * doCheckHealthInteractive
    ***/
    @Override
    protected void doCheckHealthInteractive(BaseCheckHealth dlg)
        throws JposException {

        int iAttribute = 0;
        // The test text goes through subDisplayTextAt at row 0, column 0 of the current window, so
        // the device must be claimed and enabled and the usual text checks apply.
        String strData = "Interactive HCheck!!\nDeviceName=" + m_strPhysicalDeviceName;

        subDisplayTextAt(0, 0, strData, iAttribute);
    }

    /***
    * checkCharacterSetParam
    ***/
    protected void checkCharacterSetParam(int iCharacterSet)
        throws JposException
    {
        int[] aiCharacterSetTable =
            ((LineDisplayProperties)m_objProperties).getCharacterSetList();

        boolean bRetValue = false;
        int iCurrentValue = 0;
        int iCount = 0;
        // Linear search of the supported list; no match is a bad parameter.
        for(iCount = 0;iCount < aiCharacterSetTable.length; iCount++) {
            iCurrentValue = aiCharacterSetTable[iCount];
            if (iCharacterSet == iCurrentValue) {
                bRetValue = true;
                break;
            }
        }
        if (!bRetValue) {
            createExceptionBadParam(0, "characterSet", null);
        }
    }

    /***
    * checkCursorTypeParam
    ***/
    protected void checkCursorTypeParam(int iCursorType)
        throws JposException
    {
        int iCapCursorType =
            ((LineDisplayProperties)m_objProperties).getCapCursorType();

        // Check capability
        if (iCapCursorType == 0) {
            createExceptionCapability(null);
        }

        int iCurrentCursorType = iCursorType;

        // Check blink flag
        if ((iCursorType & 0x10000000) != 0) {
            // Check capability of blink
            if ((iCapCursorType & 0x40) == 0) {
                createExceptionCapability(null);
            } else {
                if ((iCapCursorType & 1) == 0) {
                    createExceptionCapability(null);
                }
                // Example: cursorType 0x10000003 with CapCursorType 0x45 passes the blink checks,
                // strips to 3 and needs bit 0x4, which is set. The plain value 3 with the same
                // capability fails because bit 0x1 is set. Blink alone, 0x10000000, strips to 0
                // and is a bad parameter.
                iCurrentCursorType &= 0xefffffff;
                if (iCurrentCursorType == 0) {
                    // Only blink flag gives Parameter error
                    createExceptionBadParam(0, "cursorType", null);
                }
            }
        } else {
            if (((iCapCursorType & 1) != 0)) {
                    createExceptionCapability(null);
            }
        }
        // Type 1 and any value above 6 fall to the default branch and are rejected.
        switch (iCurrentCursorType) {
            case 0:
                // Always ok.
                break;
            case 2:
                if ((iCapCursorType & 2) == 0) {
                    createExceptionCapability(null);
                }
                break;
            case 3:
                if ((iCapCursorType & 4) == 0) {
                    createExceptionCapability(null);
                }
                break;
            case 4:
                if ((iCapCursorType & 8) == 0) {
                    createExceptionCapability(null);
                }
                break;
            case 5:
                if ((iCapCursorType & 0x10) == 0) {
                    createExceptionCapability(null);
                }
                break;
            case 6:
                if ((iCapCursorType & 0x20) == 0) {
                    createExceptionCapability(null);
                }
                break;
            default:
                createExceptionBadParam(0, "cursorType", null);
                break;
        }
    }

    /***
    * checkMarqueeFormatParam
    ***/
    protected void checkMarqueeFormatParam(int iMarqueeFormat)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // Formats 0 and 1 are checked the same way: the device needs horizontal or vertical
        // marquee capability, and the window's logical size must differ from its viewport.
        switch (iMarqueeFormat)
        {
        case 0:
            // Check HVMarquee is ok ?
            checkMarqueeDirection(3,objCurrentWindow);

            break;
        case 1:
            // Check HVMarquee is ok ?
            checkMarqueeDirection(3,objCurrentWindow);

            break;
        default:
            createExceptionBadParam(0, "marqueeFormat", null);
            break;
        }
    }

    /***
    * checkMarqueeTypeParam
    ***/
    protected void checkMarqueeTypeParam(int iMarqueeType)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // Type 0 passes at once. Types 1 and 2 use the vertical check, 3 and 4 the horizontal
        // check, and 5 the combined check.
        switch (iMarqueeType) {
        case 0:
            break;
        case 1:
            checkMarqueeDirection(2,objCurrentWindow);

            break;
        case 2:
            checkMarqueeDirection(2,objCurrentWindow);

            break;
        case 3:
            checkMarqueeDirection(1,objCurrentWindow);
            break;
        case 4:
            checkMarqueeDirection(1,objCurrentWindow);
            break;
        case 5:
            checkMarqueeDirection(3,objCurrentWindow);

            break;
        default:
            createExceptionBadParam(0, "marqueeType", null);
            break;
        }
    }

    /***
    * checkDisplayTextAtParam
    ***/
    protected void checkDisplayTextAtParam(
        int iRow, int iColumn, String strData, int iAttribute)
        throws JposException
    {
        // row check
        if (iRow < 0 || iRow >= ((LineDisplayProperties)m_objProperties).getRows()) {
            // Rows run from 0 to Rows - 1, but columns run from 0 to Columns inclusive, as in
            // setCursorColumn; attribute must be 0 to 3. The -1 index makes the message name the
            // parameter.
            createExceptionBadParam(-1, "row", null);
        }
        // column check
        if (iColumn < 0 || iColumn > ((LineDisplayProperties)m_objProperties).getColumns() ) {
            createExceptionBadParam(-1, "column", null);
        }
        // data check
        if (strData == null) {
                createExceptionBadParam(-1, "data", null);
        }
        // attribute check
        if (iAttribute != 0
            && iAttribute != 1
            && iAttribute != 2
            && iAttribute != 3) {
            createExceptionBadParam(-1, "attribute", null);
        }
    }

    /***
    * checkCreateWindowParam
    ***/
    protected void checkCreateWindowParam(
        int iViewportRow, int iViewportColumn,
        int iViewportHeight, int iViewportWidth,
        int iWindowHeight, int iWindowWidth)
        throws JposException
    {
        int iViewPortHeightMax = 0;
        int iViewPortWidthMax = 0;
        int iWindowHeightMax = 0;
        int iWindowWidthMax = 0;
        // A graphic window's viewport is bounded by MaximumY and MaximumX and its logical size by
        // the graphic limits. A text window uses DeviceRows and DeviceColumns and the character
        // limits.
        if (m_bNextCreateGraphic) {
            iViewPortHeightMax = ((LineDisplayProperties)
                m_objProperties).getMaximumY();
            iViewPortWidthMax = ((LineDisplayProperties)
                m_objProperties).getMaximumX();
            iWindowHeightMax = m_iMaxGraphicRows;
            iWindowWidthMax = m_iMaxGraphicColumns;
        } else {
            iViewPortHeightMax = ((LineDisplayProperties)
                m_objProperties).getDeviceRows();
            iViewPortWidthMax = ((LineDisplayProperties)
                m_objProperties).getDeviceColumns();
            iWindowHeightMax = m_iMaxCharacterRows;
            iWindowWidthMax = m_iMaxCharacterColumns;
        }

        // viewportRow check
        if (iViewportRow < 0 || iViewportRow > iViewPortHeightMax - 1)
        {
            createExceptionBadParam(1, "viewportRow", null);
        }

        // viewportColumn check
        if (iViewportColumn < 0 || iViewportColumn > iViewPortWidthMax - 1)
        {
          createExceptionBadParam(2, "viewportColumn", null);
        }

        // viewportHeight check
        if (iViewportHeight <= 0 || (iViewportHeight + iViewportRow > iViewPortHeightMax)) {
            // Example for a text display with 2 rows: viewportRow 1 with viewportHeight 1 ends at
            // 2 and passes, while height 2 ends at 3 and fails.
            createExceptionBadParam(3, "viewportHeight", null);
        }

        // viewportWidth check
        if (iViewportWidth <= 0 || ((iViewportWidth + iViewportColumn) > iViewPortWidthMax)) {
            createExceptionBadParam(4, "viewportWidth", null);
        }

        // windowHeight check
        if (iWindowHeight < iViewportHeight || iWindowHeight > iWindowHeightMax) {
            // The logical window may be larger than the viewport but never smaller.
            createExceptionBadParam(5, "windowHeight", null);
        }

        // windowWidth check
        if (iWindowWidth < iViewportWidth || iWindowWidth > iWindowWidthMax) {
            createExceptionBadParam(6, "windowWidth", null);
        }

        //Check the consistency of the logical area while creating graphic window
        if (m_bNextCreateGraphic && !m_bXMLGraphicLogicalArea)
        {
            // Unless GraphicWindowLogicalArea is set, a graphic window's logical size must equal
            // its viewport.
            if (iWindowHeight > iViewportHeight)
            {
                createExceptionBadParam(5, "windowHeight", null);
            }
            if (iWindowWidth > iViewportWidth)
            {
                createExceptionBadParam(6, "windowWidth", null);
            }
        }

        // A window may exceed its viewport in one direction only. A 2 by 20 viewport allows a 4 by
        // 20 or a 2 by 40 window, but not 4 by 40.
        if (iWindowHeight > iViewportHeight && iWindowWidth > iViewportWidth) {
            createExceptionBadParam(5, "windowHeight", null);
        }
    }

    /***
    * checkDisplayBitmapParam
    ***/
    protected void checkDisplayBitmapParam(
        String strFileName, int iWidth,int iAlignmentX,int iAlignmentY)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        int iLogicalColumns =
            objCurrentWindow.getCapWindowStruct().getLogicalColumns();
        int iLogicalRows =
            objCurrentWindow.getCapWindowStruct().getLogicalRows();

        // Check bitmap file name
        if (strFileName == null  || strFileName.equals("")) {
            createExceptionBadParam(-1, "fileName", null);
        }

        // Check width
        if ((iWidth != -11 && iWidth <= 0)
            || iWidth > iLogicalColumns) {
            createExceptionBadParam(-1, "width", null);
        }

        // Check alignmentX
        if ((iAlignmentX != -1
            && iAlignmentX != -3
            && iAlignmentX != -2
            && iAlignmentX < 0 )|| iAlignmentX >= iLogicalColumns) {
            // Alignments -1, -2 and -3 are special values; any other alignment must lie within the
            // window's logical area.
            createExceptionBadParam(-1, "alignmentX", null);
        }

        // Check alignmentY
        if ((iAlignmentY != -1
            && iAlignmentY != -3
            && iAlignmentY != -2
            && iAlignmentY < 0 )|| iAlignmentY >= iLogicalRows) {
            createExceptionBadParam(-1, "alignmentY", null);
        }

        // Check alignmentX and width
        if (iAlignmentX >= 0 && iWidth >= 0) {
            // With explicit values the bitmap must fit: with 256 logical columns, alignmentX 200
            // plus width 100 reaches 300 and fails.
            if ((iAlignmentX + iWidth) > iLogicalColumns) {
                createExceptionBadParam(-1, "width", null);
            }
        }
    }

    /***
    * checkSetBitmapParam
    ***/
    protected void checkSetBitmapParam(
            int iBitmapNumber,String strFileName,
            int iWidth,int iAlignmentX,int iAlignmentY)
            throws JposException
    {
        // Check bitmap number
        if (iBitmapNumber <= 0
            || iBitmapNumber > 100) {
            // Registration numbers run from 1 to 100.
            createExceptionBadParam(-1,
                "bitmapNumber", null);
        }

        // Check bitmap file name
        if (strFileName == null) {
            createExceptionBadParam(-1,
                "fileName", null);
        }

        // An empty file name skips the remaining checks; subSetBitmap then passes it to the
        // registry and sends no download.
        if(strFileName.equals("")) {
            return;
        }

        // Check width
        if (
            (
                (iWidth != -11)
                &&
                iWidth <= 0
            )
        ) {
            createExceptionBadParam(-1,
                "width",null);
        }

        // Check alignmentX
        if (
            (
                (iAlignmentX != -1)
                &&
                (iAlignmentX != -3)
                &&
                (iAlignmentX != -2)
                &&
                (iAlignmentX < 0)
            )
            || (iAlignmentX >= m_iMaxGraphicColumns)
        ) {
            // Here the limits come from the graphic maxima rather than from a window, so no
            // graphic window needs to exist.
            createExceptionBadParam(-1,
                "alignmentX", null);
        }

        // Check alignmentY
        if (
            (
                (iAlignmentY != -1)
                &&
                (iAlignmentY != -3)
                &&
                (iAlignmentY != -2)
                &&
                (iAlignmentY < 0)
            )
            ||
            (iAlignmentY >= m_iMaxGraphicRows)
        ) {
            createExceptionBadParam(-1,
                "alignmentY", null);
        }

        // Check alignmentX and width
        if (iAlignmentX >= 0 && iWidth >= 0) {
            if ((iAlignmentX + iWidth) > m_iMaxGraphicColumns) {
                createExceptionBadParam(-1,
                    "width", null);
            }
        }
    }

    /***
    * checkDefineGlyphParam
    ***/
    protected DisplayGlyph checkDefineGlyphParam(
        int iGlyphCode, byte[] abyGlyph)
        throws JposException
    {
        RangeOfCharacters[] aobjCustomGlyphList =
            ((LineDisplayProperties)m_objProperties).getCustomGlyphList();

        int iCheckCount = aobjCustomGlyphList.length;
        int iMinValue = 0;
        int iMaxValue = 0;
        boolean bCheckFlag = false;

        int iCount = 0;
        // The code must fall inside one of the CustomGlyphList ranges, with both ends included.
        for(iCount = 0;iCount < iCheckCount;iCount++) {
            iMinValue = aobjCustomGlyphList[iCount].getFrom();
            iMaxValue = aobjCustomGlyphList[iCount].getTo();

            // OK check
            if (iMinValue <= iGlyphCode && iGlyphCode <= iMaxValue) {
                bCheckFlag = true;
                break;
            }
        }
        if (!bCheckFlag) {
            createExceptionBadParam(1, "glyphCode", null);
        }

        // glyph check
        if (abyGlyph == null) {
            createExceptionBadParam(2, "glyph", null);
        }

        DisplayGlyph[] aobjTempGlyphInstance = null;

        // With a graphic window every glyph class is checked,
        // otherwise only the default font is used.
        if (checkGraphicWindow() != -1) {
            aobjTempGlyphInstance = m_aobjDisplayGlyph;
        } else {
            aobjTempGlyphInstance = new DisplayGlyph[1];
            aobjTempGlyphInstance[0] =
                m_aobjDisplayGlyph[m_iGlyphDefaultFont];
        }

        DisplayGlyph objCurrentGlyph = null;

        bCheckFlag = false;
        for (iCount = 0;iCount <aobjTempGlyphInstance.length; iCount++) {
            objCurrentGlyph = aobjTempGlyphInstance[iCount];

            int iGlyphWidth = objCurrentGlyph.getGlyphWidth();
            int iGlyphHeight = objCurrentGlyph.getGlyphHeight();
            // Bytes per row
            int iByteWidth = (iGlyphWidth + 7) / 8;
            // Total byte count
            int iDataLength = iGlyphHeight * iByteWidth;

            // Each row takes whole bytes: width 5 and height 7 need 7 bytes, and width 12 and
            // height 24 need 48. The first registry whose size matches is returned.
            if (iDataLength == abyGlyph.length) {
                bCheckFlag = true;
                break;
            }
        }
        if (!bCheckFlag) {
            createExceptionBadParam(2, "glyph", null);
        }
        return objCurrentGlyph;
    }

    /***
    * checkScrollTextParam
    ***/
    protected void checkScrollTextParam(int iDirection, int iUnits)
        throws JposException
    {
        // Directions 1 to 4 and a positive unit count are accepted.
        switch(iDirection) {
        case 1:
        case 2:
        case 3:
        case 4:
            break;
        default:
            createExceptionBadParam(
                1, "direction", null);
            break;
        }
        if (iUnits <= 0) {
            createExceptionBadParam(2, "units", null);
        }
    }
    //-----------------------------------//
    //             DisplayWindow Control
    //-----------------------------------//
    /***
    * setMinimumWaitValue
    ***/
    protected void setMinimumWaitValue() throws JposException
    {
        int iMinMarqueeWait = 0;
        int iMinInterCharacterWait = 0;

        // Get MarqueeWait value
        int iWindowNumber = 0;
        for (iWindowNumber = 0;iWindowNumber < m_iMaxWindowCount; iWindowNumber++)
        {
            // Each existing window gets its minimum marquee and inter-character waits from the two
            // hooks below, which return 0 in this class. This runs after every window creation or
            // destruction.
            if(m_aobjBaseDisplayWindow[iWindowNumber] != null) {
                iMinMarqueeWait = getMinMarqueeWait(iWindowNumber);
                iMinInterCharacterWait = getMinInterCharacterWait(iWindowNumber);
                try {
                    m_aobjBaseDisplayWindow[iWindowNumber].setMinimumThreadWait(
                        iMinMarqueeWait,iMinInterCharacterWait);
                } catch (IllegalParameterException ex) {
                    // Can't be.
                    createExceptionProgramError("setMinimumWaitValue", ex);
                }
            }
        }
    }

    /***
    * getMinMarqueeWait
    ***/
    protected int getMinMarqueeWait(int iWindowNumber)
    {
        return 0;
    }

    /***
    * getMinInterCharacterWait
    ***/
    protected int getMinInterCharacterWait(int iWindowNumber) {
        return 0;
    }

    /***
    * createBaseWindow
    ***/
    protected byte[] createBaseWindow()
        throws JposException
    {
        int iDeviceRows = ((LineDisplayProperties)m_objProperties).getDeviceRows();
        int iDeviceColumns = ((LineDisplayProperties)m_objProperties).getDeviceColumns();
        CapWindowStruct objWindowStruct = new CapWindowStruct();
        // Window 0 covers the whole device with a logical size equal to its viewport, so every
        // marquee direction check refuses it.
        objWindowStruct.setStartRow(0);
        objWindowStruct.setStartColumn(0);
        objWindowStruct.setViewportRows(iDeviceRows);
        objWindowStruct.setViewportColumns(iDeviceColumns);
        objWindowStruct.setLogicalRows(iDeviceRows);
        objWindowStruct.setLogicalColumns(iDeviceColumns);
        objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
        objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
        objWindowStruct.setWindowNumber(0);
        // initializeDisplayWindow does not send the returned bytes; getRefreshCommand recreates
        // the window on the device later.
        return subCreateWindow(objWindowStruct);
    }

    /***
    * subCreateWindow
    ***/
    protected byte[] subCreateWindow(CapWindowStruct objCapWindow)
        throws JposException
    {

        // Create the window instance. The property values are not changed here.
        BaseDisplayWindow objNewWindow = null;

        String strWindowClassName = "";
        String strWindowAssemName = "";
        int iWindowNumber = objCapWindow.getWindowNumber();

        // Judge the creation window and set the value of responsible class
        if(m_bNextCreateGraphic) {
            strWindowClassName = m_strXMLGraphicWindowClassName;
            strWindowAssemName = m_strXMLGraphicWindowAssemName;
        } else {
            strWindowClassName = m_strXMLTextWindowClassName;
            strWindowAssemName = m_strXMLTextWindowAssemName;
        }

        // Class generation
        try
        {
            objNewWindow = (BaseDisplayWindow)createInstance(strWindowClassName,strWindowAssemName);
        }
        catch (JposException ex)
        {
            // The base window passes the original error
            if (iWindowNumber == 0) {
                // A failure to create window 0 keeps its JPOS_E_NOSERVICE error, so open reports
                // it as such. For other windows it becomes a program error.
                throw ex;
            }
            createExceptionProgramError("subCreateWindow", ex);
        }
        createWindowSetting(objNewWindow);

        try {
            objNewWindow.createWindow(objCapWindow,m_objXMLDeviceInfo,m_objDisplayPortControl);
        } catch (Exception ex) {
            // Can't be.
            createExceptionProgramError("subCreateWindow", ex);
        }

        // The window is stored in its slot before the caller sends its bytes, which is why
        // createWindow empties the slot on failure.
        m_aobjBaseDisplayWindow[iWindowNumber] = objNewWindow;
        return objNewWindow.getOutputCommand();
    }

    /**
    * createWindowSetting
    **/
    protected void createWindowSetting(BaseDisplayWindow objNewWindow)
        throws JposException
    {
        CapEscapeSequenceStruct objEscapeStruct = null;

        // Set the Responsibility class name
        try {
            objNewWindow.setInstanceClassName(m_objWindowClassName);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("createWindowSetting", ex);
        }

        // Set value per displays
        if(m_bNextCreateGraphic) {
            // A graphic window gets its own graphic escape struct, its multibyte width, font, line
            // spacing and the image registry. A text window shares the struct built at open.
            objEscapeStruct = createCapEscapeStruct();
            // Set value per graphic windows
            try {
                ((BaseGraphicWindow)objNewWindow).setMultibyteCharWidth(m_iMultibyteWidth);
            } catch (IllegalParameterException ex) {
                // Can't be.
                createExceptionProgramError("createWindowSetting", ex);
            }

            // Set font information
            setFontType(objNewWindow);

            // Set line spacing
            setLineSpacing(objNewWindow);

            // Set BaseSetImage
            if (m_objBaseSetImage != null) {
                try {
                    ((BaseGraphicWindow)objNewWindow).setBaseSetImage(m_objBaseSetImage);
                } catch (IllegalParameterException ex) {
                    // Can't be.
                    createExceptionProgramError("createWindowSetting", ex);
                }
            }

        } else {
            objEscapeStruct = m_objCapEscapeSequenceStruct;
        }

        // Set CapEscapeSequence class
        try {
            objNewWindow.setCapEscapeSequence(objEscapeStruct);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("createWindowSetting", ex);
        }

        // Set multibyte command support
        objNewWindow.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
    }

    /***
    * createCapEscapeStruct
    ***/
    protected CapEscapeSequenceStruct createCapEscapeStruct() {
        CapEscapeSequenceStruct objCapEscape = new CapEscapeSequenceStruct();
        // Graphic windows allow bitmap, bold and reverse escapes with horizontal and vertical
        // rates of 8. Text windows allow only reverse, with rates of 0. Neither allows blink.
        if(m_bNextCreateGraphic) {
            // It sets the graphic window limit to this item.
            objCapEscape.setESCBitmap(true);
            objCapEscape.setESCBlink(false);
            objCapEscape.setESCBold(true);
            objCapEscape.setESCHorizontalRate(8);
            objCapEscape.setESCReverse(true);
            objCapEscape.setESCVerticalRate(8);
        } else {
            // It sets the text window limit to this item.
            objCapEscape.setESCBitmap(false);
            objCapEscape.setESCBlink(false);
            objCapEscape.setESCBold(false);
            objCapEscape.setESCHorizontalRate(0);
            objCapEscape.setESCReverse(true);
            objCapEscape.setESCVerticalRate(0);
        }
        return objCapEscape;
    }

    /***
    * setFontType
    ***/
    protected void setFontType(BaseDisplayWindow objWindow)
            throws JposException
    {
        // Refer just because it is graphic window
        if (objWindow.getCurrentWindowType()
            == 2) {
            int iWindowFontType = 0;
            // Only type 2 windows get a font. The width and height come from the character arrays
            // at the index held in m_iCurrentGraphicFontType.
            switch(m_iCurrentGraphicFontType)
            {
            case 0:
                iWindowFontType = 1;
                break;
            case 1:
                iWindowFontType = 2;
                break;
            default:
                // Can't be.
                createExceptionProgramError("setFontType", null);
                break;
            }

            try {
                objWindow.setFontType(
                    iWindowFontType,
                    m_aiCharacterWidth[m_iCurrentGraphicFontType],
                    m_aiCharacterHeight[m_iCurrentGraphicFontType]);
            } catch (Exception ex) {
                // Can't be.
                createExceptionProgramError("setFontType", ex);
            }
        }
    }

    /***
    * setLineSpacing
    ***/
    protected void setLineSpacing(BaseDisplayWindow objWindow)
        throws JposException
    {
        // Reference is done just because it is a graphic window.
        if(objWindow.getCurrentWindowType()
            == 2)
        {
            // Only type 2 windows take the line spacing; any failure is a program error.
            try
            {
                objWindow.setLineSpacing(m_iLineSpacing);
            }
            catch (Exception ex)
            {
                // Can't be.
                createExceptionProgramError("setLineSpacing", ex);
            }
        }
    }

    /***
    * subDisplayTextAt
    ***/
    protected void subDisplayTextAt(
        int iRow, int iColumn, String strData, int iAttribute)
        throws JposException
    {
        checkOpenClaimEnable();

        // Check parameter
        checkDisplayTextAtParam(iRow,iColumn,strData,iAttribute);

        // Does it operates by marquee ?
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        checkMarquee(objCurrentWindow,false);

        // The current CharacterSet is passed to the window together with the text.
        int iCharacterSet =
            ((LineDisplayProperties)
            m_objProperties).getCharacterSet();

        // Set data to Windowclass
        try {
            objCurrentWindow.displayTextAt(
                iRow,iColumn,strData,iAttribute,
                iCharacterSet);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("subDisplayTextAt", ex);
        } catch (DisplayWindowException ex) {
            int iWindowErrorCode = ex.getErrorCode();
            String strMessage = ex.getMessage();
            int iErrorCode = 0;
            int iErrorCodeExtended = 0;

            // Override error
            switch(iWindowErrorCode) {
            // Window errors 41 and 42 become a bad data parameter. Any other error becomes code
            // -1, with the window's code as the extended code.
            case 41:
            case 42:
                createExceptionBadParam(-1,"data", ex);
                break;
            default:
                iErrorCode = -1;
                iErrorCodeExtended = iWindowErrorCode;
                break;
            }

            throw new JposException(
                iErrorCode, iErrorCodeExtended, strMessage, ex);
        }
        // Set data to WindowPropertyStruct without marquee and attribute.
        if (((LineDisplayProperties)m_objProperties).getMarqueeType()
            != 5) {
            // Unless MarqueeType is 5, the text is sent with the window's current attribute, and
            // the immediate-mode check holds it back when a marquee type or a wait is set. With
            // type 5 nothing is sent or saved here.
            iAttribute =
                objCurrentWindow.getAttribute();
            sendCommandAndSaveData(true, true, iAttribute);
        }
        // Counts one output under statistic 5001, including text that was held back.
        countData(5001, 1);
    }

    /***
    * subDisplayBitmap
    ***/
    protected void subDisplayBitmap(
        String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
        throws JposException
    {
        checkOpenClaimEnable();
        if (!((LineDisplayProperties)m_objProperties).getCapBitmap())
        {
            createExceptionCapability(null);
        }

        // Check if it is text window
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        objCurrentWindow.getCapWindowStruct();
        // Type 1 windows cannot show bitmaps.
        if (objCurrentWindow.getCurrentWindowType() == 1)
        {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1005,
                "This operation cannot be performed in the current window mode.");
        }

        checkDisplayBitmapParam(
            strFileName, iWidth,iAlignmentX,iAlignmentY);

        // Being marquee? and Teletypemode?
        checkMarquee(objCurrentWindow, true);
        checkTeletype(objCurrentWindow);

        // Send data to windowclass.
        try {
            objCurrentWindow.displayBitmap(
                strFileName, iWidth,iAlignmentX,iAlignmentY);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("displayBitmap", ex);
        } catch (DisplayWindowException ex) {
            int iErrorCode = 0;
            int iErrorCodeExtended = 0;
            String strMessage = "";

            int iImageErrorCode = ex.getErrorCode();
            // Window error 51 becomes 106 with its message. Error 52 unwraps the image exception
            // it carries and converts that. Any other error becomes -1, with the window code as
            // the extended code.
            switch(iImageErrorCode) {
            case 51:
                iErrorCode = 106;
                strMessage = ex.getMessage();
                break;
            // Error of the image class.
            case 52:
                createException( (DisplayImageException) ex.getThrowable());
                break;
            default:
                iErrorCode = -1;
                iErrorCodeExtended = iImageErrorCode;
                strMessage = "displayBitmap";
                break;
            }

            throw new JposException(
                iErrorCode, iErrorCodeExtended, strMessage, ex);
        }

        // Set data to WindowPropertyStruct without marquee and attribute.
        sendCommandAndSaveData(false, false, 0);

        countData(5001, 1);
    }

    /***
    * subSetBitmap
    ***/
    protected void subSetBitmap(
        int iBitmapNumber,String strFileName,
        int iWidth,int iAlignmentX,int iAlignmentY)
        throws JposException
    {
        checkOpenClaimEnable();
        if (!((LineDisplayProperties)m_objProperties).getCapBitmap()) {
            createExceptionCapability(null);
        }

        checkSetBitmapParam(iBitmapNumber,strFileName,iWidth,
            iAlignmentX,iAlignmentY);

        // Check the image which is registered in the current designated
        // bitmap registration number.
        int iGraphicWindowNumber = checkGraphicWindow();
        // When a graphic window exists, an image currently shown under this number cannot be
        // replaced, and a running marquee in that window blocks the call.
        if (iGraphicWindowNumber != -1) {
            BaseDisplayWindow objGraphicWindow =
                m_aobjBaseDisplayWindow[iGraphicWindowNumber];

            try {
                if (((BaseGraphicWindow)objGraphicWindow).isDisplayImage(iBitmapNumber)) {
                    throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        "The image that is registered to the specified number is currently being indicated.");
                }
            } catch (IllegalParameterException ex) {
                // Can't be.
                createExceptionProgramError("setBitmap", ex);
            }
            checkMarquee(objGraphicWindow, false);
        }

        // Register the bitmap image.
        try {
            // The registry holds the new image as work data. saveWorkImage at the end commits it,
            // and clearWorkImage discards it if the download fails.
            m_objBaseSetImage.setBitmap(
                iBitmapNumber,strFileName,iWidth,iAlignmentX,iAlignmentY);
            // Save the state changed of registration information.
            m_bChangeImageRegistry = true;
        } catch (DisplayImageException ex) {
            createException(ex);
        } catch (IllegalParameterException ex) {
            // Can't be.
            createExceptionProgramError("setBitmap", ex);
        }

        // Send the download command when a graphic window exists.
        if (iGraphicWindowNumber != -1 &&
            strFileName.length() != 0) {
            // With a graphic window, the download goes out now. Without one,
            // m_bChangeImageRegistry stays set and createWindow sends the download before the next
            // graphic window.
            byte[] abyOutputCommand =  m_objBaseSetImage.getDownloadCommand();
            try {
                sendCommand(abyOutputCommand,999);
            } catch(JposException ex) {
                m_objBaseSetImage.clearWorkImage();
                throw ex;
            }

            // update the bitmap registration number
            m_objBaseSetImage.updateNumber();
        }

        // The set image is reflected in the real definition.
        m_objBaseSetImage.saveWorkImage();
    }

    /***
    * sendCommand
    ***/
    protected void sendCommand(byte[] abyOutputCommand, int iID)
        throws JposException
    {
        // A null command is skipped silently. Failures are converted as in every other send: the
        // form-removal wait under "false" becomes JPOS_E_FAILURE with 1024, and everything else
        // goes through createException.
        if (abyOutputCommand != null) {
            try
            {
                m_objDisplayPortControl.outputToDisplay(
                    abyOutputCommand, iID);
            }
            catch (DisplayIOException ex)
            {
                String ver_info = CommonProperties.getUposVersion();
                if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                        && ex.getMessage().equals("Waiting for the completion of a form removal."))
                {
                    throw new JposException(
                            JposConst.JPOS_E_FAILURE,
                            1024,
                            ex.getMessage(), ex);
                }
                createException( ex );
            }
            catch (IllegalParameterException ex)
            {
                // Can't be.
                createExceptionProgramError("sendCommand", ex);
            }
        }
    }

    /**
    * sendCommand with attribute
    **/
    protected void sendCommand(byte[] abyOutputCommand, int iID, int iAttribute)
        throws JposException
    {
        // Same as the two-argument form, except that the attribute is passed to the port control.
        if (abyOutputCommand != null)
        {
            try
            {
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iID, iAttribute);
            }
            catch (DisplayIOException ex)
            {
                String ver_info = CommonProperties.getUposVersion();
                if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                        && ex.getMessage().equals("Waiting for the completion of a form removal."))
                {
                    throw new JposException(
                            JposConst.JPOS_E_FAILURE,
                            1024,
                            ex.getMessage(), ex);
                }
                createException( ex );
            }
            catch (IllegalParameterException ex)
            {
                // Can't be.
                createExceptionProgramError("sendCommand", ex);
            }
        }
    }


    /***
    * sendCommandAndSaveData
    * @param  bCheckImmdiateMode true:with, false:without
    * @param  bUseAttribute true:use, false:no use
    ***/
    protected void sendCommandAndSaveData(
        boolean bCheckImmdiateMode, boolean bUseAttribute, int iAttribute)
        throws JposException
    {
        // Get data from windowclass
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

        // Confirms whether it is possible to send data
        boolean bSendFlag = true;

        // With the immediate-mode check, text is held back while the window has a marquee type or
        // a nonzero wait. saveData still runs, so the window keeps the text for its marquee or
        // teletype output or for a later flush.
        if (bCheckImmdiateMode)
        {
            // Get value of property from windowclass

            int iMarqueeType =
                objCurrentWindow.getWindowProperties().getMarqueeType();
            int iInterCharacterWait =
                objCurrentWindow.getWindowProperties().getInterCharacterWait();

            if (iMarqueeType != LineDisplayConst.DISP_MT_NONE
                || iInterCharacterWait != 0)
            {
                bSendFlag = false;
            }
        }

        // Sending
        if (abyOutputCommand != null &&  bSendFlag) {
            try
            {
                if (bUseAttribute)
                {
                    m_objDisplayPortControl.outputToDisplay(
                        abyOutputCommand,iCurrentWindow, iAttribute);
                }
                else
                {
                    m_objDisplayPortControl.outputToDisplay(
                        abyOutputCommand,iCurrentWindow);
                }
            }
            catch (DisplayIOException ex)
            {
                // If sending ends in failure "Undo" processing of data occurs
                objCurrentWindow.undoData();

                String ver_info = CommonProperties.getUposVersion();
                if ((ver_info.equals("false")) && ex.getErrorCode()== 102
                        && ex.getMessage().equals("Waiting for the completion of a form removal."))
                {
                    throw new JposException(
                            JposConst.JPOS_E_FAILURE,
                            1024,
                            ex.getMessage(), ex);
                }
                createException( ex );
            }
            catch (IllegalParameterException ex)
            {
                // Can't be.
                objCurrentWindow.undoData();
                createExceptionProgramError("sendCommandAndSaveData", ex);
            }
        }
        // Reached only when nothing failed, because each error branch throws; a failed send undoes
        // the window's change instead of saving it.
        objCurrentWindow.saveData();
    }

    /***
    * createInstance
    ***/
    protected Object createInstance(
        String strCreateClassName, String strCreateAssemName)
        throws JposException
    {
        // Classes are loaded by name and built with their no-argument constructor. Any failure,
        // including a null or unknown name, gives JPOS_E_NOSERVICE.
        Object objNewInstance = null;

        try
        {
            // Class generation
            objNewInstance = Class.forName(strCreateClassName).newInstance();
        }
        catch (Exception ex)
        {
            throw new JposException(
                JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        return objNewInstance;
    }

    /***
    * checkMarqueeDirection
    ***/
    protected void checkMarqueeDirection(
        int iDirectionType, BaseDisplayWindow objBaseDisplayWindow)
        throws JposException
    {
        // Check capability
        boolean bCapHMarquee =
            ((LineDisplayProperties)m_objProperties).getCapHMarquee();
        boolean bCapVMarquee =
            ((LineDisplayProperties)m_objProperties).getCapVMarquee();

        //Get arguments necessary to judging
        CapWindowStruct objCapWindow = objBaseDisplayWindow.getCapWindowStruct();
        int iWindowType = objBaseDisplayWindow.getCurrentWindowType();
        int iLogicalColumns = objCapWindow.getLogicalColumns();
        int iLogicalRows = objCapWindow.getLogicalRows();
        int iViewportColumns = objCapWindow.getViewportColumns();
        int iViewportRows = objCapWindow.getViewportRows();
        // Type 1 is horizontal and needs CapHMarquee and differing column counts. Type 2 is
        // vertical; it needs CapVMarquee only on type 1 windows, plus differing row counts. Type 3
        // needs either capability, and the window must differ from its viewport in at least one
        // direction.
        switch (iDirectionType) {
        case 1:
            // Horizontal marquee is not supported
            if (!bCapHMarquee) {
                createExceptionCapability(null);
            }
            // Error if size are ranked
            if (iLogicalColumns == iViewportColumns) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    "The sizes of the window and the view port are the same.");
            }
            break;
        case 2:
            // Vertical marquee is not supported on a text window
            if (iWindowType == 1) {
            if (!bCapVMarquee) {
                createExceptionCapability(null);
            }
            }

            // Error if size are ranked
            if (iLogicalRows == iViewportRows) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    "The sizes of the window and the view port are the same.");
            }
            break;
        case 3:
            if (!bCapHMarquee && !bCapVMarquee ) {
                createExceptionCapability(null);
            }
            if (checkWindowSize(objCapWindow)) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    "The sizes of the window and the view port are the same.");
            }
            break;
        default:
            // Can't be.
                createExceptionProgramError("checkMarqueeDirection", null);
                break;
        }
    }

    /***
    * checkMarquee
    * @param bCheckInitMode true:also checks marquee initialization mode, false:It doesn't check
    ***/
    protected void checkMarquee(BaseDisplayWindow objCurrentWindow,
        boolean bCheckInitMode)
        throws JposException
    {
        if (objCurrentWindow.isMarqueeMode()) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1005,
                "Marquee is in execution.");
        }

        // Marquee initialization mode
        if (bCheckInitMode) {
            // Init mode is checked only on request: clearText, refreshWindow, text output and
            // setBitmap allow it, while scrolling and bitmap display do not.
            int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();

            if ( iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1005,
                    "Marquee initialization mode");
            }
        }
    }

    /***
    * checkTeletype
    ***/
    protected void checkTeletype(BaseDisplayWindow objCurrentWindow)
        throws JposException
    {
        // There is teletypemode or not
        if (objCurrentWindow.isTeletypeMode()) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1005,
                "Teletype mode");
        }
    }

    /***
    * checkGraphicWindow
    ***/
    protected int checkGraphicWindow()
    {
        int iWindowNumber = -1;
        BaseDisplayWindow objCurrentWindow = null;
        int iCurrentWindow = 0;

        // Reference simply to current graphic window
        for (iCurrentWindow = 0;
             iCurrentWindow < m_iMaxWindowCount;iCurrentWindow++) {
            // Returns the lowest-numbered type 2 window, or -1 when none exists.
            objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindow];
            if (objCurrentWindow != null) {
                if (objCurrentWindow.getCurrentWindowType()
                    == 2) {
                    iWindowNumber = iCurrentWindow;
                    break;
                }
            }
        }

        return iWindowNumber;
    }

    /***
    * checkBaseWindowNumber
    ***/
    protected void checkBaseWindowNumber()
        throws JposException
    {
        // Chack current window number
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        if (iCurrentWindow == 0) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                "This operation cannot be performed when the window number is \"0\".");
        }
    }

    /***
    * updateWindowNumber
    ***/
    protected void updateWindowNumber(int iWindowNumber,boolean bAddWindowFlag)
    {
        int iMaxWindowCount = m_aiWindowNumber.length;

        int iCount = 0;
        int iCount2 = 0;
        // Remove the window number from the list if present.
        for (iCount = 0;iCount < iMaxWindowCount; iCount++) {
            // Removal shifts later entries left and pads with -1: for 0, 2, 1, -1, removing 2
            // gives 0, 1, -1, -1.
            if (m_aiWindowNumber[iCount] == iWindowNumber) {
                m_aiWindowNumber[iCount] = -1;
                for (iCount2 = iCount + 1; iCount2 <iMaxWindowCount;iCount2++) {
                    m_aiWindowNumber[iCount2 - 1] = m_aiWindowNumber[iCount2];
                }
                m_aiWindowNumber[iMaxWindowCount - 1] =
                    -1;
                break;
            }
        }

        // In the case window is created.
        if (bAddWindowFlag) {
            // Adding puts the number in the first free entry, which after the removal above is the
            // end of the list.
            for (iCount = 0;iCount < iMaxWindowCount; iCount++) {
                if (m_aiWindowNumber[iCount] == -1) {
                    m_aiWindowNumber[iCount] = iWindowNumber;
                    break;
                }
            }
        }
    }

    /***
    * searchCreateWindowNumber
    ***/
    protected int searchCreateWindowNumber()
        throws JposException
    {
        int iWindowNumber = 0;
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // Grasp value of empty Windows.
        for (iWindowNumber = 1;iWindowNumber <m_iMaxWindowCount; iWindowNumber++) {
            // Empty becomes available if it is null
            if (m_aobjBaseDisplayWindow[iWindowNumber] == null) {
                // Window 0 is never reused; the first empty slot from 1 upward is taken.
                break;
            }
        }

        // If every slot is taken, the loop ends at m_iMaxWindowCount, which is DeviceWindows + 1.
        // With DeviceWindows 2 and slots 1 and 2 taken, 3 exceeds 2 and error 3002 is thrown.
        if (iDeviceWindows < iWindowNumber) {
            // A window is not created more.
            throw new JposException(
            JposConst.JPOS_E_ILLEGAL,
            3002,
            "Cannot create windows anymore.");
        }

        return iWindowNumber;
    }

    /***
    * getCurrentDisplayWindow
    ***/
    protected BaseDisplayWindow getCurrentDisplayWindow()
    {
        int iCurrentWindow =
            ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // The current window's slot is returned without a null check. changeWindowNumber ignores
        // empty slots, and destroyWindow switches to window 0 after emptying a slot.
        return m_aobjBaseDisplayWindow[iCurrentWindow];
    }

    /***
    * changeWindowNumber
    ***/
    protected void changeWindowNumber(int iWindowNumber)
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // Out-of-range numbers and empty slots are ignored without error. Otherwise the window's
        // property set becomes the one LineDisplayProperties reports, and then CurrentWindow
        // changes.
        if (iWindowNumber >= 0
            && iWindowNumber <= iDeviceWindows) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];
            if (objCurrentWindow == null) {
                return;
            }

            // Set property to BDS property
            ((LineDisplayProperties)m_objProperties).setWindowProperties(
                objCurrentWindow.getWindowProperties());

            ((LineDisplayProperties)m_objProperties).setCurrentWindow(
                iWindowNumber);
        }
    }

    /***
    * checkWindowSize
    ***/
    protected boolean checkWindowSize(CapWindowStruct objCapWindow)
    {
        //Get argument in order to judge corresponding windows size
        int iLogicalColumns = objCapWindow.getLogicalColumns();
        int iLogicalRows = objCapWindow.getLogicalRows();
        int iViewportColumns = objCapWindow.getViewportColumns();
        int iViewportRows = objCapWindow.getViewportRows();

        boolean bRetValue = false;
        // True only when the logical size equals the viewport in both directions.
        if (iLogicalColumns == iViewportColumns && iLogicalRows == iViewportRows) {
            bRetValue = true;
        }
        return bRetValue;
    }

    //-----------------------------------//
    //         Exception  method
    //-----------------------------------//
    /**
    * createExceptionBadParam
    * When"0", a message becomes undetermined parameter error.
    **/
    protected void createExceptionBadParam(
        int iParam, String strParamName, Exception objException)
        throws JposException
    {
        String strMessage = "";
        // Always throws JPOS_E_ILLEGAL with extended code 1004, so callers need no return after
        // it. Index 0 gives the generic message, and any other index, including -1, names the
        // parameter.
        if (iParam == 0) {
            strMessage = "Parameter is illegal.";
        } else {
            strMessage = "\"" + strParamName + "\"" + " parameter is illegal.";
        }
        throw new JposException(
            JposConst.JPOS_E_ILLEGAL,
            1004,
            strMessage, objException);
    }

    /**
    * createExceptionCapability
    **/
    protected void createExceptionCapability(Exception objException)
        throws JposException
    {
        // Always throws JPOS_E_ILLEGAL with extended code 1003, so callers continue only when the
        // capability is present.
        throw new JposException(
            JposConst.JPOS_E_ILLEGAL,
            1003,
            "There is no function.", objException);
    }

    /**
    * createExceptionProgramError
    **/
    protected void createExceptionProgramError(
        String strFunctionName,Exception objException)
        throws JposException
    {
        // Can't be.
        throw new JposException(-1,
            strFunctionName,objException);
    }

    /**
    * createException
    **/
    protected void createException(DisplayImageException objImageException)
        throws JposException
    {
        int iImageErrorCode = objImageException.getErrorCode();
        int iErrorCode = 0;
        int iErrorCodeExtended = 0;
        String strMessage = objImageException.getMessage();

        // Override error
        switch(iImageErrorCode) {
        // Image codes map to JposConst values: 1 to 109 (no such item), 2 and 3 to 114 (extended)
        // with 201 or 202, 4 to 106 (illegal), and 11 to a bad width parameter. Any other code
        // gives -1 for both the error and the extended code.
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
            createExceptionBadParam(-1,"width",objImageException);
            break;
        default:
            iErrorCode = -1;
            iErrorCodeExtended = iErrorCode;
            break;
        }

        throw new JposException(iErrorCode, iErrorCodeExtended, strMessage, objImageException);
    }

    /**
    * createException
    **/
    protected void createException(DisplayIOException objIOException)
        throws JposException
    {
        int iNewErrorCode = 0;
        int iNewErrorCodeExtended = 0;
        String strNewMessage = objIOException.getMessage();
        Throwable objOriginalThrowable = objIOException.getThrowable();
        int iErrorCode = objIOException.getErrorCode();

        // Override error
        switch(iErrorCode)
        {
        // I/O codes map to JposConst values: 3 to 104 (no service) with its own message, 7 and 20
        // to 111 (failure), with 7 adding extended 1008, 30 to 107 (no hardware), and 31 and 32 to
        // 108 (offline). Any other code gives -1, with the I/O code as the extended code.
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
            // Code 100 carries a JposException that is rethrown unchanged. For 101 and 102, the
            // exception creator builds the result from the wrapped communication or printer-state
            // exception.
            throw (JposException)objOriginalThrowable;
        case 101:
            throw m_objExceptionCreator.createJposException((CommControlException)objOriginalThrowable);
        case 102:
            throw m_objExceptionCreator.createJposException((PrinterStateException)objOriginalThrowable, 7, false);
        default:
            iNewErrorCode = -1;
            iNewErrorCodeExtended = iErrorCode;
            break;
        }
        throw new JposException(
            iNewErrorCode, iNewErrorCodeExtended, strNewMessage, objIOException);
    }


}
