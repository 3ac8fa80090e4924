package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;

/**
 * Common service for POS printers.
 */
public abstract class CommonPrinterService extends CommonService
			implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
			POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

	//----------------------------------------
	// Member Field
	//----------------------------------------
	/** XML Parser */
	protected XMLParser m_objXMLParser = null;
	/** Device Structure Information */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	/** Port Initialization Structure  */
	protected PortInitStruct m_objPortInitStruct = null;
	/** Object of Port Control class */
	protected BasePortControl m_objPort = null;
	/** Device Setting */
	protected BasePrinterSetting m_objDeviceSetting = null;
	/** Printer Setting */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/** Station Setting */
	protected BaseStationSetting[] m_aobjStationSetting = {null,null,null,null,null};
	/** Printer State Discerner */
	protected BasePrinterState m_objConfirmState = null;
	/** Command Control Class */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null,null,null};
	/** Device capability */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	/** Transaction Print Instance */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null,null,null};
	/** Rotation print instance */
	protected BaseRotatePrint[] m_aobjRotatePrint = {null,null,null};
	/** Page mode instance */
	protected BasePageMode[] m_aobjPageMode = {null,null,null};
	/** Response Analyzer */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	/** Output to printer */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	/** Asynchronous Data Queue */
	protected AsyncDataQueue m_objDataQueue = null;
	/** Asynchronous Thread */
	protected AsyncThread m_objAsyncThread = null;
	/** Printer initialization */
	protected BasePrinterInitialization m_objPrinterInit = null;
	/** UPOS Exception Creator */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	/** <code>NVImageControl</code> NV Control Class */
	protected NVImageControl m_objNVControl=null;
	/** <code>ImageDataStruct</code> Image Data */
	protected ImageDataStruct[] m_aobjImageDataStruct = {null,null,null};
	/** <code>ImageCommandControl</code> Command List for NV */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

	/**
	 * This factory is null until assigned. Nothing in this class creates it.
	 */
	protected ImageControlFactory m_objImageControlFactory = null;
	/** <code>BaseSetBitmap</code> Set Bitmap Class */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null,null,null};
	/** Counted values by model */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/** Download Free Size */
	protected int m_iDownloadFreeSize = 0;
	/** Response data (Response is plural or excessive, Response is large) */
	protected byte[] m_abyResponseData = null;
	/** HashMap by model (BarCode)) */
	protected HashMap[] m_aMapBarCodeType = {null,null,null};
	/** character (internal code list) */
	protected HashMap m_objInternalCharList = null;
	/** Object synchronized, Wait of response error */
	protected Object m_objWaitErrorResponse = new Object();
	/** Response Status(ErrorCode) */
	protected int m_iErrorResponse = -1;
	/** Cod128 barcode type(Character Set.A/B/C/D) */
	protected int m_iCode128Type = 0;
	/** Code128 Auto-detect enabled */
	protected boolean m_bCode128AutoEnabled = false;
	/** Binary Conversion */
	protected int m_iBinaryConversion = 0;
	/** Slip Emphasis */
	protected int m_iSlipEmphasis = -1;
	/** Slip Index */
	protected int m_iCurrentSlipIndex = 1;
	/** Supported function */
	protected int m_iSupportFunction = 0;
	/** Cancel slip */
	protected volatile boolean m_bCancelSlip = false;
	/** Clear error */
	protected volatile boolean m_bClearError = false;
	/** initialize command */
	protected byte[] m_abyInitializeCommand = null;
	/** Device Reset count */
	protected int m_iResetCounter = 0;
	/** claim error count */
	protected int m_iClaimErrorCount = 0;
	/** Output Time During Direct IO */
	protected long m_lDirectIOOutputTime = 0;
	/** Direct IO event timeout */
	protected long m_iXMLDirectIOEventTimeout = 5000;
	/** Execute Obtaining Data To Analyze(Direct IO) */
	protected boolean m_bCreateResponseCommand = false;
	/** Append LF */
	protected boolean m_bAppendLF = false;
	/** Device Recovery                   */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	/** Setting Value Support Firmware Download (cap-property) */
	protected boolean m_bCapFirmwareSupport = false;
	/** Setting Value Support Buzzer (cap-property) */
	protected boolean m_bSupportBuzzer = false;
	/** Recently Used Station */
	protected int m_iLastSelectStation = -1;
	/** Port Type (XML) */
	protected int m_iXmlPortType = 0;
	/** Statistical information enabled(XML) */
	protected boolean m_bXmlSupportStats = false;
	/** Initialized XML thread execution interval */
	protected int m_iXmlInitThreadTime = 1000;
	/** J/OPOS Compatible Class */
	protected int m_iXmlJposCompatible = 0;
	/** Config file */
	protected String m_strXmlConfigFile = "";
	/** XML Initialize Response Timeout(XML) */
	protected int m_iXmlInitializeResponseTimeout = 1000;
	/** Memory switch */
	protected int m_iXmlMemorySwitch = 0;
	/** Output error option */
	protected int m_iXmlOutputErrorOption = 0;
	/** Output complete */
	protected int m_iXmlOutputCompleteType = 2;
	/** Print asynchronization */
	protected int m_iXmlAsyncProcessingSize = 2;
	/** Two Byte Character */
	protected int m_iXmlTwoByteCharacter = 0;
	/** Recipt Paper size (XML) */
	protected int m_iXmlRecPaperSize = 80;
	/** 2-Colors(XML) */
	protected boolean m_bXmlTwoColor = false;
	/** The color that corresponds to Custom1(XML) */
	protected int m_rgbXmlCustom1Color = 0;
	/** Halftone(XML) */
	protected int m_iXmlHalftone = 0;
	/** NVRAM is used?(XML) */
	protected boolean m_bXmlUsedNVRAM = false;
	/** Reduction level of NVRAM (XML) */
	protected int m_iXmlNVRAMLevel = 1;
	/** Eject slip to reverse direction(XML) */
	protected boolean m_bXmlSlpReverseEject = false;
	/** Characters that use the international character set(XML) */
	protected boolean m_bXmlUsedInterCharacterSet = false;
	/** Transmit timeout(XML) */
	protected long m_lXmlTransmitTimeout =  30000;
	/** Slip clamp time(XML) */
	protected int  m_iXmlSlipClampTime = 0;

	/** Firmware support(XML) */
	protected boolean m_bXmlSupportFirmware = false;

	/** Progress range */
	protected int m_iXmlFirmProgressRange = 0;
	/** Record Logger */
    protected boolean m_bXmlFirmRecordLog = false;
    /** Notify all progress events */
    protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	/** Log file name */
    protected String m_strXmlFirmLogFileName = null;
	/** Log file size */
    protected int m_iXmlFirmLogFileSize = 0;
    /** Output Buffer Size */
	protected int m_iXmlOutputBufferSize = 62;

	/** Support Buzzer*/
	protected boolean m_bXmlSupportBuzzer = false;

    /** Minimum number of elements per barcode module(XML) */
    protected int m_aiBarcodeMinimumModuleElement[] = {0,0,0};

	/** Response Analyze Class name(XML) */
	protected String m_strXmlResAnalyzeClass = null;
	/** Output class name(XML) */
	protected String m_strXmlOutputClass = null;
	/** Asynchronous control class name(XML) */
	protected String m_strXmlAsyncThreadClass = null;
	/** Exception creating class name(XML) */
	protected String m_strXmlExceptionClass = null;
	/** Initialization class name(XML) */
	protected String m_strXmlInitClass = null;
	/** Command instance class name(XML) */
	protected String m_strXmlCmdSetClass = null;
	/** Normal Print Instance class name(XML) */
	protected String m_strXmlNormalClass = null;
	/** Transaction Print Instance class name(XML) */
	protected String m_strXmlTransClass = null;
	/** Rotation print class name(XML) */
	protected String m_strXmlRotateClass = null;
	/** page mode class name(XML) */
	protected String m_strXmlPageModeClass = null;
	/** Command instance class name(XML) */
	protected String[] m_astrXmlCmdSetClass = {null,null,null};
	/** Normal Print Instance class name(XML) */
	protected String[] m_astrXmlNormalClass = {null,null,null};
	/** Transaction Print Instance class name(XML) */
	protected String[] m_astrXmlTransClass = {null,null,null};
	/** Rotation print class name(XML) */
	protected String[] m_astrXmlRotateClass = {null,null,null};
	/** page mode class name(XML) */
	protected String[] m_astrXmlPageModeClass = {null,null,null};
	/** Statistics information class name(XML) */
	protected String m_strXmlStatisticsClass = null;
	/** Firmware class name(XML) */
	protected String m_strXmlFirmwareClass = null;
	/** Response Analyze Class(Assemble) */
	protected String m_strXmlResAnalyzeClassAssem = null;
	/** Output class name(XML)(Assemble) */
	protected String m_strXmlOutputClassAssem = null;
	/** Asynchronous control class name(XML)(Assemble) */
	protected String m_strXmlAsyncThreadClassAssem = null;
	/** Exception creating class name(XML)(Assemble) */
	protected String m_strXmlExceptionClassAssem = null;
	/** Initialization class name(XML)(Assemble) */
	protected String m_strXmlInitClassAssem = null;
	/** Command instance class name(XML)(Assemble) */
	protected String m_strXmlCmdSetClassAssem = null;
	/** Normal Print Instance class name(XML)(Assemble) */
	protected String m_strXmlNormalClassAssem = null;
	/** Transaction Print Instance class name(XML)(Assemble) */
	protected String m_strXmlTransClassAssem = null;
	/** Rotation print class name(XML)(Assemble) */
	protected String m_strXmlRotateClassAssem = null;
	/** page mode class name(XML)(Assemble) */
	protected String m_strXmlPageModeClassAssem = null;
	/** Command instance class name(XML)(Assemble) */
	protected String[] m_astrXmlCmdSetClassAssem = {null,null,null};
	/** Normal Print Instance class name(XML)(Assemble) */
	protected String[] m_astrXmlNormalClassAssem = {null,null,null};
	/** Transaction Print Instance class name(XML)(Assemble) */
	protected String[] m_astrXmlTransClassAssem = {null,null,null};
	/** Rotation print class name(XML)(Assemble) */
	protected String[] m_astrXmlRotateClassAssem = {null,null,null};
	/** page mode class name(XML)(Assemble) */
	protected String[] m_astrXmlPageModeClassAssem = {null,null,null};
	/** Statistics information class name(XML)(Assemble) */
	protected String m_strXmlStatisticsClassAssem = null;
	/** Firmware class name(XML)(Assemble) */
	protected String m_strXmlFirmwareClassAssem = null;

	/**
	 * <p>Image Data Kind</p>
	 */
	public  static int imageDataType = 0;

	/** pre-initialization */
	protected BasePrinterInitialization m_objPrinterPreInit = null;
	/** Initialized? */
	protected boolean m_bInitialized = false;
	/** During device enable */
	protected boolean m_bDuringDeviceEnabled = false;
	/** Status update execution */
	protected boolean m_bStatusUpdateDone = false;
	/** Notify StatusUpdateEvent at initialization */
	protected boolean m_bInitNotifyStatusUpdate = false;
	/** Delay time */
	protected long m_lDelayTime = -1;

	/** Error check state */
	protected int m_iCheckError = 0;
	/** Start time for the check */
	protected long m_lStartTimeForCheck = 0;

	/** Serial number */
	protected String m_strSerialNumber = "";
	/** Setbitmap execution switch */
	public static boolean m_setBitmap = false;
	/** Selected bitmap number */
	public static int m_bitmapNumber = 0;
	
	/**Setting receipt width per character */
    protected String m_strXmlRecCharactersPerLine = "";
	/**Setting slip width per character */
    protected String m_strXmlSlipCharactersPerLine = "";
	/** Receipt Line Spacing */
    protected int m_iXmlRecLineSpacing = -1;
	/** Slip Line Spacing */
    protected int m_iXmlSlipLineSpacing = -1;

	// extention font setting
	protected int m_iXmlDefaultCodePage = -1;
	
	/**
	 * Extension font settings are held as raw strings and start out null. They are not parsed
	 * here.
	 */
	protected String m_strXMLExFontCodePage = null;
	protected String m_strXMLExFontBaseLine = null;
	protected String m_strXMLExFontCount = null;
	protected String m_strXMLExFontHeight = null;
	protected String m_strXMLExFontWidht = null;
	protected String m_strXMLExFontLineFeed = null;
	protected String m_strXMLExFontRegistered = null;
	protected String m_strXMLExFontStation = null;

	/** Extension font assist object */
    protected ExtentionFontHelper m_objExFontHelper = null;
	// extention font setting end

	/** Gradation Type */
	protected int m_iGradationType = 0;
	/** Stop melody */
	protected volatile boolean m_bMelodyStop = false;

	/** Short & Long Melody. */
	protected int [][] m_iMelodyParameter = null;

	/**use rotate font on slip */
	protected boolean m_bIsSlipRotateFontType = false;
	/**
	 * This sits beside m_bIsSlipRotateFontType and defaults to 0.
	 */
	protected int     m_iSlipRotateFontType = 0;

    /** endorse font */
	protected boolean m_bEndorseFont = false;
	/**setting endorse print width per character */
    protected String m_strXmlEndorseCharactersPerLine = "";
	/** endorse line spacing */
    protected int m_iXmlEndorseLineSpacing = -1;

	/** USB Serial Communication */
	protected boolean m_bUSBSerialCompatible = false;
	/** USB Serial Communication(CapFunction) */
	protected boolean m_bIsFunction_USBSerialCompatible = false;
	/** Barcode symbology(XML) */
	protected int m_iBarCodeSymbology = 0;
	/** Command execute in offline */
	protected boolean m_bOfflineCommandExecuteSetting = false;
	/** Whether offline command can execute or not on offline */
	protected boolean m_bOfflineCommandExecute = false;

	protected int m_iSelectRecFontAB = 0;

	/** Slip Paper Type(XML) */
	protected int m_iSlipPaperType = 2;
	/** Use(XML) select function for slip paper type */
	protected boolean m_bSelectSlipPaperFunc = false;

    protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	/**
	 * Code128, GS1-128 and QR settings start at 0 or false here.
	 */
	protected int m_iXMLCode128CompactPrintMode = 0;
	protected int m_iXMLEnabledCode128Auto = 0;
	protected boolean m_bXMLGS1128GSReplace = false;
	protected int m_iXMLQRCodeErrorCorrection = 0;

	/**
	 * All PDF417 settings start at -1, unlike the Code128 and QR settings above, which start at 0.
	 */
	protected int m_iXMLPDF417ErrorCorrection = -1;
	protected int m_iXMLPDF417CompactMode = -1;
	protected int m_iXMLPDF417ColumnCount = -1;
	protected int m_iXMLPDF417RowCount = -1;
	protected int m_iXMLPDF417Height = -1;

	/** High-quality image printing */
	protected boolean m_bXMLHighQualityImagePrint = false;

	/**
	 * This array stays null until filled, and no length is fixed here, so readers must allow for
	 * null.
	 */
	protected int m_aiXMLRelationKeycodeBitmapNumber[] = null;

	/** Larger barcode module size */
	protected boolean m_bXMLBarcodeLargerModuleSize = false;

	protected boolean m_bXMLBarcodeCompression = false;

	/** Execute forced character replacement */
	protected boolean m_bXMLForceCharacterReplace = true;
	/** Unicode character conversion control */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /** Correction level */
	protected int m_iXMLAztecErrorCorreaction = 23;
	/** Compact mode */
	protected int m_iXMLAztecCombactMode = 0;

	//----------------------------------------
	// POSPrinterService114 Implementation
	//----------------------------------------
	public synchronized void open(String strLogicalName, EventCallbacks cb)
		throws JposException {
		// serviceOpen runs first and serviceClose runs last in close, so the two calls frame
		// everything else this service sets up.
		serviceOpen(strLogicalName, cb, 3);

        // The Linux check below reads m_iXmlPortType after these two calls, so they must stay
        // ahead of it.
        initializeServiceSetting();
        initializeClassSetting();
		// This is an exact, case-sensitive match on the os.name property, so other Unix-like
		// systems pass this check.
		String strOS = System.getProperty("os.name");
		//the USB class can not be supported on Linux environment  so exception is thrown.
		if(strOS.equals("Linux") && m_iXmlPortType == 6){
	        // This is thrown before createCommInstance, so no port object has been created yet
	        // when open fails here.
	        throw new JposException(106, 1003, "Function is not supported.");
		}

		// create comm instance
		createCommInstance();
		// Unicode control is set up between the comm and command instances, and close releases it
		// through deleteUnicodeControl.
		initializeUnicodeControl();
		// create command instance
		createCommandInstance();
		// Properties are initialized after the command instances exist and before the extension
		// font step that follows.
		initializeProperties();

		// extention font setting
		initializeCommonPropertiesByExtentionFont();

		// Firmware and command setup sit between the common and the per-device extension font
		// steps, so keep both font calls around them in this order.
		initializeFirmware();
		initializeUsingCommand();

		// extention font setting
		initializePropertiesByExtentionFont();

		// Image setting is the last instance setup before the checkHealth configuration.
		initializeImageSetting();

		// Set the supported checkHealth levels and the checkHealth dialog
        setSupportCheckHealth(7);

        // The dialog title, message and button label are fixed English text, the same for every
        // device.
        super.configCheckHealthDialog("POSPrinter Service", "Click [Print] button.", true, "Print");

		// Reset the default station
		resetDefaultStation();

		// A missing or non-numeric ServiceObjectVersion makes Integer.parseInt throw
		// NumberFormatException. The catch below turns that, and any other failure here, into a
		// JposException.
		try{
			String strSOVersion = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			String strDeviceDesc    = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated	    = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "UpdatedYear");
			createDeviceDescription(strDeviceDesc, strUpdated);
		}catch (Exception ex) {
			// The service is closed before rethrowing, so a failed open does not leave it half set
			// up. The event thread has not started yet, so there is nothing to stop here.
			serviceClose();
			// The original exception is kept as the cause, and its message is passed on.
			throw new JposException(-1, ex.getMessage(), ex);
		}

		// The event thread starts only after every step above has succeeded, so no failure path in
		// open leaves it running.
		startEventThread();
		// The state is set last, so the new state shows only once open has fully finished.
		m_objProperties.setState(2);
	}

	/**
	 * close is synchronized like open, so the two never interleave on the same instance.
	 */
	@Override
	public synchronized void close() throws JposException {
		// This check runs before any teardown, so close on a service that is not open does nothing
		// beyond this check.
		checkOpen();
		// release runs only while the device is claimed, so closing an unclaimed device skips it.
		if(m_objProperties.getClaimed()){
			release();
		}
		// APM termination happens before any instance is deleted.
		NativeAdditionalProcessingModule.terminateAPM();

		// Page mode, bitmap and image objects go first. Command, firmware, property and comm
		// instances follow, roughly the reverse of the order open builds them.
		deletePageModeInstance();
		deleteSetBitmapInstance();
		deleteImageCommandStruct();
		deleteImageDataStruct();
		deleteUnicodeControl();

		// Command instances are deleted before comm instances, the reverse of open, where comm is
		// created first.
		deleteCommandInstance();
		deleteFirmware();
		deletePropInstance();
		deleteCommInstance();
		deleteOtherInstance();

		// The event thread stops after the instances are gone, mirroring open, where it is started
		// last.
		stopEventThread();

		// serviceClose stays last, matching serviceOpen as the first step of open.
		serviceClose();
	}

}
