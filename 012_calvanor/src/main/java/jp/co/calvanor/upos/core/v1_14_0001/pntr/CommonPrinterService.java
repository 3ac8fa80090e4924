package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.util.HashMap;
import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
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
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;
import java.util.Arrays;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageStruct;
import jpos.events.DirectIOEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jpos.JposConst;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jpos.POSPrinterConst;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import java.util.StringTokenizer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateInkStruct;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PDF417OptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.QRCodeOptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;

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
	        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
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
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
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

    //------------------------------------------------------------------
    // XML VERSION CONVERT
    //------------------------------------------------------------------
    /**
     * Initialize the Service Setting Data from XML File.
     * ServiceSetting　Initialize
     * @exception JposException Occur in JposExceptionCode 104
     *                          If file information is not found in XML or information can't be acquired.
     */
    protected void initializeServiceSetting() throws JposException {
        // Buffer Length
        int iBufSize                                    = 0;

        int        iStationIndex                        = 0;

        //-----------------------------------------------
        // 設定値クリア
        //-----------------------------------------------
        //----------- 主にSetup --------------//
        m_iXmlPortType                      = 0;
        // Values are cleared first so that a missing key falls back to a known default instead of
        // a value from an earlier call. Line spacing, code page, output buffer size, gradation,
        // endorse font, slip clamp time and the offline flags are not cleared here.
        m_iXmlInitializeResponseTimeout     = 1000;
        m_iXmlMemorySwitch                  = 0;
        m_iXmlOutputErrorOption             = 0;
        // OutputCompleteType defaults to 2, the one type for which AsyncProcessingSize is read
        // below.
        m_iXmlOutputCompleteType            = 2;
        m_iXmlAsyncProcessingSize           = 2;

        m_iXmlTwoByteCharacter              = 0;
        m_iXmlRecPaperSize                  = 80;
        m_bXmlTwoColor                      = false;
        m_rgbXmlCustom1Color                = 0x000000;
        m_iXmlHalftone                      = 0;
        m_strXmlRecCharactersPerLine        = "";
        m_strXmlSlipCharactersPerLine       = "";
        m_bXmlUsedNVRAM                     = false;
        m_iXmlNVRAMLevel                    = 1;
        m_bXmlSlpReverseEject               = false;
        m_bXmlUsedInterCharacterSet         = false;
        m_lXmlTransmitTimeout               = 30000;
        m_bXmlSupportStats                  = false;
        m_iXmlInitThreadTime                = 1000;

        m_bXmlSupportFirmware               = false;
        // These reset values differ from the field initializers (10, true, true, "Firmware.log",
        // 1000 against 0, false, false, null, 0). The catch blocks below restore the same values,
        // so a missing firmware key always ends with them.
        m_iXmlFirmProgressRange             = 10;
        m_bXmlFirmRecordLog                 = true;
        m_bXmlFirmNotifyAllProgressEvents   = true;
        m_strXmlFirmLogFileName             = "Firmware.log";
        m_iXmlFirmLogFileSize               = 1000;

        m_bXmlSupportBuzzer                 = false;

        m_strXmlEndorseCharactersPerLine    = "";

        // BC Normal Round
        Arrays.fill( m_aiBarcodeMinimumModuleElement , 0 );

        //-----------------------------------------------
        // Setup
        //-----------------------------------------------
            //
        // 電文送信時待ち時間設定値
        //
        try {
            // DirectIOEventTimeout is read before the required keys and is not reset above. When
            // the key is missing it keeps its current value, 5000 ms unless set earlier.
            m_iXMLDirectIOEventTimeout                  = m_objEntry.getIntValue("DirectIOEventTimeout");
        } catch (Exception exception) {
            //  範囲外なので既定値をそのまま利用
        }
        //
        // Access to XML data
        //
        try {
            // XML storage folder path
            m_strXmlConfigFile                          = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception exception) {
            // Exception - Access to setting file failure
            throw new JposException (104, "The information is not described in XML.");
        }


        //
        // Printer device name.
        //
        try {
            // ConfigurationFile, PhysicalPrinterName and PortType are the only keys whose absence
            // aborts with code 104; all other keys fall back to a default. A throw here leaves
            // every later field at its reset or prior value.
            m_strPhysicalDeviceName                     = m_objEntry.getStringValue("PhysicalPrinterName");
        } catch (Exception exception) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        //
        // Port type generate per setting.
        //
        try {
            m_iXmlPortType                              = m_objEntry.getIntValue("PortType");
        } catch (Exception exception) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        // Port types 3 and 5 turn on buzzer support whatever the SupportBuzzer key says. This
        // method only ever sets m_bSupportBuzzer to true, so it ends true if either the port type
        // or SupportBuzzer asks for it.
        if((m_iXmlPortType == 3) || (m_iXmlPortType == 5)) {
            m_bSupportBuzzer = true;
        }

        //
        // No response timeout of time spent have been referred.
        //
        try {
            m_iXmlInitializeResponseTimeout             = m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Printer settings.
        //
        try {
            m_iXmlMemorySwitch                          = m_objEntry.getIntValue("MemorySwitch");
        } catch (Exception exception) {
            // デフォルト値を維持
        }

        //
        // Error OutputErrorOption - 印字エラー回復設定
        //
        try {
            m_iXmlOutputErrorOption                     = m_objEntry.getIntValue("OutputErrorOption");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 同期/非同期設定
        //
        try {
            m_iXmlOutputCompleteType                    = m_objEntry.getIntValue("OutputCompleteType");
        } catch (Exception e) {
            // 範囲外なので既定値をそのまま利用
        }

        // 非同期処理として動作しうる最大処理数の設定
        if (m_iXmlOutputCompleteType ==2) {
            // Only OutputCompleteType 2 reads AsyncProcessingSize, falling back to 2 when the key
            // is missing or invalid. Every other type forces a size of 1 in the else branch.
            try {
                m_iXmlAsyncProcessingSize   = m_objEntry.getIntValue("AsyncProcessingSize");
            } catch (Exception e) {
                // 範囲外なのでデフォルトの値をそのまま利用
                m_iXmlAsyncProcessingSize   = 2 ;
            }
        } else {
            m_iXmlAsyncProcessingSize   = 1 ;
        };

        try {
            m_iXmlTwoByteCharacter                      = m_objEntry.getIntValue("TwoByteCharacter");
        } catch (Exception exception) {
            // デフォルト値を維持
        }

        //
        // Receipt paper size.
        //
        try {
            m_iXmlRecPaperSize                          = m_objEntry.getIntValue("RecPaperSize");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 2 Color print is supported.
        //
        try {
            m_bXmlTwoColor                              = m_objEntry.getBooleanValue("TwoColor");
        } catch (Exception e) {
            m_bXmlTwoColor = false;
        }

        //
        // カスタムカラー1値取得
        //
        if(m_bXmlTwoColor) {
            try {
                // Integer.decode accepts decimal, "0x", "0X" or "#" hex, and leading-zero octal,
                // so "0xFF0000" and "#FF0000" both give 0xff0000. A missing or unparsable value
                // falls back to 0xff0000. With TwoColor off, the color is forced to 0x000000.
                m_rgbXmlCustom1Color                    = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
            } catch(Exception exception) {
                m_rgbXmlCustom1Color = 0xff0000;  // デフォルト設定
            }
        }
        else {
            m_rgbXmlCustom1Color = 0x000000;
        }

        //
        // Advanced halftone processing of the image data is supported.
        //
        try {
            m_iXmlHalftone                                = m_objEntry.getIntValue("Halftone");
        } catch(Exception exception) {
            //初期値のまま
        }

        //
        // Receipt characters per line.
        //
        try {
            m_strXmlRecCharactersPerLine                = m_objEntry.getStringValue("RecCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Slip characters per line.
        //
        try {
            m_strXmlSlipCharactersPerLine               = m_objEntry.getStringValue("SlipCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Receipt line spacing.
        //
        try {
            m_iXmlRecLineSpacing                      = m_objEntry.getIntValue("RecLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Slip line spacing.
        //
        try {
            m_iXmlSlipLineSpacing                     = m_objEntry.getIntValue("SlipLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Default code page.
        //
        try {
            m_iXmlDefaultCodePage                       = m_objEntry.getIntValue("DefaultCodePage");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // NV image usage
        //
        try {
            m_bXmlUsedNVRAM                             = m_objEntry.getBooleanValue("UsedNVRAM");
        } catch (Exception e) {
            m_bXmlUsedNVRAM = false;
        }

        //
        // NV画像種類設定
        //
        if(m_bXmlUsedNVRAM) {
            try {
                // NVRAMControlLevel is read only when UsedNVRAM is true. Otherwise, and on a read
                // failure, the level is 1.
                m_iXmlNVRAMLevel                        = m_objEntry.getIntValue("NVRAMControlLevel");
            } catch (Exception exception) {
                m_iXmlNVRAMLevel = 1;
            }
        }
        else {
            m_iXmlNVRAMLevel = 1;
        }

        //
        // Immediate reversal mode SLP.
        //
        try {
            m_bXmlSlpReverseEject                       = m_objEntry.getBooleanValue("SlpReverseEject");
        } catch (Exception e) {
            m_bXmlSlpReverseEject = false;
        }

        //
        // UsedInterCharacterSet
        //
        try {
            m_bXmlUsedInterCharacterSet                 = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        } catch (Exception exception) {
            //初期値のまま
        }

        //
        // Printing wait time - PrinterTransmitTimeout
        //
        try {
            m_lXmlTransmitTimeout                       = m_objEntry.getLongValue("PrinterTransmitTimeout");
        } catch (Exception exception) {
            //初期値のまま(30秒)
        }

        //
        // XMLからStatistics情報を取得する
        //
        try {
            m_bXmlSupportStats                          = m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception e) {
            m_bXmlSupportStats  = false;
        }

        //
        // Thread time. Init処理用待ち時間XML情報保持変数
        //
        try {
            m_iXmlInitThreadTime                        = m_objEntry.getIntValue("InitializeThreadTime");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // POSPrinterSlpClampTime
        //
        try {
                // POSPrinterSlpClampTime is tried first, and DefaultSlpClampTime only when that
                // fails. If both fail, m_iXmlSlipClampTime keeps its value, because it is not
                // cleared at the start of this method.
                m_iXmlSlipClampTime                             = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        }catch (Exception exception) {
            //変換エラー時はXMLの旧データ名を確認
            try {
                    m_iXmlSlipClampTime                         = m_objEntry.getIntValue("DefaultSlpClampTime");
            }catch (Exception e) {
          //初期値のまま
            }
        }


        //
        // Support OPOS Firmware
        //
        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception Exception) {
        	//Firmwareのサポートを行わない設定とする。
        	m_bXmlSupportFirmware = false;
        }
        // The capability follows the XML flag, so it is false whenever SupportFirmware is missing
        // or unreadable.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        //
        // Firmware progress range.
        //
        try {
            m_iXmlFirmProgressRange                     = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception exception) {
            m_iXmlFirmProgressRange = 10;
        }

        //
        // Firmware log file flag.
        // TRUE：  ログファイルを作成する.
        //
    	try {
            m_bXmlFirmRecordLog                         = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception Exception) {
        	//ログファイルを出力する設定とする。
        	m_bXmlFirmRecordLog = true;
        }

        //
        // Firmware All Progress log Flag.
        // TRUE：all file record
        //
    	try {
            m_bXmlFirmNotifyAllProgressEvents           = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception Exception) {
        	//すべてのファイルのログを出力する設定とする。
        	m_bXmlFirmNotifyAllProgressEvents = true;
        }

        //
        // Firmware log file name.
        // default - "Firmware.log"
        //
        try {
            m_strXmlFirmLogFileName                     = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception Exception) {
        	//log file nameを初期化
        	m_strXmlFirmLogFileName = "Firmware.log";
        }

        //
        // Firmware log file size.
        //
    	try {
            m_iXmlFirmLogFileSize                       = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception Exception) {
        	//log file sizeを初期化
        	m_iXmlFirmLogFileSize = 1000;
        }

        //
        // Output buffer size.
        //
        try {
            m_iXmlOutputBufferSize                      = m_objEntry.getIntValue("OutputBufferSize");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // Support buzzer.
        //
        try {
            m_bXmlSupportBuzzer                         = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception exception) {
            // 範囲外
        }
        // This can turn buzzer support on but never off, so support already enabled by the port
        // type stays.
        if(m_bXmlSupportBuzzer == true) {
            m_bSupportBuzzer = true;
        }

        //
        // 高さ・バーコード幅
        //

        //  Journal
        iStationIndex   = 2;
        // Indices follow m_aiBarcodeMinimumModuleElement: 0 receipt, 1 slip, 2 journal. Each
        // station reads its own key and falls back to 0 on its own, so the reading order does not
        // matter.
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //  Receipt
        iStationIndex   = 0;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //  Slip
        iStationIndex   = 1;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //
        // 中間調記録方式
        //
        try {
            // The gradation type changes only when the key parses; it is not cleared above.
            int iValue                      = m_objEntry.getIntValue("GradationMethod");
            m_iGradationType                = iValue;
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // Endorse font mode
        //
            int iValue = 0;
        try {
            // Only 1 (mode 1, false) and 2 (mode 2, true) change m_bEndorseFont; other values and
            // a missing key leave it as it was. iValue is reused by later settings.
            iValue = m_objEntry.getIntValue("EndorseFontMode");
            switch( iValue ) {
                case 1:  m_bEndorseFont = false; break;
                case 2:  m_bEndorseFont = true;  break;
                       default : break;
            }

        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 印字設定 - Endorse L/S
        //
        try {
            m_iXmlEndorseLineSpacing                    = m_objEntry.getIntValue("EndorseLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 印字設定 - Endorse Character/Line値
        //
        try {
            m_strXmlEndorseCharactersPerLine            = m_objEntry.getStringValue("EndorseCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Access Upos_USB_Serial
        //
        try {
            boolean bValue = m_objEntry.getBooleanValue("Upos.USB_Serial");
            if (true == bValue) {
                // Compatibility needs the key to be true, PortType to be 2 and
                // m_bIsFunction_USBSerialCompatible to be set. A missing key leaves
                // m_bUSBSerialCompatible unchanged.
                if (2 == m_iXmlPortType && m_bIsFunction_USBSerialCompatible) {
                    m_bUSBSerialCompatible = true;
                }
                else {
                    m_bUSBSerialCompatible = false;
                }
            }
            else {
                m_bUSBSerialCompatible = false;
            }
        } catch (Exception exception) {
        }

        //
        // OfflineCommandExecute
        //
        try {
            m_bOfflineCommandExecuteSetting             = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // OfflineCommandExecute Initialize
        //
        try {
            m_bOfflineCommandExecute                    = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // SlipPaperType/type
        //
        try {
                iValue = m_objEntry.getIntValue("SlipPaperType");
                // Only 1 and 2 are accepted; any other value keeps the current type, 0x02 by
                // default.
                switch (iValue) {
                      case 1:  m_iSlipPaperType = 1; break;
                      case 2:  m_iSlipPaperType = 2; break;
                    default : break;
                }
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }
        //
        // DefaultICSMatchingUnicodeModule
        //
        try {
            m_bXMLDefalutICSMatchingUnicodeModule       = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Code128CompactPrint
        //
        try {
            m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
            // Modes 1 and 2 switch m_iCode128Type to 2. Modes 3 and 4 are kept in the mode field
            // but leave m_iCode128Type untouched. Any other value resets the mode to 0. This
            // method never sets m_iCode128Type back.
            switch( m_iXMLCode128CompactPrintMode ){
                case 1:
                case 2:
                        m_iCode128Type = 2;
                        break;
                case 3:
                case 4:
                       // 未サポート
                       break;
                default : m_iXMLCode128CompactPrintMode = 0;
                          break;
            }
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // EnabledCode128Auto
        //
        try {
            m_iXMLEnabledCode128Auto = m_objEntry.getIntValue("EnabledCode128Auto");
            // Only 0 to 2 are kept; any other value or a read failure gives 0.
            switch( m_iXMLEnabledCode128Auto ){
                case 0:
                case 1:
                case 2: break;
                default : m_iXMLEnabledCode128Auto = 0;
                          break;
            }
        } catch (Exception exception) {
            m_iXMLEnabledCode128Auto        = 0;
        }

        //
        // Code128Replace
        //
        try {
            iValue = m_objEntry.getIntValue("GS1-128GSReplace");
                // Only 1 enables the replacement; any other number or a missing key disables it.
                if (iValue == 1){
                    m_bXMLGS1128GSReplace = true;
                } else {
                    m_bXMLGS1128GSReplace = false;
                }
        } catch (Exception exception) {
            m_bXMLGS1128GSReplace       = false;
        }

        //
        // QRCodeErrorCorrection
        //
        try {
            m_iXMLQRCodeErrorCorrection = m_objEntry.getIntValue("QRErrorCorrection");
                // QR error correction must be 0 to 3; a value outside that range, or a read
                // failure, gives 0.
                if (0 > m_iXMLQRCodeErrorCorrection || 3 < m_iXMLQRCodeErrorCorrection) {
                      m_iXMLQRCodeErrorCorrection = 0;
                }
        } catch (Exception exception) {
            m_iXMLQRCodeErrorCorrection = 0;
        }

        //
        // PDF417ErrorCorrection
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417ErrorCorrection");
            // The accepted ranges are 0 to 8 and 10 to 400. The value 9, negatives and anything
            // above 400 leave the field at -1 (unset) or its earlier value. The boolean &
            // evaluates both sides, which gives the same result here as &&.
            if(0 <= intValue & 8 >= intValue){
                m_iXMLPDF417ErrorCorrection = intValue;
            }
            if(10 <= intValue & 400 >= intValue){
                m_iXMLPDF417ErrorCorrection = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417CompactMode
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417CompactMode");
            // Only 0 or 1 is stored; otherwise the field stays at -1 or its earlier value.
            if(intValue == 0 | intValue == 1){
                m_iXMLPDF417CompactMode = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417ColumnCount
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417ColumnCount");
            // Only 0 to 90 columns are stored.
            if(0 <= intValue & 90 >= intValue){
                m_iXMLPDF417ColumnCount = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417RowCount
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417RowCount");
            // Only 0 and 3 to 90 are stored; 1, 2, negatives and values above 90 are ignored.
            if(intValue == 0){
                m_iXMLPDF417RowCount = intValue;
            }
            if(3 <= intValue & 90 >= intValue){
                m_iXMLPDF417RowCount = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417Height
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417Height");
            // Only 1 to 8 dots are stored.
            if(1 <= intValue & 8 >= intValue){
                m_iXMLPDF417Height = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // 高画質印字設定
        //
        try {
            int iValue2 = m_objEntry.getIntValue("HighQualityImagePrint");
            // Only 1 enables high quality printing and any other parsed value disables it. A read
            // failure leaves the flag unchanged.
            switch(iValue2){
                case 1 :
                    m_bXMLHighQualityImagePrint = true;
                    break;
                default :
                    m_bXMLHighQualityImagePrint = false;
                    break;
            }
        } catch (Exception e) {
        }

        //
        // RelationKeycodeBitmapNumber
        //
        try {
            // The keycode table is parsed only when UsedNVRAM is true; otherwise
            // m_aiXMLRelationKeycodeBitmapNumber keeps its current value, null by default. A
            // missing key or any non-numeric field leaves through the outer catch and ends the
            // whole parse, but groups already appended are kept.
            if(m_bXmlUsedNVRAM == true) {
                String [] strRelationKeycodeBitmapNumber    = null;
                String [] strTempRelationKeycode            = null;
                int [] aiTempRelationKeycode1Set            = null;
                // カンマ区切りで分割
                strRelationKeycodeBitmapNumber = m_objEntry.getStringValue("RelationKeycodeBitmapNumber").split(",");
                iValue = 0;
                aiTempRelationKeycode1Set = new int[5];
                iBufSize = 0;
                int iIndex = 0;
                int[] aiBuffer = null;
                // Groups are comma separated and each must hold exactly five colon separated
                // integers. For example, "1:65:66:0:0,2:67:68:0:0" yields {1, 65, 66, 0, 0, 2, 67,
                // 68, 0, 0}. A group with any other field count is skipped.
                for(int iIndexKey = 0; iIndexKey < strRelationKeycodeBitmapNumber.length; iIndexKey++){
                    // コロン区切りで分割
                    strTempRelationKeycode = strRelationKeycodeBitmapNumber[iIndexKey].split(":");
                    if(strTempRelationKeycode.length == 5){
                        iIndex = 0;

                        for(int iIndexKeycode = 0; iIndexKeycode < strTempRelationKeycode.length; iIndexKeycode++){
                            iValue = 0;
                            iValue = Integer.parseInt(strTempRelationKeycode[iIndexKeycode]);
                            // A group has exactly five fields, so the remainder equals the field
                            // index. Field 0 must be 1 to 20, and fields 1 and 2 must be 32 to
                            // 126. A value outside these ranges breaks out before iIndex reaches
                            // 5, so nothing from that group is stored, and iIndex starts again at
                            // 0 for the next group.
                            if((iIndexKeycode % 5 == 0)){
                                // キーコード番号
                                if((1 <= iValue & 20 >= iValue) == false){
                                    // 範囲外
                                    break;
                                }
                            }
                            else if((iIndexKeycode % 5 == 1) || (iIndexKeycode % 5 == 2)){
                                // キーコード
                                if((32 <= iValue & 126 >= iValue) == false){
                                    // 範囲外
                                    break;
                                }
                            }
                            else if((iIndexKeycode % 5 == 3)){
                                // 定数．範囲は確認しない
                            }
                            else if((iIndexKeycode % 5 == 4)){
                                // 定数．範囲は確認しない
                            }
                            // Fields 3 and 4 are stored without a range check.
                            aiTempRelationKeycode1Set[iIndex++] = iValue;

                            // 5値そろったら格納処理を行う.
                            if(iIndex == 5){
                                // [0] 登録Number
                                // [1] Keycode1
                                // [2] Keycode2
                                // [3] 定数
                                // [4] 定数

                                iBufSize = 0;
                                // The first accepted group finds the array null and copies
                                // nothing. Each later group copies the existing entries into a new
                                // array five longer and adds its own five, so the length is always
                                // a multiple of five.
                                if(m_aiXMLRelationKeycodeBitmapNumber != null){
                                    iBufSize = m_aiXMLRelationKeycodeBitmapNumber.length;
                                }
                                // Keycode1Setを追加するエリアを確保する．
                                aiBuffer = new int[iBufSize + aiTempRelationKeycode1Set.length];

                                // 登録済みのデータと今回のKeycode1Setをコピーする
                                if(iBufSize > 0){
                                    System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
                                }
                                System.arraycopy(aiTempRelationKeycode1Set, 0, aiBuffer, iBufSize, aiTempRelationKeycode1Set.length);
                                m_aiXMLRelationKeycodeBitmapNumber = aiBuffer;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            //何もしない
        }

        //
        // BarcodeLargerModuleSize
        //
        try {
            iValue = m_objEntry.getIntValue("BarcodeLargerModuleSize");
            // Only 1 enables larger modules; any other value or a missing key disables them.
            if (iValue == 1){
                m_bXMLBarcodeLargerModuleSize = true;
            } else {
                m_bXMLBarcodeLargerModuleSize = false;
            }
        } catch (Exception exception) {
            m_bXMLBarcodeLargerModuleSize       = false;
        }

        //
        // BarcodeCompression
        //
        try {
            iValue = m_objEntry.getIntValue("BarcodeCompression");
            // Only 1 enables compression; any other value or a missing key disables it.
            if (iValue == 1){
                m_bXMLBarcodeCompression = true;
            } else {
                m_bXMLBarcodeCompression = false;
            }
        } catch (Exception exception) {
            m_bXMLBarcodeCompression       = false;
        }
        //
        // ForceCharacterReplace
        //
        try {
            iValue = m_objEntry.getIntValue("ForceCharacterReplace");
            // This flag works the other way from the ones above. Only 0 disables replacement; any
            // other value, including 2, or a missing key enables it.
            if (iValue == 0) {
                m_bXMLForceCharacterReplace = false;
            } else {
                m_bXMLForceCharacterReplace = true;
            }
        } catch (Exception exception) {
            m_bXMLForceCharacterReplace = true;
        }
    } // End of initializeServiceSetting

    /**
     * Initialize the Class Setting Data from XML File.
     * ClassSetting　Initialize
     * @exception JposException Occur in JposExceptionCode 104
     *                          If class name is not found in XML or information can't be acquired.
     */
    protected void initializeClassSetting() throws JposException {
        try {
            // The parser and device tree are built only when no parser exists yet; later calls
            // reuse them as they are. This relies on initializeServiceSetting having already
            // filled m_strXmlConfigFile and m_strPhysicalDeviceName.
            if ( (m_objXMLParser == null) ) {
                // executeParser is called on the class with the configuration file path, before
                // the instance is created and the device tree is loaded.
                XMLParser.executeParser(m_strXmlConfigFile);
                m_objXMLParser      = new XMLParser();
                m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
            }

            if ( (m_objXMLDeviceInfo == null) ) {
                // Device info is looked up once and then cached. It needs m_objXMLParser, which
                // the block above creates when it is missing.
                m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
            }

            // Get class name from XML setting file.
            getIOClassName();
            // All eight lookups run in this order; the first one that throws ends the method and
            // skips the rest.
            getInitClassName();
            getStateClassName();
            getCommandClassName();
            getImageClassName();
            getBarCodeClassName();
            getStatisticsClassName();
            getFirmwareClassName();
        }
        catch (JposException exception) {
            // A JposException from the class name lookups is rethrown unchanged so its own error
            // code survives. Any other exception is wrapped as code 104 with the cause attached.
            throw exception;
        }
        catch (Exception exception) {
            // Exception - Access to setting file failure
            throw new JposException (104, 0, "The information is not described in XML.", exception);
        }
    } // End of initializeClassSetting
	
	/**
	 * XMLからI/Oクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getIOClassName()  throws JposException{
		// m_iXmlOutputCompleteType, m_iXmlJposCompatible and m_iXmlOutputErrorOption must be set
		// before this runs, because they choose which keys are read. A null m_objXMLDeviceInfo
		// ends up as a JposException with code -1.
		try {
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");	
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			
			if(m_iXmlOutputCompleteType == 2) {
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
			}
			else {
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
			}
				
			// Cleared first so that a failed lookup leaves no previous exception class name
			// behind.
			m_strXmlExceptionClass = null;
			// A compatible value of 0 selects the Upos exception keys and any other value the Jpos
			// keys. A non-zero error option switches to the matching Option variant.
			if (m_iXmlJposCompatible == 0){
				if(m_iXmlOutputErrorOption == 0) {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
				} else  {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");						
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");						
				}
			} else {
				if(m_iXmlOutputErrorOption == 0) {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
				} else  {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
				}
			}

			// Only the class names are required; the Assem values are not checked and may be
			// empty.
			if (m_strXmlResAnalyzeClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			if (m_strXmlOutputClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			if (m_strXmlAsyncThreadClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			if (m_strXmlExceptionClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");

			// Any failure to load, create or cast the exception creator is ignored. The default
			// creator below covers the case where the field is still null.
			try {
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();				
			}
			catch (Exception ex){
			}
			if (m_objUPOSExceptionCreator == null)
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
		}
		catch (jpos.JposException ex){
			// This catch comes before the general one so that code 104 reaches the caller
			// unchanged instead of being wrapped as -1.
			throw ex;
		}
		catch (Exception ex){
			// Any other failure, such as a parser error or a null value, is reported as code -1
			// with the method name.
			throw new jpos.JposException(-1, "getIOClassName", ex);			
		}
	}

	/**
	 * XMLから機器接続時初期化クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getInitClassName()  throws JposException{
		try {
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			// An empty initialization class is an error; its Assem value is not checked.
			if (m_strXmlInitClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		catch (jpos.JposException ex){
			throw ex;
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getInitClassName", ex);			
		}
	}

	/**
	 * XMLから状態管理クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getStateClassName() throws jpos.JposException{
	}

	/**
	 * XMLからコマンドクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getCommandClassName() throws jpos.JposException{
		try {
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
			
			// A shared command set needs all four of CommandSetter, Normal, Transaction and
			// Rotate. If any is empty, all four are nulled, which switches to per-station lookup
			// below. PageMode takes no part in this test, and its Assem value is read only on the
			// shared path.
			if ((m_strXmlCmdSetClass.length() == 0) || (m_strXmlNormalClass.length() == 0) ||
				(m_strXmlTransClass.length() == 0) || (m_strXmlRotateClass.length() == 0)) {
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			} else {
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getCommandClassName All", ex);			
		}
		
		// Per-station path. Unlike the shared set, each station needs all five classes, PageMode
		// included. If any one is empty, the whole station is blanked with "".
		if (m_strXmlCmdSetClass == null) {
			// Journal
			try {
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[2].length() == 0) || (m_astrXmlNormalClass[2].length() == 0) ||
					(m_astrXmlTransClass[2].length() == 0) || (m_astrXmlRotateClass[2].length() == 0) || 
					(m_astrXmlPageModeClass[2].length() == 0)) {
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Journal", ex);			
			}
			// Receipt
			try {
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[0].length() == 0) || (m_astrXmlNormalClass[0].length() == 0) ||
					(m_astrXmlTransClass[0].length() == 0) || (m_astrXmlRotateClass[0].length() == 0) ||
					(m_astrXmlPageModeClass[0].length() == 0)) {					
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Receipt", ex);			
			}
			// Slip
			try {
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[1].length() == 0) || (m_astrXmlNormalClass[1].length() == 0) ||
					(m_astrXmlTransClass[1].length() == 0) || (m_astrXmlRotateClass[1].length() == 0) ||
					(m_astrXmlPageModeClass[1].length() == 0)) {
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Slip", ex);			
			}
			// At least one station must provide a command setter. Otherwise the XML is reported as
			// incomplete with code 104.
			if ((m_astrXmlCmdSetClass[2] == null) && (m_astrXmlCmdSetClass[0] == null)
					&& (m_astrXmlCmdSetClass[1] == null))
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			// Blanked stations hold "" rather than null, so this check catches the case where
			// every station was blanked.
			if ((m_astrXmlCmdSetClass[2].length() == 0) && (m_astrXmlCmdSetClass[0].length() == 0)
					&& (m_astrXmlCmdSetClass[1].length() == 0))
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");

			// Assem values are read for all stations, in journal, receipt, slip order. A parser
			// exception is swallowed, which stops reading at that key and leaves the remaining
			// entries at their earlier values.
			try {
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");
				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");
				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex){}
		}
	}

	/**
	 * XMLからイメージクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getImageClassName()  throws jpos.JposException{
	}
	
	/**
	 * XMLからBarCodeクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getBarCodeClassName() throws jpos.JposException{
	}

	/**
	 * XMLから統計クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getStatisticsClassName() throws jpos.JposException{
		try {
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
			// The statistics class is mandatory: an empty value fails with code 104.
			if (m_strXmlStatisticsClass.length() == 0)
				throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		catch (jpos.JposException ex){
			throw ex;
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getStatisticsClassName", ex);			
		}
	}

	/**
	 * XMLからファームウェアクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getFirmwareClassName()   throws jpos.JposException{
		// The firmware class is optional. An empty value only clears the firmware capability and
		// is not an error. This method never sets the capability to true.
		try {
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getFirmwareClassName", ex);			
		}
		if (m_strXmlFirmwareClass.length() == 0)
			m_bCapFirmwareSupport = false;	// No Support
	}

	protected void createCommInstance() throws jpos.JposException{
		try {
			// The port parameters come from m_objEntry. Any failure while building or creating the
			// port is reported as code 104.
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception ex){
			throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);		
		}
		// The factory may return null instead of throwing, which is also reported as code 104.
		if (m_objPort == null)
			throw new jpos.JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");	
	}

	/**
	 * The factory releases the port by its init struct, so the struct must still be set at this
	 * point. Both fields are cleared afterwards, so a second call does nothing.
	 */
	protected void deleteCommInstance(){
		if (m_objPort != null)
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	protected abstract void createCommandInstance() throws jpos.JposException;

	/**
	 * Drops the capability information and all three command setter slots.
	 */
	protected void deleteCommandInstance(){
		m_objCapStruct = null;
		int iLoopSize = m_aobjCommandSetter.length;
		for (int i = 0 ; i < iLoopSize ; i++)
			m_aobjCommandSetter[i] = null;
	}

	/**
	 * The properties object is reset before the reference is dropped. A null m_objProperties is
	 * skipped.
	 */
	protected void deletePropInstance(){
		m_objPrinterSetting = null;
		m_objDeviceSetting = null;
		int iLoopSize = m_aobjStationSetting.length;
		for (int i = 0 ; i < iLoopSize ; i++)
			m_aobjStationSetting[i] = null;
		if (m_objProperties != null)
			m_objProperties.reset();
		m_objProperties = null;
	}

	protected void deleteOtherInstance(){
		clearInternalCharList();
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		m_objUPOSExceptionCreator = null;
	}

	/**
	 * m_objProperties must be non-null, so this has to run after the properties are created and
	 * before deletePropInstance. The internal character list is set up before any station
	 * properties are initialized.
	 */
	protected void initializeProperties(){
		setInternalCharList();
		initializeCommonProperties();
		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();
		
		// The capability flags are applied last, from values taken from the XML. Both statistics
		// capabilities follow one flag, and both firmware capabilities follow the other.
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);	
	}

 	/**
	 * Initialize the PageMode class of the station that can be used
	 * @param iStationIndex Station index
	 * @throws jpos.JposException Indicates that an error has been found
	 */
	protected void initializePageModeStation(final int iStationIndex) throws JposException {

		// m_objProperties must be a PrinterCommonProperties, or this throws ClassCastException.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Stations without page mode capability keep a null slot.
		if (objProperties.getCapStnPageMode(iStationIndex)) {

			BasePageMode objPageMode = null;
			/* Create an instance of the PageMode control class */
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
												 m_astrXmlPageModeClassAssem[iStationIndex]);
			// The instance is stored only after every setter has succeeded. On failure, the slot
			// keeps its previous value.
			try {
				/* Perform state setting */
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				/* Command creation instance setting */
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				/* Set DeviceCapabilityStruct */
				objPageMode.setDeviceCapability(m_objCapStruct);
				/* Download image class setting */
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				/* UNICODE Character class setting */
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				/* Set the device information filename */
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(this.getDeviceInfoFileName());
				}
				/* Set this class */
				try {
					// A rejected service reference is ignored, and the slip emphasis is still
					// applied.
					objPageMode.setPrinterService(this);
				}
				catch (IllegalParameterException e) {
					// ignored
				}
				/* Emphasis setting for the slip station */
				if (iStationIndex == 1) {
					// Index 1 is the slip station. The default -1 is passed through unchanged.
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			/* Set in PageMode inner holder */
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

  	/**
	 * Creates a PageMode class instance of the class name specified, and returns it.
	 *
	 * @param strClassName Class name to create an instance
	 * @param strAssemblyName Assembly name included in the class
	 * @return PageMode instance to be created
	 * @throws JposException Called when an error occurs
	 */
	protected BasePageMode createPageModeInstance(final String strClassName
			, final String strAssemblyName) throws JposException {

		Class objClass = null;
		BasePageMode objPageMode = null;
		try {
			/* Create an instance of the PageMode control class */
			objClass = Class.forName(strClassName);
			// Any failure, including a null or unknown name, a class that is not a BasePageMode,
			// or no public no-argument constructor, becomes JposException -1.
			objPageMode = (BasePageMode) objClass.newInstance();
			return objPageMode;
		} catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

  	/**
	 * Delete all PageMode station instances
	 */
	protected void deletePageModeInstance() {
		/* When finished using the PageMode control instance,delete it. */
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}

  	/**
	 * When finished using the PageMode control instance,delete it.
	 * @param iStationIndex Station index
	 */
	protected void deletePageModeInstance(final int iStationIndex) {

		// Empty slots are skipped, so deleting more than once does nothing.
		if (m_aobjPageMode[iStationIndex] != null) {
			/* Delete PageMode internal class */
			m_aobjPageMode[iStationIndex].deleteInstance();
			/* Unreferenced */
			m_aobjPageMode[iStationIndex] = null;
		}
	}

 	/**
	 * Acquires access right to this POS printer device
	 * @param iTimeout Timeout time
	 * @throws jpos.JposException
	 */
	public synchronized void claim(final int iTimeout) throws JposException {

 		/* Confirmation of open state */
		checkOpen();

 		/* Parameter confirmation */
		// -1 is accepted as a special value
		if ((iTimeout != -1) && (iTimeout < 0)) {
			// -1 is the only negative value allowed; any other negative timeout is rejected.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
 		/* When already claimed */
		if (m_objProperties.getClaimed()) {
			// A repeated claim returns without reopening the port or reinitializing. Claimed is
			// set only after every step has succeeded, so a failure leaves it false.
			return;
		}
 		/* Access right control */
		claimExclusivePretension(iTimeout);

 		/* Establish port connection */
		openPort();

		/* Claim Device */
		claimDevice();

 		/* Set Claimed */
		m_objProperties.setClaimed(true);
	}

  	/**
	 * Claim Device
	 * @throws jpos.JposException
	 */
	protected void claimDevice() throws JposException {
		BasePrinterInitialization objTempPrinterInit = null;
		String ver_info = CommonProperties.getUposVersion();
		try {
			// Only the strings "false" and "true" are handled. Any other version value leaves the
			// device uninitialized and throws nothing. On the "false" path, initializePrinter only
			// sets up the init data and does not call startInitialization.
			if(ver_info.equals("false")){
				/* Initial processing */
				initializeDevice();

				objTempPrinterInit = m_objPrinterInit;

				/*Pre-initialization */
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				// m_objPrinterInit is swapped for a pre-initialization object only while
				// updateProperties and updateUsingCommand run, so both work through it. The
				// original instance is restored afterwards, and also in the catch block, so
				// releaseDevice acts on the real one.
				m_objPrinterInit = m_objPrinterPreInit;

				/* Property value update processing */
				updateProperties();

				/* Update value using command */
				updateUsingCommand();

				// m_objPrinterInitに元の値を設定する
				m_objPrinterInit = objTempPrinterInit;
			} else if(ver_info.equals("true")) {
				/* Initial processing */
				initializeDevice();
			}
		} catch(JposException ex) {
			// Restore the original instance before cleanup, then release and close the port. Only
			// JposException leads to this cleanup, and the same exception is rethrown.
			if(ver_info.equals("false")){
				// m_objPrinterInitに元の値を設定する
				m_objPrinterInit = objTempPrinterInit;
			}
			/* Release device */
			releaseDevice();
			/* Port release */
			closePort();

			throw ex;
		}
	}

	/**
	 * Release the access right to this POS printer device
	 * @throws jpos.JposException
	 */
	public synchronized void release() throws JposException {
		/* Confirmation of open state */
		checkOpen();

		/* When not claimed */
		if (!m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0
					, "The exclusive access right had not been acquired.");
		}
 		/* Discard data/status acquisition interface */
		if (m_objProperties.getDeviceEnabled()) {

			// Queued asynchronous data is discarded before locks are released and the device is
			// disabled.
			if (m_objDataQueue != null) {
				/* Clear asynchronous data */
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in"
						, 2);

				m_objDataQueue.clearData();
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out"
						, 2);
			}

 			/* Release all locks */
			clearAllPrinterLocks();

 			/* Device Atteibute : Disable */
			disableDevice();

			m_objProperties.setDeviceEnabled(false);
		}

 		/* Release Device */
		releaseDevice();

 		/* Port close */
		closePort();

 		/* Set UnClaimed */
		m_objProperties.setClaimed(false);
	}

 	/**
	 * Release Device
	 */
	protected void releaseDevice() {
		/* Recover from an error state */
		releaseRecoverError();

	   /* End the initialization */
		if (m_objPrinterInit != null) {
			/* Exclude the event */
			m_objPrinterInit.removePrinterInitializeListener(this);

		   /* Check if already initialized */
			if (m_bInitialized) {
				// The listener is removed first, so stopping fires no events back here. Stopping
				// happens only after a completed initialization, and the flag is then reset.
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in"
						, 2);
			   m_objPrinterInit.stopInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
						, 2);
				m_bInitialized = false;
			}
		}

 		/* Suspend firmware recovery */
		suspendRecoverFromFirmwareProcess();

		deleteStatistics();

 		/* Delete output related instance */
		deleteOutputInstance();

		// This must run before deleteResponseInstance, which sets m_objPrinterInit to null; after
		// that, deleteInitInformation would find no instance and reset nothing.
		deleteInitInformation();

 		/* Delete response related instance */
		deleteResponseInstance();

 		/* Clear buffering data */
		clearBufferingData();

 		/* Clear Event */
		clearAllEvents();

 		/* All restrictions are released */
		releaseExclusiveAccess();
	}

  	/**
	 * Interrupted recovery due to error context
	 */
	protected void releaseRecoverError() {

		if (m_objConfirmState != null) {
			// Recovery is attempted only for error states 5002 and 5003. Its failure is ignored so
			// that release continues.
			int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			if ((iErrorState == 5002)
					|| (iErrorState == 5003)) {
				try {
					recoverError();
				}
				catch (JposException ex) {
				}
			}
		}
	}

 	/**
	 * 通信ポートを接続する
	 *
	 * @exception jpos.JposException 通信ポートでエラーが発生した場合に発行する
	 */
	protected void openPort() throws JposException {

		try{
			// m_objPortがPortControl_USBSerialCompatibleのインスタンスの場合
			// USBSerial互換モードの値を設定
			if(m_objPort instanceof PortControl_USBSerialCompatible){
				((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
			}
			// ポートを開く
			m_objPort.openPort();
		}
		catch (CommControlException ex) {
			/* Claim error */
			releaseExclusiveAccess();

 			/* Claim processing failed count */
			m_iClaimErrorCount++;

			// Exclusive access is already released and the failure counted. Claimed is left
			// unchanged.
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

  	/**
	 * Close the communication port
	 */
	protected void closePort() {

		try {
			m_objPort.closePort();
		}
		catch (CommControlException ex) {
		}
		// Separate try blocks ensure the port reservation is removed even when closing fails.
		try {
			m_objPort.deletePortReserveObject(this);
		}
		catch (CommControlException ex) {
		}
	}

 	/**
	 * Process the acquisition status information from the printer, and perform initial processing with the printer
	 * @throws jpos.JposException
	 */
	protected void initializeDevice() throws JposException {

 		/* Create an instance that processes responses from the printer */
		createResponseInstance();

		// Order matters. createResponseInstance supplies m_objPrinterInit and m_objConfirmState,
		// which initializePrinter uses. createOutputInstance needs the response analyzer and
		// m_objPrinterInit.getOtherFunction().
		initializePrinter();

 		/* Create transmission instance */
		createOutputInstance();
	}

	protected void createResponseInstance() throws JposException {

		// If any step fails, the members set so far stay assigned. claimDevice's catch calls
		// releaseDevice, whose deleteResponseInstance clears them.
		try {
			/* State confirmation information instance */
			m_objConfirmState = (BasePrinterState)PrinterStateFactory.createInstance(m_objEntry, m_strPhysicalDeviceName);

	   	if ( m_objConfirmState == null) {
		   	throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
	   	}

		m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);

		   /* Response analysis class */
	   	m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
		   			m_objPort, m_strXmlResAnalyzeClass, null);

	   	if ( m_objResponseAnalyzer == null) {
		   	throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
	   	}
		// The state object must also implement BaseStateAnalyzer and PrinterInitializeListener, or
		// these casts throw ClassCastException.
		m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
		m_objResponseAnalyzer.addPrinterResponseListener(this,true);

		// The endorse font mode takes effect only on a USB-serial-compatible port.
		if (m_objPort instanceof PortControl_USBSerialCompatible) {
			((PortControl_USBSerialCompatible) m_objPort).setEndorseFontMode(m_bEndorseFont);
		}

		   /* Initialize processing class */
		m_objPrinterInit = PrinterInitializeFactory.createInstance(
			   	m_objPort, m_strXmlInitClass, null);

		if ( m_objPrinterInit == null) {
		   	throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
	   	}

		/* Initialization completion statistics */
		m_objPrinterInit.setInitializeStatusListener(
				(PrinterInitializeListener)m_objConfirmState);
	   	/* Initialization results hold */
	   	PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in"
				, 2);
	   	m_objConfirmState.setPrinterCapStruct(objCapStruct);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
				, 2);
		}
	   	catch (IllegalParameterException ex) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
		   	throw new JposException(-1, ex.getMessage(), ex);
	   	}
	}

 	/**
	 * Delete response related instance
	 */
	protected void deleteResponseInstance() {

 		/* End the initialization */
		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

 		/* Response analysis class */
		if (m_objResponseAnalyzer != null) {
			m_objResponseAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}

 		/* State confirmation information instance */
		if (m_objConfirmState != null) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
			// The slip index returns to its default of 1 together with the state object.
			m_iCurrentSlipIndex = 1;
		}
	}

 	/**
	 * Perform initialization processing with the printer
	 * @throws jpos.JposException
	 */
	protected void initializePrinter() throws JposException {
		String ver_info = CommonProperties.getUposVersion();

 		try {
			/* Initialization of setting value */
		   	setInitInformation();

		   	/* Initialization of printer */
			if (ver_info.equals("true")) {
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in"
						, 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
						, 2);

				/* Complete the initialization */
				completeInitialize();

				// The listener is added only after completeInitialize, so no initialize events
				// reach this class while initialization is still running.
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		}
		catch (JposException ex) {
			TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
					, 2);
		   	/* Claim processing count */
		   	m_iClaimErrorCount++;

			try {
				// The state is refreshed before it is reported. Error codes -2 and 2004 are
				// ignored here. Any other code replaces the original exception with one built from
				// the state.
				m_objConfirmState.confirmCondition(-1);
			} catch (IllegalParameterException ex1) {
							   	throw new JposException(-1, ex1.getMessage(), ex1);

			} catch (PrinterStateException ex1) {
				if ((ex1.getErrorCode() != -2)
					   	&& (ex1.getErrorCode() != 2004)) {
				   	throw m_objUPOSExceptionCreator.createJposException(ex1, false);
			   	}
			}
			/* Status Byte hold at termination */
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();

			// Integer.MIN_VALUE means no status byte was recorded, so the detail check is skipped.
			if (iLastASB != Integer.MIN_VALUE) {
				try {
					m_objConfirmState.checkDetailsOfASB(iLastASB , iLastInkASB);
				}
				catch (PrinterStateException ex1) {
					// When offline command execution is enabled, code 201 from the status check
					// rethrows the original initialization exception instead of the state-derived
					// one.
					if (m_bOfflineCommandExecute == true && ex1.getErrorCode() == 201) {
						throw ex;
					}
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			// With no state error found, the original initialization failure is passed on
			// unchanged.
			throw ex;
		}

 		try {
			// createResponseInstance already stored the cap struct before initialization. It is
			// stored again here after startInitialization has run.
			if (ver_info.equals("true")) {
				/* Initialization results hold */
				PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

		   	TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in"
					, 2);
				m_objConfirmState.setPrinterCapStruct(objCapStruct);
		   	TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
			}
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
		   	throw new JposException(-1, ex.getMessage(), ex);
		}
	}

  	/**
	 * Set data to class that performs initialization processing
	 */
	protected void setInitInformation() {
		/* Response Timeout */
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		/* Initialization stand-by time */
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		/* If support STATS or not */
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
		/* NVImage setting */
		if (m_bXmlUsedNVRAM) {
		   m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
		}

 		/* MemorySwitch setting */
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));

		/* Output buffer size setting */
		m_objPrinterInit.setDeviceSetting(13,
												new Integer(m_iXmlOutputBufferSize));

		/* Set Printer-specific settings */
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		try {
			// The printer setting bytes are built in this order: optional initialize command,
			// download image commands, then the slip reverse-eject command when the slip station
			// is present.
			if (m_abyInitializeCommand != null) {
				objOutStream.write(m_abyInitializeCommand);
			}
		   	/* Download setting value */
	   		objOutStream.write(getDownloadImageData());
	   		if (getCapPresent(1)) {
			   	byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject(
					   	m_bXmlSlpReverseEject);
			   	objOutStream.write(abyCommand);
			}
	   	}
	   	catch (IOException ex) {
	   	}
	   	m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
		/* Null data count */
		if (m_objDeviceSetting != null) {
			// The transmit image size is used once and then cleared. Without device settings, 128
			// is used with the default flag set.
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);

			m_objDeviceSetting.clearTransmitImageSize();
		}
		else {
			/* Default setting */
			m_objPrinterInit.setNullDataSize(128, true);
		}
	}

  	/**
	 * Get the download image
	 * @return Returns the command to send to the printer
	 */
	protected byte[] getDownloadImageData() {

	   	ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
	   	for (int i = 0; i < m_aobjSetBitmap.length; i++) {
		   	if (m_aobjSetBitmap[i] != null) {
		   		/* Command for setting/registering images */
			   	byte[] abySelectCommand = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
		   		int iCommandType = 0;
		   		// Image numbers 1 to 20 are checked. Only command types 257, 289 and 290 emit a
		   		// select command followed by a setting command. An exception on one image skips
		   		// only that image.
		   		for (int j = 1; j <= 20; j++) {
		   			try {
		   				iCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
			   		if ((iCommandType == 257)
				   					|| (iCommandType == 289)
				   					|| (iCommandType == 290)) {
			   				/* Selection command */
			   				objOutStream.write(abySelectCommand);
			   				/* Setting command */
			   				objOutStream.write(m_aobjSetBitmap[i].getSettingCommand(j));
			   			}
			   		}
			   		catch (Exception ex) {
			   		}
			   	}
		   	}
	   	}
	   	// If there are no bitmap objects, this is an empty array, and nothing is added to the
	   	// printer setting.
	   	return objOutStream.toByteArray();
	}

  	/**
	 * Delete data set in class that executes initialization processing
	 */
	protected void deleteInitInformation() {

		if (m_objPrinterInit != null) {
			m_objPrinterInit.setNVImageSetting("",0);
			m_objPrinterInit.setPrinterSetting(new byte[0]);
			Integer iSetting = new Integer(-1);
			// Settings 6, 1, 2 and 3 are reset to -1. Settings 7 and 13 are not reset here;
			// setInitInformation writes them again on each initialization.
			m_objPrinterInit.setDeviceSetting(6, iSetting);
			m_objPrinterInit.setDeviceSetting(1, iSetting);
			m_objPrinterInit.setDeviceSetting(2, iSetting);
			m_objPrinterInit.setDeviceSetting(3, iSetting);
		}
	}

 	/**
	 * Create a class to send data
	 *
	 * @throws jpos.JposException
	 */
	protected void createOutputInstance() throws JposException {

		try {
			// Runs only while no async thread exists, so a second call leaves the existing output
			// objects in place.
			if(m_objAsyncThread == null){
				/* Create the output instance */
				m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();

				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				/* ClearBuffer setting */
				m_objOutputToPrinter.setSupportedBufferClear(
						(m_objPrinterInit.getOtherFunction()
							& 0x4000) == 0x4000);
				/* Set listener for asynchronous output result */
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				/* Set Exception creation class */
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				/* In output asynchronous mode, queue instances that hold data are created */
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in"
						, 2);
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out"
						, 2);

				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter
					, this, (POSPrinter)getEventSource(), m_objDataQueue);
				// The thread is started and then suspended at once, so it stays idle until
				// resumed.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();

			}

		}
		catch (Exception ex) {
			// Every failure is wrapped as error -1, including a JposException thrown above and a
			// ClassCastException from a wrong class name.
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

  
  
  /**
   *  出力用インスタンスを削除
   */
  protected void deleteOutputInstance() {

    //
    // プリンタデータキューを削除(データもクリア)
    //
    if ( m_objDataQueue != null ) {

      // The queue is emptied before the thread is stopped, so queued data is thrown away, not
      // printed, during teardown.
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
      m_objDataQueue.clearData();
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
      m_objDataQueue = null;
    }

    //
    // スレッド停止
    //
    if(m_objAsyncThread != null) {

      // Polls every 25 ms for up to twice the transmit timeout (60000 ms with the default 30000)
      // until the state property reads 2. The thread is stopped after that, whether or not the
      // state was reached.
      Object objWait = new Object();
      long   lStartTime = System.currentTimeMillis();

      synchronized(objWait) {
      
        //
        //アイドル状態になるまで待つ。タイムアウト時間を過ぎた場合は待機を終える。
        //
        while ((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis()
            && m_objProperties.getState() != JposConst.JPOS_S_IDLE) {

          try {

            // An interrupt is ignored here. The loop condition is checked again, so only the
            // deadline or the state ends the wait.
            objWait.wait(25);
          }
          catch(InterruptedException e) {
            // 何もしない
          }
        }
      }
      
      //
      // 処理途中のデータが有っても強制終了する。
      //
      m_objAsyncThread.stopThread();
      // Called after the wait in every case, so output still in progress is cut off once the
      // deadline passes.
      m_objAsyncThread = null;
    }

    //
    // 出力インスタンスを解放
    //
    if(m_objOutputToPrinter != null) {

      m_objOutputToPrinter.close();
      m_objOutputToPrinter = null;
    }

    // Runs after the output instance is closed and even when every field above was already null,
    // so this method can be called more than once.
    clearWritingData(true);
  }


  /**
   * イメージ関連のインスタンス生成
   *
   * @throws JposException オープンエラー
   */
  protected void initializeImageSetting() throws JposException {

    //
    // イメージヘルパー生成
    //
    m_objImageControlFactory = new ImageControlFactory();

    //
    // ビットマップインスタンス作成
    //
    createSetBitmapInstance();

    //
    // イメージ構造体作成
    //
    createImageDataStruct();
    
    //
    // NVRAM使用時のみNVイメージコントロール取得
    //
    if(m_bXmlUsedNVRAM) {
    	// Fetched only when NVRAM use is enabled. Otherwise the field keeps its current value.
    	m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
    }

    //
    // イメージコマンド構造体作成
    //
    createImageCommandStruct();
  }


  /**
   * BaseSetBitmapインスタンスの生成
   *
   * @throws JposException BaseSetBitmapのインスタンス生成が失敗
   */
  protected void createSetBitmapInstance () throws JposException {

    // Bitmap instances are made only for slots 0 and 1. Slot 2 never gets one here. An existing
    // instance is kept, so calling this again creates nothing new.
    if(getCapBitmap(0)) {

      if(m_aobjSetBitmap[0] == null) {

        m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
      }
    }

    if(getCapBitmap(1)) {

      if(m_aobjSetBitmap[1] == null) {

        m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
      }
    }
  }


  /**
   * BaseSetBitmapインスタンスを解除する。
   */
  protected void deleteSetBitmapInstance () {

    int iLoopSize = m_aobjSetBitmap.length;

    for(int i = 0; i < iLoopSize; i++) {

       // Clears all slots, including slot 2, which createSetBitmapInstance never fills.
       m_aobjSetBitmap[i] = null;
    }

    if(m_objNVControl != null) {
    	m_objNVControl = null;
    }

  }


  /**
   * イメージ構造体作成
   */
  protected void createImageDataStruct () {

    int iStationIndex = 0;
    int iDpiX = 1;
    int iDpiY = 1;

    if(getCapBitmap(0)) {

      iStationIndex = 0;

      if(m_aobjImageDataStruct[iStationIndex] == null) {
        // An existing structure is reused, but the settings below are applied again every time.
        m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
      }
      m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
      m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
      m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

      // Only slot 0 follows the two-color setting. Slot 1 is always set to one color.
      if(!m_bXmlTwoColor) {
        // 1色
        m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0});
      }
      else {
        // 2色
        m_aobjImageDataStruct[iStationIndex].setColor(
          new int[] {0, m_rgbXmlCustom1Color});
      }
      // DPI補正倍率：Y/X
      iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
      iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
      // The ratio is Y/X and is set only when the two differ. For example, 180 dpi across and 360
      // dpi down gives 360 / 180 = 2.0.
      if (iDpiX != iDpiY) {
        m_aobjImageDataStruct[iStationIndex].setDPIRatio((float)iDpiY / iDpiX);
      }
    }

    if(getCapBitmap(1)) {

      iStationIndex = 1;

      if(m_aobjImageDataStruct[iStationIndex] == null) {
        m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
      }
      m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
      m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
      m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

      m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0});
      // DPI補正倍率：Y/X
      iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
      iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
      if (iDpiX != iDpiY) {
        m_aobjImageDataStruct[iStationIndex].setDPIRatio((float)iDpiY / iDpiX);
      }
    }
  }


  /**
   * イメージ構造体を解除する。
   */
  protected void deleteImageDataStruct() {

    int iLoopSize = m_aobjImageDataStruct.length;

    for(int i = 0; i < iLoopSize; i++) {

       m_aobjImageDataStruct[i] = null;
    }
  }


  /**
   * イメージ印刷コマンド構造体作成
   */
  protected abstract void createImageCommandStruct();


  /**
   * イメージ印刷コマンド構造体を解除する。
   */
  protected void deleteImageCommandStruct() {

    // The station index is selected first, so each null below clears the entry for that station.
    m_objImageCommandControl.setStationIndex(0);
    m_objImageCommandControl.setImageCommandInfo(null);
    
    m_objImageCommandControl.setStationIndex(1);
    m_objImageCommandControl.setImageCommandInfo(null);

    // After this the field is null, so it must be assigned again before any further use.
    m_objImageCommandControl = null;
  }


  /**
   *  バーコード機能関連インスタンスの初期化
   *
   * @throws JposException オープンエラー
   */
  protected void initializeBarCodeSetting() throws JposException {

     setBarCodeList();
  }


  /**
   * ステーション別バーコード操作インスタンス、シンボル種別機能情報の設定
   */
  protected abstract void setBarCodeList();


  /**
   *  統計情報機能関連インスタンスの初期化
   */
  protected void initializeStatistics() {

    //
    // 統計情報取得サービス利用
    //
    if ( m_bXmlSupportStats ) {

      // 統計情報構造体設定
      createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
        m_objPrinterInit.getSerialNo(), 
        m_objPrinterInit.getFirmVersion(),
        m_objPortInitStruct.getPortType());

      // 統計情報インスタンス作成
      createStatisticsInstance(m_objPort);

      //
      // オープンで発生したClaimErrorを設定
      //
      countData(1012, m_iClaimErrorCount);
    }

    //
    // オープンで作成したClaimError発生回数を初期化
    //
    m_iClaimErrorCount = 0;
  }


  /**
   *  統計情報関連インスタンスの削除。
   */
  protected void deleteStatistics() {

    // Statistics are saved before the instance is deleted, so counts are written out first.
    saveStatisticsData(true);

    deleteStatisticsInstance();
  }


  /**
   * <b>DeviceEnabledの値を設定します</b><br><br>
   * <p>同じ値を設定した場合は何も処理を行いません。
   * <dl>
   * <dt>trueを設定された場合：
   * <dd>- プリンタを初期化し、プロパティを設定した後、状態変化通知を開始<br>
   * <dt>falseを設定された場合：
   * <dd>- プロパティを設定した後、状態変化通知を停止し、非同期出力スレッドを待機<br>
   * </dl>
   *
   * @param bEnabled 指定値
   *
   * @exception JposException 設定が失敗した場合
   */
  @Override
  public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {

    checkOpenClaim();

    //前回設定値と今回設定値の比較
    //前回設定と同じ場合は何もしない
    if (bEnabled == m_objProperties.getDeviceEnabled()) {
         return;
    }

    //有効化へ
    if(bEnabled) {

      //プリンタの初期化
      initializeOnEnable();

      //プロパティを設定
      m_objProperties.setDeviceEnabled(bEnabled);

      //プリンタの有効化の処理
      enableDevice();
    }
    //無効化へ
    else {

      //プロパティを設定
      m_objProperties.setDeviceEnabled(bEnabled);

      //プリンタの無効化の処理
      disableDevice();
    }
  }



  /**
   *  setDeviceEnabled(true)の次の動作を行う。
   *
   *  1.初期化の有無確認<br>
   *  2.初期化を行う<br>
   * @throws JposException 初期化エラー
   */
  protected void initializeOnEnable() throws JposException{


    //
    //初期化の有無確認を行う。
    //
    String ver_info = CommonProperties.getUposVersion();

    //設定値が"true"の場合
    if(ver_info.equals("true")) {

      //
      //初期化を行わない
      //
      return;
    }

    //初期化済みの場合は電源確認のみ行う
    if(m_bInitialized) {

       // A printer that is already initialized only has its power checked. Power off raises error
       // 2002.
       checkPrinterPowerOff();
    }
    else {
      //
      //初期化する
      //
      try {

        //同期初期化
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        // On success the printer is initialized synchronously. Any JposException falls back to
        // asynchronous initialization with this service as the callback.
        m_objPrinterInit.startInitialization();
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

        //同期初期化の完了処理
        completeInitialize();
      }
      catch (JposException ex) {

        //電源確認
        checkPrinterPowerOff();

        //非同期初期化
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        m_objPrinterInit.startAsyncInitialization(this);
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
      }

      //PrinterInitializeListenerの登録
      m_objPrinterInit.addPrinterInitializeListener(this);
    }
  }
  
  
  /**
   * プリンタの電源断を確認
   * 
   * @exception JposException 電源断の場合
   */
  protected void checkPrinterPowerOff() throws JposException {
    
    try {

      //電源確認
      int power_check = m_objPort.getPowerStatus();

      // With USB serial compatibility, status 4 is mapped to 3, so this check never reports power
      // off in that mode.
      if ( m_bUSBSerialCompatible && power_check == 4 ) {
        power_check = 3;
      }

      //電源断の場合は例外発生(エラー番号:2002)
      if(power_check == 4) {

        throw new PrinterStateException(2002, "The power supply of the device is off.");
      }

    }
    catch (CommControlException cce) {
      // A CommControlException is turned into an error only while the device is disabled and the
      // message matches this text exactly. In every other case it is swallowed and the power check
      // passes.
      try {

        //無効状態で、getPowerStatusの応答が不正な場合は例外を発生
        if(!super.getDeviceEnabled() && cce.getMessage().equals("Enpc response was incorrect.")) {
        
          //例外を発生
          throw new PrinterStateException(2002, "The power supply of the device is off.");
        }
      } catch (PrinterStateException ex) {
        throw m_objUPOSExceptionCreator.createJposException(ex, false);
      }
    }
    catch (PrinterStateException ex) {
      throw m_objUPOSExceptionCreator.createJposException(ex, false);
    }
  }


  /**
   * PowerNotify、CartridgeNotify等に応じたイベント種別を返す。
   *
   * @return イベント種別値
   */
  protected int notifyEventType () {

    //
    // 共通に使用する通知種別
    //
    int iNotifyType = 152;
    // The base value 152 is 0x98. Each enabled option ORs in one more bit. For example, with
    // PowerNotify and CartridgeNotify both 1 and none of the other conditions true, the result is
    // 152 | 1 | 2 = 155.
    int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();

    //
    // PowerNotifyが有効の場合に通知種別に加える。
    //
    if(1 == m_objProperties.getPowerNotify()) {
      iNotifyType |= 1;
    }

    //
    // CartridgeNotifyが有効の場合に通知種別に加える。
    //
    if (iCartridgeNotify == 1) {
      iNotifyType |= 2;
    }

    //
    // プリンタの機能情報に応じて通知種別に加える。
    //
    if(((m_objPrinterInit.getOtherFunction() & 0x2000000) == 33554432)) {

      iNotifyType |= 4;
    }

    // Added only when station 1 is present.
    if (getCapPresent(1)) {
      iNotifyType |= 0x20;
    }

    if((m_objPrinterInit.getOtherFunction() & 0x40) == 64) {

      iNotifyType |= 0x40;
    }

    if((m_objPrinterInit.getOtherFunction() & 0x100) == 256) {

      iNotifyType |= 0x100;
    }

    return iNotifyType;
  }


  /**
   * 状態変化通知開始<br>
   * <br>
   * - 状態変動イベント通知の開始(フラグ)の設定<br>
   * - 状態変動イベント通知の実処理を行う。<br>
   */
  protected void deviceStatusUpdate () {

    int iNotifyType = notifyEventType();


    // 開始
    try {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
       // A rejected registration is only traced. The FlagWhenIdle event and the status
       // notification below still run.
       m_objConfirmState.addStateListener(this, iNotifyType, true);
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    catch (IllegalParameterException ex) {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    //FlagWhenIdleイベント通知
    fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

    //通知
    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
    m_objConfirmState.notifyStatusUpdate(this);
    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
  }


  /**
   * 状態変化通知停止<br>
   * <br>
   * - 状態変動イベント通知の停止(フラグ)の設定<br>
   *
   */
  protected void resetDeviceStatusUpdate() {

    // 停止
    try {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
      m_objConfirmState.removeStateListener(this);
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    catch (IllegalParameterException ex) {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    // Set even when removeStateListener threw.
    m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
  }


  /**
   * setDeviceEnabled()内での電源監視開始。<br>
   *  - 状態変動イベント通知の開始(フラグ)の設定<br>
   *  - 状態変動イベント通知の実処理を行う。<br>
   *  - 非同期出力スレッド処理再開
   * @throws JposException 電源状態開始エラー
   */
  protected void enableDevice () throws JposException {

    // Status notification is started before the output thread resumes, so state listeners are in
    // place before queued output reaches the printer.
    deviceStatusUpdate();

    //スレッドの再開
    m_objAsyncThread.resumeThread();
  }


  /**
   * setDeviceEnabled()内での電源監視停止。<br>
   *   - 非同期出力スレッド処理を中止
   *
   * @throws JposException 処理中止失敗
   */
  protected void disableDevice () throws JposException {

    // Listeners are removed and the power state is reset before the thread is suspended, so no
    // state events arrive during the drain below.
    resetDeviceStatusUpdate();

    //スレッドの待機
    m_objAsyncThread.suspendThread();

    //非同期出力待ち
    Object objWait = new Object();
    long   lStartTime = System.currentTimeMillis();

    synchronized(objWait) {

      while (((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis())) {

        // This loop reads m_objDataQueue and m_objAsyncThread without null checks, so both must
        // exist when a device is disabled.
        TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);

        // The wait ends once the thread has really suspended or the queue reports no asynchronous
        // work. It is bounded by twice the transmit timeout, like the teardown wait.
        if(m_objAsyncThread.isSuspend() || (!m_objDataQueue.isAsyncProcessing())) {

          TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
          break;
        }
        else {

          TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
        }

        try {

          objWait.wait(25);
        }
        catch(InterruptedException e) {
          // 何もしない
          continue;
        }
      }
    }

    //エラーレスポンス待ちを終了させる
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
    synchronized(m_objWaitErrorResponse) {

      // A value of 11 wakes a thread blocked on the error-response monitor, so it does not wait
      // forever after the device is disabled. clearOutput uses 12 for the same wake-up.
      m_iErrorResponse = JposConst.JPOS_ER_RETRY;
      m_objWaitErrorResponse.notify();
    }
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
  }


  /**
   *  デバイスからのステータスを取得する前処理<br>
   *   <br>
   *   - 選択ステーションの状態チェック<br>
   *
   * @throws JposException 状態エラー
   */
  @Override
  protected void doCheckHealthInternal() throws JposException {

    int iStationIndex = m_objDeviceSetting.getStation();

    //オフラインコマンドを実行した後の場合、オフラインコマンド実行時のステーション
    //を使用する。
    if(m_bOfflineCommandExecute) {

      // After an offline command, health is checked on the station that was last selected, not on
      // the configured one. With no selection recorded (-1), station 0 is used.
      iStationIndex = m_iLastSelectStation;

      //ステーション未選択の場合は代替値として0を使う
      if(iStationIndex == -1) {

        iStationIndex = 0;
      }
  }

    try {
      m_objConfirmState.confirmCondition(iStationIndex);
    }
    catch (IllegalParameterException ex) {

      //例外の種類
      throw new JposException(-1, 0, ex.getMessage(), ex);
    }
    catch (PrinterStateException ex) {

      throw m_objUPOSExceptionCreator.createJposException(ex, false);
    }
  }


  /**
   *  HCheck時に必要なチェック
   *
   * @throws JposException 初期化されていない場合
   */
  @Override
  protected void checkExtendInteractive() throws JposException {


    try {

    //m_strUPOSSpecが"false"の場合は初期化状態確認を行う。
    if(m_strUPOSSpec.equals("false")) {

      //初期化されているか否かの確認を行う
      checkInitialized();
    }
    }
    catch (JposException ex) {

      // そのまま返す
      throw ex;
    }
  }


  /**
   *  外部HC
   *
   * @throws JposException 印刷エラー
   */
  @Override
  protected void doCheckHealthExternal() throws JposException {

    StringBuffer strBuf = new StringBuffer();

    strBuf.append("External HCheck !!\n");
    strBuf.append("EPSON UPOS ADK");
    strBuf.append("\n");
    strBuf.append("ServiceVersion = ");
    strBuf.append(Integer.toString(m_iDeviceServiceVersion));
    strBuf.append("\n");
    strBuf.append("DeviceName = ");
    strBuf.append(m_strPhysicalDeviceName);
    strBuf.append("\n");


    //
    // ステーション情報が選択されていなければ初期値に置き換える
    //
    if(m_iLastSelectStation == -1) {

      resetDefaultStation();
    }

    //
    // 印刷
    //
    executeNormalPrint(m_iLastSelectStation, strBuf.toString());
  }


  /**
   *  対話型HC
   *
   * @throws JposException 印刷エラー
   */
  @Override
  protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {

    StringBuffer strBuf = new StringBuffer();
    strBuf.append("Interactive HCheck !!\n");
    strBuf.append("EPSON UPOS ADK");
    strBuf.append("\n");
    strBuf.append("ServiceVersion = ");
    strBuf.append(Integer.toString(m_iDeviceServiceVersion));
    strBuf.append("\n");
    strBuf.append("DeviceName = ");
    strBuf.append(m_strPhysicalDeviceName);
    strBuf.append("\n");

    //
    // ステーション情報が選択されていなければ初期値に置き換える
    //
    if(m_iLastSelectStation == -1) {
      resetDefaultStation();
    }

    //
    // 印刷
    //
    executeNormalPrint(m_iLastSelectStation, strBuf.toString());

  }


  /**
   * <b>出力エラー情報をクリアします</b><br>
   * 出力中の場合は出力を停止(成功保障なし)<br><br>
   * <p>Open・Claimされていなければ例外を返します。
   * <p>他のプロセスが非同期出力中の場合は、E_BUSYの例外をスローします。
   *
   * @exception JposException 上記の場合に発生
   */
  public synchronized void clearOutput() throws JposException {

    checkOpenClaim();

    // 非同期出力処理？
    if(m_objConfirmState.getEJAsyncOutputStatus()) {

      // Error code 113 is thrown while asynchronous EJ output is active. Nothing has been cleared
      // at that point.
      throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
    }

    //
    // 非同期スレッドのイベントを削除
    //
    clearOutputEvents();

    if(m_objDataQueue != null) {

       // 未出力のデータを消去
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
       m_objDataQueue.clearData();
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
    }

    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
    synchronized(m_objWaitErrorResponse) {

      //エラー停止しているスレッドを解除
      m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
      m_objWaitErrorResponse.notify();
    }
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);

    // 保持しているデータをクリア
    clearBufferingData();

    // レスポンスコマンド作成フラグの初期化
    m_bCreateResponseCommand = false;

    // 印刷しているデータが無ければ
    if (m_objDataQueue != null && m_objDataQueue.isEmpty()) {

      // プロパティを変更
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
      synchronized(m_objProperties) {

        m_objProperties.setState(JposConst.JPOS_S_IDLE);
      }
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);

      // 非同期出力制御フラグをクリア
      if(m_objConfirmState != null) {

        m_objConfirmState.setAsyncOutput(false);
      }
    } else if ( m_objDataQueue != null ) {

      // プロパティを変更
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
      synchronized(m_objProperties) {

        m_objProperties.setState(JposConst.JPOS_S_BUSY);
      }
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
    }

    // プロパティを変更
    ((PrinterCommonProperties) m_objProperties).setErrorLevel(1);
    ((PrinterCommonProperties) m_objProperties).setErrorString("");

    // プリンタロックを全解除
    clearAllPrinterLocks ();
  }


  /**
   *  保持しているデータをクリア。
   */
  protected void clearBufferingData () {

    int i = 0, iCount = 0;

    iCount = m_aobjRotatePrint.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjRotatePrint[i] != null) {

         // Pending rotate data is flushed before the instance is dropped. The next rotate request
         // needs a new instance.
         m_aobjRotatePrint[i].flushRotateData();
         m_aobjRotatePrint[i] = null;
      }

      // The rotation mode is reset to 1 for every station that has settings, even stations without
      // a rotate instance.
      if (m_objPrinterSetting.getStationSettingObject(i) != null) {
        m_objPrinterSetting.getStationSettingObject(i).setRotationMode(
          POSPrinterConst.PTR_RP_NORMAL);
      }
    }

    iCount = m_aobjTransactionPrint.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjTransactionPrint[i] != null) {

         m_aobjTransactionPrint[i].flushData();
         m_aobjTransactionPrint[i] = null;
      }
    }

    iCount = m_aobjPageMode.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjPageMode[i] != null) {

         m_aobjPageMode[i].deleteInstance();
         m_aobjPageMode[i] = null;
      }
    }
  }


  /**
   * ステーションインデックスの取得<br>
   * <br>
   * - ステーションのチェック<br>
   *
   * @param  iStation ステーション種別
   * @return int ステーションインデックス
   * @throws JposException パラメータエラー
   */
  protected int getStationIndex(int iStation) throws JposException {

    int iStationIndex = 0;

    // Maps station values to array slots: 1 to 2, 2 to 0, 4 to 1. Combined flags such as 3 or 6
    // fall to the error branch.
    switch (iStation) {

      case POSPrinterConst.PTR_S_JOURNAL: // ジャーナル
      {
        iStationIndex = 2;
        break;
      }
      case POSPrinterConst.PTR_S_RECEIPT: { // レシート
        iStationIndex = 0;
        break;
      }
      case POSPrinterConst.PTR_S_SLIP:  // スリップ
      {
        iStationIndex = 1;
        break;
      }

      // 存在しないステーション
      default: {

        // Error code 106 with extended code 1004.
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "\"station\" parameter is illegal.");
      }
    }

    // Runs only after the mapping succeeds, with the array index and not the station value.
    confirmStation(iStationIndex);

    return iStationIndex;
  }

    // Output Service
    ///////////////////////////////////////////////////////////////////
    /**
     * バーコードを印字する<br>
     * @param station 印刷対象を示す
     * @param data 印字するデータ
     * @param symbology バーコード種別
     * @param height バーの高さ
     * @param width バーの幅
     * @param alignment 水平方向位置(PTR_BC_LEFT/PTR_BC_CENTER/PTR_BC_RIGHT/位置)
     * @param textPosition テキスト位置(PTR_BC_TEXT_ABOVE/PTR_BC_TEXT_BELOW/PTR_BC_TEXT_NONE)
     * @exception JposException 不正なパラメータを検知した場合、または印字に失敗した場合
     */
    public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException{

        checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();

        // The initialization wait happens only when the version string is exactly "false".
        if (ver_info.equals("false")) {
            //Device初期化が終了まで処理をブロック
            checkInitialized();
        }

        int iStationIndex = getStationIndex(station);

        // The raw station value is checked here, not the index, so station 1 is always rejected
        // for barcodes.
        if (station == POSPrinterConst.PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }

        if (!getCapBarCode(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // In page mode, the station must also pass the page-mode barcode check on top of the
        // general capability check.
        if (m_aobjPageMode[iStationIndex] != null) {
            if (m_aobjPageMode[iStationIndex].isPageMode()) {
                if (!checkPageModePrintBarcode(iStationIndex)) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
            }
        }

        // Validation runs on the caller's values in the current map mode. The dot conversion comes
        // after it, which is why checkBarCodeSize turns its 255-dot limit into map units instead
        // of comparing dots.
        int iHeightDots = height;
        int iWidthDots = width;
        int iAlignmentDots = alignment;

        //パラメータチェック
        checkPrintBarCodeParameter(iStationIndex, data, symbology, iHeightDots, iWidthDots, iAlignmentDots, textPosition);

        //現在の論理単位の取得
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

        // Only positive values are converted. Height and width are already known to be positive,
        // and negative alignments (-1, -2, -3) are keywords that pass through unchanged.
        if (iCurrentMapMode != 1) {
            //ドット以外の単位の場合はドットに変換する
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(height,
                                                              iCurrentMapMode,
                                                              m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width,
                                                             iCurrentMapMode,
                                                             m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(alignment,
                                                                 iCurrentMapMode,
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;

        try {
            //バーコードデータをバイト配列に変換する
            abyData = convertBarCodeData(data, symbology);
        } catch(JposException ex) {
            // Any conversion failure is reported as illegal data, and the detail of the original
            // exception is dropped.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        }

        //ページモードの場合
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // The page-mode path returns early. It skips the RotateSpecial, RotatePrint and
            // transaction handling, and it records no print statistics here.
            try {
                //ページモード時には印字設定ではなく、方向のみしか見ない
                int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
                    // The creator receives alignment 0, and the real alignment goes to
                    // executePageModePrintBarcode separately.
                    BaseBarCodeCommandCreator objCommandCreater = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, textPosition, iRotateMode);
                    executePageModePrintBarcode(iStationIndex, symbology, iAlignmentDots, abyData, objCommandCreater);
                    return;
            } catch(IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }

        //RotatePrint時の設定
        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        //RotateSpecialプロパティの値を初期値とする
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        // RotatePrint overrides RotateSpecial, but only the 90-degree case switches to sideways
        // printing.
        if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            //RotatePrint時
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }

        //回転モードとRotatePrint時のチェック
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // Outside sideways printing, any rotation other than 1 is put into the barcode command
        // itself. Line 270 then resets the mode to 1 so that printNormalBarCode does not rotate a
        // second time.
        if (!bRotatePrintMode && iRotateMode != POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        //取引印字チェック
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;

        try {
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, textPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(symbology, abyData, bAddRotateCommand);

            //回転コマンドを付加した場合は回転なしとして印字する
            if(bAddRotateCommand){
                iRotateMode = 1;
            }
        } catch (PrintBarCodeException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // The sideways path records no print statistics here.
        if (bRotatePrintMode) {
            //印字コマンド生成
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        } else {
            printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

            //印字した内容に関してプロパティ処理を行う
            StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                                               objCommandStruct.getWidth(),
                                               m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                               m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                               m_objPrinterSetting.getLineSpacing());
            objPrintStruct.setBarCodePrintedCount(1);

            // Inside a transaction, the counts go to the transaction object instead of being
            // applied immediately.
            if (!bTransaction) {
                setPrintedData(objPrintStruct);
            } else {
                m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
            }
            objPrintStruct = null;
        }
    }

    /**
     * バーコード印刷時のパラメータチェックを行う。
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param strData 印字データ
     * @param iSymbology バーコード種別
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 水平方向位置
     * @param iTextPosition テキスト位置
     * @exception JposException 不正な引数を検知した場合
     */
    protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {
        if (strData == null || strData.length() == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        }

        //バーコード種別のチェック
        checkBarCodeType(iStationIndex, iSymbology);

        // checkBarCodeSize and createBarCodeInstance take no symbology argument and branch on
        // m_iBarCodeSymbology. The symbology therefore has to be in place before the size check.
        setBarCodeSymbology(iSymbology);

        //回転モードとRotatePrint時のチェック
        int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
            //RotatePrint時
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
        }

        //PAGEMODEの場合，モードチェック
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // Page-mode direction overrides both RotateSpecial and RotatePrint, in the same order
            // printBarCode uses, so validation sees the same rotation that printing will use.
            iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
        }
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        //バーコードのサイズチェック
        checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

        //テキストポジションチェック
        if (iTextPosition != -11
            && iTextPosition != -12
            && iTextPosition != -13) {
                // Only these three text positions are accepted.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"textPosition\" parameter is illegal.");
        }
    }

    /**
     * バーコード種別のチェックを行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iSymbology バーコード種別
     * @throws JposException 不正なバーコード種別を指定された場合
     */
    protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
        // A station with no symbology map supports no barcodes at all.
        if(m_aMapBarCodeType[iStationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        switch(iSymbology) {
            //大分類で条件判定を行い、個々の判定は実際に設定されているかを
            //HashMapを参照し確認する
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 131:
            case 132:
            case 133:
            case 134:

            //2D Code
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 501:
                break;

            //上記以外で501未満の指定時にはIllegal
            default:
                // Listed values and unlisted values of 501 or more fall through to the map lookup,
                // so the per-station map has the final say on which symbologies are supported.
                if (iSymbology < 501) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"symbology\" parameter is illegal.");
                }
                break;
        }

        Integer objSymbology = new Integer(iSymbology);
        // Only the presence of the key matters; the stored Integer is not used.
        Integer objStation = (Integer)m_aMapBarCodeType[iStationIndex].get(objSymbology);

        if (objStation == null) {
            //未対応のバーコードである
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"symbology\" parameter is illegal.");
        }
    }

    /**
     * バーコードサイズのチェックを行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 水平方向位置
     * @param iRotateMode 印字回転モード
     * @throws JposException 不正なパラメータが渡された場合
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode) throws JposException {

        if (iHeight <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }

        // The only negative alignments accepted are -1, -2 and -3.
        if ((iAlignment < 0) &&
            (iAlignment != POSPrinterConst.PTR_BC_LEFT)  &&
            (iAlignment != POSPrinterConst.PTR_BC_CENTER) &&
            (iAlignment != POSPrinterConst.PTR_BC_RIGHT)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        }

        //最大幅と最大高さの取得
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);

        //印字方向によるパラメータチェック
        if (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90
            || iRotateMode == POSPrinterConst.PTR_RP_LEFT90) {
            //90度回転時には高さと幅が反転する
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // The height limit applies only to 1D codes. It is 255 dots, expressed in the current map
        // units when the map mode is not dots.
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            //デフォルトは255dot
            int iBoundaryValue = 0xFF;

            int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            if (iMapMode != 1) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                //255dotを論理単位に変換した値
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
            }
        }

        //最大幅を越えてはいけない
        if (iWidth > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }

        if (iAlignment > 0) {
            //数値指定の場合
            if (iAlignment > iMaxWidth) {
                //指定した位置が最大幅を越えている
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            } else if ((iWidth + iAlignment) > iMaxWidth) {
                //指定した幅が最大幅を越えている
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }

            // A numeric alignment is accepted only when the command setter returns a non-empty
            // left-margin command for it.
            if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                //位置指定コマンドがデバイスにセットされていない場合
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        } else if ((iAlignment == POSPrinterConst.PTR_BC_CENTER)
                    || (iAlignment == POSPrinterConst.PTR_BC_RIGHT)) {
            if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }
    }
    /**
     * バーコードデータの変換を行う
     * @param strData 印字データ
     * @param iSymbology バーコード種別
     * @return 変換後のバーコードデータ
     * @throws JposException 不正なデータが渡されたとき
     */
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;
        // Anything that is not 1D is converted according to the BinaryConversion property instead
        // of the one-byte-per-char rule below.
        if (getBarCodeType(iSymbology) != 1) {
            //2D Codeの場合

            //BinaryConversionプロパティ指定にしたがい変換を実施
            abyData = convertStringToBytes(strData, m_iBinaryConversion);
        } else {
            String strBarCodeData = strData;

            if (iSymbology == 110
                || iSymbology == 123) {
                //CODE128の場合はコンプレッション処理を行うか否かのチェック
                m_bCode128AutoEnabled = checkCode128Enabled(strData);

                //自動コンプレッションを行わない場合
                if (!m_bCode128AutoEnabled) {
                    //CompressionPrintモードが3,4以外の場合のみ
                    if (!(m_iXMLCode128CompactPrintMode == 3
                            || m_iXMLCode128CompactPrintMode == 4)) {
                        //先頭にコードセット文字がない場合は自動でつける
                        strBarCodeData = appendCode128Function(strData);
                    }
                }
            }

            char[] acBarCodeData = strBarCodeData.toCharArray();
            abyData = new byte[acBarCodeData.length];

            // Holds the low and high byte of one char, so a char above 0xFF can be detected.
            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];

            // Every char must fit in one byte. 'A' (0x0041) becomes 0x41, while a char of 0x3042
            // has a nonzero high byte and rejects the whole data.
            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];

                abyDummy[0] = (byte)(acTempData[0] & 0x00FF);
                abyDummy[1] = (byte)((acTempData[0] & 0xFF00) >> 8);

                //2バイトに渡るデータがある場合Illegal
                //内部のバイト配列に格納
                if (abyDummy[1] != 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
                }
                abyData[iCount] = abyDummy[0];
            }
        }

        //条件を満たす種別の場合はGS1-128データ変換を行う
        if ((iSymbology & 0x78) == 120) {
            abyData = convertGS1128Data(abyData, iSymbology);
        }

        return abyData;
    }

    /**
     * 自動コンプレッションモードとなるか否かのチェック。
     * @param strBarcodeData チェック対象のバーコードデータ
     * @return 自動コンプレッション条件を満たす場合はtrue,
     *         ,条件を満たさない場合はfalse
     */
    protected boolean checkCode128Enabled(String strBarcodeData) {
        boolean bRet = false;

        // Values of m_iXMLEnabledCode128Auto other than 0, 1 and 2 leave the result false.
        switch(m_iXMLEnabledCode128Auto) {
            case 0:
                //自動コンプレッションを行わない
                bRet = false;
            break;
            case 1:
                //{キャラクタが存在せず、Code128タイプが1,2以外の場合のみ true
                if (strBarcodeData.indexOf("{") == -1) {
                    if (m_iCode128Type != 1 && m_iCode128Type != 2) {
                        bRet = true;
                    }
                }
            break;
            case 2:
                //先頭コードチェックをせずに自動コンプレッションを行う
                bRet = true;
            break;
        }

        return bRet;
    }

    /**
     * 先頭にコードセット文字が付いていない場合には、Code128タイプに応じた
     * コードセット文字を先頭につける
     * @param strData コードセット文字をつける文字列
     * @return コードセット文字付与後もしくは、変化なしの文字列
     */
    protected String appendCode128Function(String strData) throws JposException {
        String strAppendData = null;

        // Only {A, {B and {C count as an existing prefix. Example: "12345" with type 2 becomes
        // "{C12345".
        if (strData.startsWith("{A")
                || strData.startsWith("{B") || strData.startsWith("{C")) {
            //既にコードセット文字が付いている
            strAppendData = strData;
        } else {
            String strAddData = "";

            // Types other than 0, 1 and 2 prepend nothing, so the data is returned unchanged.
            switch(m_iCode128Type) {
                case 0:
                    //コードセット文字を付与する
                    strAddData = "{A";
                break;
                case 1:
                    //コードセット文字を付与する
                    strAddData = "{B";
                break;
                case 2:
                    //コードセット文字を付与する
                    strAddData = "{C";
                break;
            }
            strAppendData = strAddData + strData;
        }

        return strAppendData;
    }

    /**
     * GS1-128 のFNC1区切(0x1D)を変換する。
     * XML 定義でバーコードデータ上の{1に変換する設定がされているときのみ
     * 変換を行う。
     * @param abyBarCodeData GS1-128のFNC1区切を変換するデータ
     * @param iSymbology バーコード種別
     * @return 変換後のバーコード印字データ
     */
    protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology) {
        // With replacement turned off, the input array itself is returned.
        if (!m_bXMLGS1128GSReplace) {
            //XML 定義でセパレータ変換を行うことが設定されていないときはそのまま
            //返す
            return abyBarCodeData;
        }

        ByteArray objNewData = new ByteArray();
        int iCount = 0;
        int iCurrentPosition = 0;
        boolean bSeparator = false;

        //上位16bitが201の場合
        if ((iSymbology >> 16) == 201) {
            //'\' の直後の '|' までをそのままコピーする
            for (iCount = 0; iCount < abyBarCodeData.length; iCount++) {
                if (bSeparator && abyBarCodeData[iCount] == '|') {
                    objNewData.append(abyBarCodeData[iCount]);
                    iCurrentPosition = iCount + 1;
                    break;
                }
                if (abyBarCodeData[iCount] == '\\') {
                    bSeparator = true;
                } else {
                    bSeparator = false;
                }
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        //残りのデータを変換する
        for (iCount = iCurrentPosition; iCount < abyBarCodeData.length; iCount++) {
            //制御コード0x1DをFNC1区切りに変換する
            if (abyBarCodeData[iCount] == 0x1D) {
                objNewData.append((byte)'{');
                objNewData.append((byte)'1');
            } else {
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        return objNewData.getBytes();
    }

    /**
     * バーコード印刷に必要なコマンド生成クラスを作成する。
     * 1D Barcode/ 2D Barcodeに関わらずこのメソッドを利用して作成すること
     * バーコード印刷に関連するメンバ変数を渡す
     * @param iStationIndex Station種別アクセス用のインデックス
     * @param iHeight バーコードの高さ
     * @param iWidth バーコードの幅
     * @param iAlignment バーコードの配置位置
     * @param iTextPosition テキストの表示・非表示設定
     * @param iRotateMode バーコード印刷時の回転モード
     * @exception JposException コマンド生成クラスの作成に失敗した場合
     * @exception IllegalParameterException パラメータが不正な場合
     * @return 生成されたインスタンス
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(int iStationIndex,
                                                             int iHeight,
                                                             int iWidth,
                                                             int iAlignment,
                                                             int iTextPosition,
                                                             int iRotateMode) throws JposException, IllegalParameterException {

        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            //バーコードコマンド生成クラスのインスタンスの生成
            objCommandCreator = createBarCodeCommandCreator(iStationIndex);

            //最大幅と最大高さの取得
            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);

            //印字方向による最大値の設定
            if (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90
                    || iRotateMode == POSPrinterConst.PTR_RP_LEFT90) {
                //90度回転時には高さと幅が反転する
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            } else {
                //1D barcodeの場合は255に制限される
                if (getBarCodeType(m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 0xFF;
                } else {
                    //2D barcodeの場合には制限はない
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            //フォント番号を変換する
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            // Font index 0 maps to 1, 1 maps to 2, 2 maps to 4, and any other value falls back to
            // 1.
            switch (iFontIndex) {
                case 0:
                    iFontIndex = 1;
                    break;
                case 1:
                    iFontIndex = 2;
                    break;
                case 2:
                    iFontIndex = 4;
                    break;
                default:
                    iFontIndex = 1;
                    break;
            }
            objCommandCreator.setFont(iFontIndex);

            // m_aiBarcodeMinimumModuleElement has three slots while station settings have five, so
            // indexes 3 and 4 read the module width stored for index 1.
            int iBaseStation = iStationIndex;

            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            //利用するのはドットをもとに計算する
            objCommandCreator.setHeight(iHeight);
            objCommandCreator.setWidth(iWidth);
            //バーコードがテキストの高さに左右される場合には
            //このサイズを変更することにより、バーコードの
            //高さを決定する
            objCommandCreator.setFontHeight(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());
            objCommandCreator.setAlignment(iAlignment);
            objCommandCreator.setText(iTextPosition);
            objCommandCreator.setRotateMode(iRotateMode);
            objCommandCreator.setWithMargin(true);
            objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);

            //XML定義から取り込んだ情報をセット
            //コンプレッションモード設定
            objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);

            //モジュール幅の設定
            objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);

            //圧縮設定
            objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);

            // Optional settings are chosen by m_iBarCodeSymbology, not by an argument. Symbologies
            // not listed get none.
            switch (m_iBarCodeSymbology) {
                case 201:
                    //PDF用のセットをする
                    objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
                    break;

                case 203:
                    objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth, iHeight));
                    break;

                case 204:
                case 205:
                case 504:
                case 505:
                    objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
                    break;

                case 206:
                    //AztecCodeの設定
                    objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
                    break;
            }

        } catch (IllegalParameterException ex) {
            throw ex;
        }
        return objCommandCreator;
    }


    /**
     * バーコードに必要な情報をセットし、インスタンスの生成を行う
     * @param iStationIndex Station種別アクセス用のインデックス
     * @return 生成されたインスタンス
     * @exception JposException クラスの作成に失敗した場合
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null;

        // m_bCode128AutoEnabled is set by convertBarCodeData, so printBarCode must convert the
        // data before calling createBarCodeInstance. Otherwise this branch decides from the
        // previous call's value.
        if (m_bCode128AutoEnabled) {
            //自動でCompressionコードを付与する場合
            try {
                BarCodeNameStruct objNameStruct = new BarCodeNameStruct();
                objNameStruct.setCommandFactoryClassName("jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.CodeFactory_ExtendCode128");
                objNameStruct.setCommandFactoryClassAssemName("Epson.opos.tm.service");
                objNameStruct.setCreateBarCodeClassName("jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator");
                objNameStruct.setCreateBarCodeClassAssemName("Epson.opos.tm.service");

                // Factory exceptions are swallowed in both branches. Failure surfaces only as the
                // null check below, with a generic message.
                objCommandCreator = BarCodeControlFactory.create(objNameStruct);
            } catch(Exception ex) {}
        } else {
            try {
                objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
            } catch(Exception ex){
        }
        }

        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

    /**********************************************************************
     *  バーコード印刷
     **********************************************************************/
    /**
     * 通常バーコードデータを印字します。
     * <p>
     * トランザクション印字の場合、バッファに追加するのみになります。
     *
     * @param iStationIndex 印字対象ステーション。
     * @param abyData コマンド作成済みデータ。
     * @param iRotateMode ROTATEオプション。
     * @param bTransaction true:トランザクション内印字／false:通常印字
     * @throws JposException 印字時にエラー発生
     */
    protected void printNormalBarCode( int iStationIndex, byte[] abyData, int iRotateMode,
                                     boolean bTransaction ) throws JposException {

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        /* rotate指定反映 */
        objStartSetting.setRotationMode( iRotateMode );

        /* バッファリング設定をセットする */
        objStartSetting.setBuffer( true );

        /* バッファリング解除設定を保存する */
        BasePrinterSetting objEndSetting = ( BasePrinterSetting ) objStartSetting.clone();
        objEndSetting.setBuffer( false );

        // トランザクション
        if( !bTransaction ) {
             /* 印字 */
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting,
                                              true );

            // 印字データ送信
            sendOutputData( objOutputData, this.getAsyncMode(), true, false );
        }else{
            /* 印刷に関する各種イベントを含めてトランザクションに積む */
            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

    /**
     * 横向きでのバーコード印字
     *
     * @param iStationIndex 印字対象ステーション。
     * @param objCommandStruct バーコードコマンド関連情報。
     * @param iRotateMode ROTATEオプション。
     * @throws JposException 印字時にエラー発生
     */
    protected void printSidewayBarCode( int iStationIndex,
                                        BarCodeCommandStruct objCommandStruct,
                                        int iRotateMode ) throws JposException {
        try {
            /* スリップサイドチェック */
            if( iStationIndex == 1 ) {

                /* スリップサイド設定 */
                int iPrintSide =
                    ( ( PrinterCommonProperties )super.m_objProperties ).getSlpPrintSide();
                if( iPrintSide == 2 ) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
                }

                /* SlipSeletionが変化した場合 */
                if( m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection() ) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
                }
            }

            /* 印刷に対して個別に設定を持つ */
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

            /* rotate指定反映 */
            objPrinterSetting.setRotationMode( iRotateMode );

            /* 横向きでバーコードデータを印字する */
            m_aobjRotatePrint[iStationIndex].appendBarcodeData( objCommandStruct, objPrinterSetting,
                                                                ( PrinterCommonProperties )super.m_objProperties );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage() );

        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }
    }

    /**
     * ページモード印字可能か確認する。
     *
     * @param iStationIndex 印字対象ステーション。
     * @return true:印刷可／false:印刷不可。
     */
    protected boolean checkPageModePrintBarcode( int iStationIndex ) {
        /* ページモード印字方向 */
        int iDirection =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);
        /* ページモード印字記述子 */
        int iDescriptor =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModeDescriptor(iStationIndex);
        /* 機能判断用マスク */
        int iFunctionBitMask = 0;

        /* 方向毎に印字可否をチェック */
        switch ( iDirection ) {
        case 1:
            iFunctionBitMask = 2 ;
            break;

        case 2:
            iFunctionBitMask = 8 ;
            break;

        case 3:
            iFunctionBitMask = 2;
            break;

        case 4:
            iFunctionBitMask = 8;
            break;

        default:
            break;
        }
        boolean bRet = false;
        if (( iDescriptor & iFunctionBitMask ) != 0) {
            bRet = true;
        }
        return( bRet );
    }

    /**
     * ページモード印字時用のバーコード印刷。<br>
     *
     * @param iStationIndex 印字対象ステーション。
     * @param iSymbology バーコードタイプ。
     * @param iAlignment バーコード印字揃え。
     * @param abyData データ。
     * @param objCommandCreater コマンド作成担当。
     * @throws JposException 印字時にエラー発生
     */
    protected void executePageModePrintBarcode( int iStationIndex,
                                                int iSymbology, int iAlignment,
                                                byte[] abyData,
                                                BaseBarCodeCommandCreator objCommandCreater )
        throws JposException {

        /* バーコードコマンド保持構造体 */
        BarCodeCommandStruct objCommandStruct = null;

        try {
            /* コマンド作成 */
            objCommandStruct =
                 objCommandCreater.createBarCodeCommand( iSymbology, abyData, false );
            /* 揃え目指定 */
            objCommandStruct.setAlignment( iAlignment );

        }catch( PrintBarCodeException ex ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     ex.getErrorCode(), ex.getMessage(), ex );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1,
                                     ex.getMessage(), ex );
        }

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        try{
            /* ページモードにバーコードデータを追加する */
            m_aobjPageMode[iStationIndex].appendBarcodeData( objCommandStruct,
                                                             objPrinterSetting,
                                                             ( PrinterCommonProperties )super.m_objProperties );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(),
                                     ex.getMessage(), ex );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }
    }

    /**
     * ページモード印字の印字方向から回転モードを取得
     *
     * @param iStationIndex 印字対象ステーション。
     * @return 有効な回転モード
     */
    protected int getRotateModeFromPageModeDirection( int iStationIndex ) {

        /* 回転印字設定判定 */
        int iRotateMode = 1;
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            // ページモード中
            int iDirection = ( ( PrinterCommonProperties )super.m_objProperties )
                                .getPageModePrintDirection( iStationIndex );
            switch( iDirection ) {
            case 1:
                // 左から右
                iRotateMode = 1;
                break;

            case 2:
                // 下から上
                iRotateMode = 258;
                break;

            case 3:
                // 右から左
                iRotateMode = 259;
                break;

            case 4:
                // 上から下
                iRotateMode = 257;
                break;

            default:
                break;
            }
        }
        return( iRotateMode );
    }

    /**
     * バーコードリストにバーコード識別子を追加する<br>
     *   印字時のバーコード識別を行う。
     *
     * @param iStationIndex ステーションID
     * @param iSymbology バーコード識別子
     *
     */
    protected void addBarCodeList( int iStationIndex, int iSymbology ) {
        if( m_aMapBarCodeType[iStationIndex] == null ) {
            m_aMapBarCodeType[iStationIndex] = new HashMap(0);
        }
        Integer objSymbology = new Integer( iSymbology );

        /* バーコード種別が存在しない場合追加 */
        if( m_aMapBarCodeType[iStationIndex].get( objSymbology ) == null ) {
            Integer objStation = new Integer( iStationIndex );
            m_aMapBarCodeType[iStationIndex].put( objSymbology, objStation );
        }
    }

    /**
     * バーコードリストを削除する。<br>
     *
     */
    protected void clearBarcodeList(){
        if( m_aMapBarCodeType[0] != null ){
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }

        if( m_aMapBarCodeType[1] != null ){
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    /**
     * 印字用バーコードデータの変換を行う。<br>
     * 1の場合は2文字で1バイト（各文字が1ニブル）、2の場合は10進3桁で1バイトに変換する。
     * それ以外は現在の文字セットのエンコードでbyteに変換する。
     *
     * @param strData 変換データ。
     * @param iBinaryConversion バイナリ変換の種別。
     * @return abyData 変換後のbyte形式のデータ
     * @exception JposException 変換に失敗。
     */
    protected byte[] convertStringToBytes( String strData, int iBinaryConversion )
        throws JposException {

        byte[] abyData = null;
        switch(iBinaryConversion ) {
        case 1:
            /* ニブル変換 */
            {
                if( strData.length() % 2 != 0 ) {
                    /* 2文字単位で切り出せないので不正 */
                    throw new JposException( JposConst.JPOS_E_ILLEGAL );
                }

                char[] acData = strData.toCharArray();
                int iHigh = 0;
                int iLow = 0;
                abyData = new byte[ acData.length / 2 ];
                int iOffset = 0;

                for( int i = 0; i <acData.length; i+=2 ) {
                    iHigh = acData[i]-'0';    // 上位ニブル
                    iLow  = acData[i+1]-'0';  // 下位ニブル
                    // バイナリに変更
                    abyData[iOffset++] =
                                    (byte)( ( iHigh << 4 ) | iLow );
                }
            }
            break;

        case 2:
            /* 10進変換 */
            {
                if( strData.length() % 3 != 0 ) {
                    /* 3文字単位で切り出せないので不正 */
                    throw new JposException( JposConst.JPOS_E_ILLEGAL );
                }

                char[] acData = strData.toCharArray();
                int iData = 0;    // 数字は10進数文字
                abyData = new byte[ acData.length / 3 ];
                int iOffset = 0; // バイト配列向け格納用オフセット

                for( int i = 0; i <acData.length; i+=3 ) {
                    /* 百の位 */
                    iData = (acData[i]-'0')*100;

                    /* 十の位 */
                    iData += (acData[i+1]-'0')*10;

                    /* 一の位 */
                    iData += acData[i+2]-'0';

                    // バイナリに変更
                    abyData[iOffset++] = (byte)iData;
                }
            }
            break;

        default:
            {
                String strEncodingName =
                        ByteArray.getCodePageString( ByteArray.getCodePageIndex( getCharacterSet() ) );
                try {
                    abyData = strData.getBytes( strEncodingName );
                } catch (Exception e) {
                    // 例外発生時はデフォルトの変換で対応。
                    abyData = strData.getBytes();
                }
            }
            break;
        }
        return abyData;
    }

    /***********************************************************************
     * POSPrinterService114 method                                         *
     ***********************************************************************/

    /***********************************************************************
     *  Bitmap Printing Methods                                            *
     ***********************************************************************/

    /**
     * ファイルから印刷を行う。
     *
     * @param iStation
     *   プリントステーション。
     * @param strFileName
     *   ファイル名。
     * @param iWidth
     *   印字幅。
     * @param iAlignment
     *   印字揃え。
     *
     * @exception JposException
     *   ステーションが1の場合、ビットマップ印字機能がない場合、
     *   ページモード中に印字できない方向の場合、
     *   中間調設定で回転印字中またはページモード中の場合、
     *   ファイル名が空の場合、および印字時にエラーが発生した場合。
     */
    public synchronized void printBitmap( int iStation, String strFileName,
                                          int iWidth, int iAlignment )
        throws JposException {

        checkOpenClaimEnable();

        /* ステーションのチェック */
        int iStationIndex = getStationIndex( iStation );

        if( iStation == POSPrinterConst.PTR_S_JOURNAL ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal." );
        }

        /*  CapBitmapPrint / CapRecBitmap チェック */
        if( !getCapBitmap( iStationIndex ) ) {

            /* 機能未サポートエラーをスロー */
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
        }

        /* ページモード中印刷可否チェック */
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            if( !checkPageModePrintBitmap( iStationIndex ) ) {
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
            }
        }

        /* filenameの空欄チェック */
        if( ( strFileName == null ) || ( strFileName.length() == 0 ) ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different." );
        }

        /* 階調設定が中間調の場合 */
        if( this.m_iGradationType == 1 ) {

            /* 回転印字中の場合はエラー */
            if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
                    m_aobjRotatePrint[iStationIndex].isRotate90() &&
                        m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
            }

            /* ページモード中の場合はエラー */
            if( ( m_aobjPageMode[iStationIndex] != null ) &&
                m_aobjPageMode[iStationIndex].isPageMode() ) {

                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
            }
        }

        /* Widthチェック */
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        checkBitmapParameter( iStationIndex, iWidthDots, iAlignmentDots, false );

        /* マップモード */
        int iCurrentMapMode = ( ( PrinterCommonProperties )super.m_objProperties ).getMapMode();

        /* DPIの設定 */
        int iXDPI = m_objCapStruct.getPrintDpiX( iStationIndex );

        /* 回転対応 */
        if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
            m_aobjRotatePrint[iStationIndex].isRotate90() &&
            m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

            // 90度回転中
            iXDPI = m_objCapStruct.getPrintDpiY( iStationIndex );
        }

        /* ページモード対応 */
        boolean bPageMode = false;
        if( ( m_aobjPageMode[iStationIndex] != null ) &&
            m_aobjPageMode[iStationIndex].isPageMode() ) {

            // ページモード中
            bPageMode = true;

            // 縦方向（上下）印字の場合
            int iDirection =
               ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);

            if( ( iDirection == 4 ) ||
                ( iDirection == 2 ) ) {

                iXDPI = m_objCapStruct.getPrintDpiY( iStationIndex );
            }
        }

        /* ドット単位以外の場合はドットに変換 */
        if( iCurrentMapMode != 1 ) {

            if( iWidthDots > 0 ) {
                iWidthDots =
                    UnitConversion.convertMapToDot( iWidth, iCurrentMapMode,
                                                    iXDPI );
            }

            if( iAlignmentDots > 0 ) {
                iAlignmentDots =
                    UnitConversion.convertMapToDot( iAlignment, iCurrentMapMode,
                                                    iXDPI );
            }
        }

        /* Widthのドット変換 */
        if( ( iCurrentMapMode != 1 ) && ( iWidthDots > 0 ) ) {
            iWidthDots =
                UnitConversion.convertMapToDot( iWidth, iCurrentMapMode,
                                                m_objCapStruct.getPrintDpiX( iStationIndex ) );
        }

        if( bPageMode ) {

            /* ページモードの場合 */
            executePageModePrintFileBitmap( iStationIndex, strFileName,
                                            iWidthDots, iAlignmentDots );
            return;
        }

        /* 回転印刷対応 */
        int iRotateMode = 1; // 初期値として通常印字をいれる。

        boolean bRotatePrintMode = false;
        boolean bTransaction = false;

        if( ( m_aobjRotatePrint[iStationIndex] != null ) &&
            m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {

            // 回転印字ステータスあり
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            if( m_aobjRotatePrint[iStationIndex].isRotate90() ) {
                bRotatePrintMode = true;
            }
        }
        iRotateMode = checkRotatePrint( iStationIndex, iRotateMode,
                                        false, true, false );

        if( !bRotatePrintMode &&  // 既に回転印字中だったら無視
            ( m_aobjTransactionPrint[iStationIndex] != null ) ) {

            // トランザクション中
            bTransaction = true;
        }

        byte[] abyData = null;

        /* プリントビットマップのオブジェクト生成 */
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap =
            objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );

        /* プリント用画像オブジェクトのグラデーションタイプ設定 */
        if( objPrintBitmap instanceof BaseBitmapGradation ) {

            /* 画像グラデーションタイプ設定 */
            ( ( BaseBitmapGradation )objPrintBitmap ).setGradationType( this.m_iGradationType );
        }

        /* ファイル拡張子から、画像データの種別を取得 */
        if( strFileName.endsWith(".bmp") )
            imageDataType = 1 ;
        else if( strFileName.endsWith(".jpg") || strFileName.endsWith("jpeg") || strFileName.endsWith("jpe") )
            imageDataType = 2 ;
        else
            imageDataType = 3 ;

        /* プリントデータ取得 */
        abyData = getPrintBitmapCommand( iStationIndex, imageDataType,
                                            strFileName, null,
                                            iWidthDots, iAlignmentDots,
                                            objPrintBitmap, iRotateMode );

        if( bRotatePrintMode ) {

            // 回転モードのデータ追加
            printSidewayBitmap( iStationIndex, objPrintBitmap, iRotateMode );
        }else{

            try {

                // 通常印字
                printNormalBitmap( iStationIndex, abyData, iRotateMode, bTransaction );

                if( !bTransaction ) {

                    setPrintedData( m_objPrintStruct );
                }else{
                    m_aobjTransactionPrint[iStationIndex].
                                incrementPrintData(m_objPrintStruct);
                }
            } catch ( JposException ex ) {
                throw ex;
            }finally{
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * 印字用ビットマップコマンドを取得する。<br>
     * ファイルまたはメモリ上の画像データから印字コマンドを作成する。
     * <p>
     * 本メソッドでは印字用のバイトデータを作成するのと同時に
     * 印字カウント情報を作成する。
     *
     * @param iStationIndex ステーション。
     * @param eImageDataType 画像データの種別。
     * @param strFileName ファイル名。
     * @param objBitmap メモリ上の画像データ。
     * @param iWidth 印字幅
     * @param iAlignment 印字揃え。
     * @param objPrintBitmap プリント中画像オブジェクト。
     * @param iRotateMode 指定回転モード。
     * @return 印字データ
     * @exception JposException 画像形式認識不正または必須引数の欠如。
     */
    protected byte[] getPrintBitmapCommand( int iStationIndex,
                                            int eImageDataType,
                                            String strFileName,
                                            byte[] objBitmap,
                                            int iWidth,
                                            int iAlignment,
                                            BasePrintBitmap objPrintBitmap,
                                            int iRotateMode )
        throws JposException {

        byte[] abyPrintData = null;

        try {
            // 画像コントロールクラスに値を設定
            m_objImageCommandControl.setStationIndex( iStationIndex );
            m_objImageCommandControl.setSetBitmap( false );

            // 高品質画像印字指定がある場合はそれを優先
            if( m_bXMLHighQualityImagePrint ) {
                m_objImageCommandControl.setLetterQuality( m_bXMLHighQualityImagePrint );
            }else{
                // 高品位画像設定
                m_objImageCommandControl.setLetterQuality( getLetterQuality( iStationIndex ) );
            }

            // 印刷用画像情報の作成
            ImageCommandStruct objCommandStruct =
                    getImageCommandStruct( iStationIndex, iRotateMode,
                            -1 );

            // 印刷用画像データの作成
            ImageDataStruct objDataStruct =
                            getImageDataStruct( iStationIndex, iRotateMode );

            // 画像情報の調整
            adjustImageStruct( iStationIndex, iRotateMode,
                               objCommandStruct, objDataStruct );

            /* ファイルからの印字の場合 */
            if( ( strFileName != null ) && ! strFileName.equals("") && ( objBitmap == null ) ) {

                abyPrintData = objPrintBitmap.getImageCommand(
                       strFileName, iWidth, iAlignment, iRotateMode,
                       objDataStruct, objCommandStruct );
            /* メモリビットマップ印字の場合 */
            }else if( objBitmap != null ) {

            abyPrintData =
                objPrintBitmap.getMemoryBitmapImageCommand( objBitmap,
                        iWidth, iAlignment,
                        iRotateMode, objDataStruct,
                        objCommandStruct );
            }else{
                throw new PrinterImageException( JposConst.JPOS_E_NOEXIST,
                                                 "The file was not found.");
            }

            // 印字用統計情報格納
            m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
            int iImageWidth = iWidth;

            // 幅が既定値指定(-11)の場合は元画像の幅を使用
            if( iWidth == -11 ) {
                iImageWidth = objDataStruct.getOrgImageWidth();
            }

            m_objPrintStruct
                    .setCharPrintedCount( iImageWidth,
                            objDataStruct.getOrgImageWidth(),
                            objDataStruct.getOrgImageHeight(),
                            m_objCapStruct
                                    .getDefaultCharHeight( iStationIndex ),
                            m_objCapStruct
                                    .getDefaultCharWidth( iStationIndex ),
                            m_objPrinterSetting.getLineSpacing() );

        } catch ( PrinterImageException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex );
        } catch ( IllegalParameterException ex ) {
            throw new JposException( -1, ex
                    .getMessage(), ex );
        } catch ( JposException ex ) {
            throw ex;
        } catch ( Exception ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }finally{
            // 画像データを保持しているバイト配列を開放する
            objPrintBitmap.clearImageData();
        }
        return abyPrintData;
    }

    /**
     * ビットマップデータを通常印字
     *
     * @param iStationIndex 印字対象ステーション。
     * @param abyData コマンド作成済みデータ。
     * @param iRotateMode ROTATEオプション。
     * @param bTransaction true:トランザクション内印字／false:通常印字
     * @throws JposException 印字時にエラー発生
     */
    protected void printNormalBitmap( int iStationIndex, byte[] abyData,
                                     int iRotateMode, boolean bTransaction )
                                                throws JposException {

        /* 印刷に対して個別に設定を持つ */
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

        /* 通常印字を設定 */
        objStartSetting.setRotationMode( POSPrinterConst.PTR_RP_NORMAL );

        /* バッファリング設定をセットする */
        objStartSetting.setBuffer( true );
        BasePrinterSetting objEndSetting = ( BasePrinterSetting ) objStartSetting.clone();
        objEndSetting.setBuffer( false );

        // イメージ増分を設定
        objEndSetting.clearTransmitImageSize();
        objEndSetting.incrementTransmitImageSize( abyData.length );

        if( !bTransaction ) {

            /* 印字 */
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting,
                                              true );

            // 印字データ送信
            sendOutputData( objOutputData, this.getAsyncMode(), true, false );
        }else{

            /* 印刷に関する各種イベントを含めてトランザクションに積む */
            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

    /**
     * ビットマップデータを横方向の回転印字に追加する。<br>
     *
     * @param iStationIndex 印字対象ステーション。
     * @param objPrintBitmap プリント中画像オブジェクト。
     * @param iRotateMode 変換後回転モード。
     * @throws JposException 印字時にエラー発生
     */
    protected void printSidewayBitmap( int iStationIndex, BasePrintBitmap objPrintBitmap,
                                      int iRotateMode ) throws JposException {

        try {
            /* スリップサイドチェック */
            if( iStationIndex == 1 ) {

                /* スリップサイド設定 */
                int iPrintSide =
                    ( ( PrinterCommonProperties )super.m_objProperties ).getSlpPrintSide();

                if( iPrintSide == 2 ) {

                    /* 対応外の印字面の場合 */
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
                }

                /* SlipSeletionが変化した場合 */
                if( m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection() ) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
                }
            }

            /* 印刷に対して個別に設定を持つ */
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );

            /* rotate指定反映 */
            objPrinterSetting.setRotationMode( iRotateMode );

            /* 回転印字用構造体にセット */
            SidewayPrintImageStruct objSidewayStruct =
                objPrintBitmap.getSidewayPrintImageStruct();

            /* 横向きでビットマップデータを印字する */
            m_aobjRotatePrint[iStationIndex].appendBitmapData( objSidewayStruct, objPrinterSetting,
                                                                ( PrinterCommonProperties )super.m_objProperties );

            /* ビットマップサイズの印字カウント */
            m_aobjRotatePrint[iStationIndex].incrementPrintData( m_objPrintStruct );

        }catch( PrinterCommandException ex ) {
            throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage() );
        }catch( IllegalParameterException ex ) {
            throw new JposException( -1, ex.getMessage(), ex );
        }finally{
            // 画像データを保持しているバイト配列を開放する
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    /**
     * ページモード印字可能か確認する。
     *
     * @param iStationIndex 印字対象ステーション。
     * @return true:印刷可／false:印刷不可。
     */
    protected boolean checkPageModePrintBitmap( int iStationIndex ) {

        /* ページモード印字方向 */
        int iDirection =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModePrintDirection(iStationIndex);
        /* ページモード印字記述子 */
        int iDescriptor =
            ( ( PrinterCommonProperties ) super.m_objProperties ).getPageModeDescriptor(iStationIndex);
        /* 機能判断用マスク */
        int iFunctionBitMask = 0;

        /* 方向毎に印字可否をチェック */
        switch ( iDirection ) {
        case 1:
            iFunctionBitMask = 1 ;
            break;

        case 2:
            iFunctionBitMask = 4 ;
            break;

        case 3:
            iFunctionBitMask = 1;
            break;

        case 4:
            iFunctionBitMask = 4;
            break;

        default:
            break;
        }
        boolean bRet = false;
        if (( iDescriptor & iFunctionBitMask ) != 0) {
            bRet = true;
        }
        return( bRet );
    }

	/**
	*  $Method Name : executePageModePrintBitmap(int, int, String, byte[], int, int)
	*  $Description341 : ページモードイメージの印字(setBitmapデータ印字)を行う。
	*  ページモード印字続行：ページモードイメージ実体データを生成しページモードコマンド作成(コマンド送信なし)
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  eImageDataType           印字するイメージのタイプ<BR>
	*  @param  strFileName              印字するイメージファイル<BR>
	*  @param  objBitmap                印刷するイメージ<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintBitmap(int iStationIndex, int eImageDataType,
											String strFileName, byte[] objBitmap,
											int iWidthDots, int iAlignmentDots  ) throws JposException{

		PrinterCommonProperties objProperties	=
							(PrinterCommonProperties)m_objProperties;

		// 印字方向を取得
		int iDirection =objProperties.getPageModePrintDirection(iStationIndex);
		// 入力：ページモード印字の印字方向
		// 出力：回転方向
		int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
        // 高画質モードのフラグ設定
		m_objImageCommandControl.setStationIndex(iStationIndex);
		// This is the page-mode print path, so the setBitmap flag is false. setBitmap sets it to
		// true at 280 before building commands.
		m_objImageCommandControl.setSetBitmap(false);
		// 超高画質モードの設定
		if (m_bXMLHighQualityImagePrint) {
			// The XML high-quality setting overrides the per-station letter-quality setting. The
			// station value is used only when the XML setting is false.
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		} else {
			m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		}
		// イメージコマンドの作成
		ImageCommandStruct objCommandStruct =
			getImageCommandStruct(iStationIndex, 258, -1);

		// The data struct is a clone (see getImageDataStruct), so adjusting it leaves the stored
		// per-station template unchanged.
		ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
		adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

		// ビットマップ生成クラスの生成
		ImageControlFactory objImageControlFactory =
			new ImageControlFactory();

		BasePrintBitmap objPrintBitmap =
			objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);


		// An alignment of -1 is replaced by the page-mode horizontal position property. Other
		// values pass through unchanged.
		int iAlignment = iAlignmentDots;
		// ＜ページモード印字(setBitmap)>
		// 　alignmentプロパティ設定値(POSFor.NET定数)を、ドット単位に変換して印刷する<BR>
		if ( iAlignment == POSPrinterConst.PTR_BM_LEFT ) {
			iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex);
		}

		// ページモードのプリントエリアを取得
		// 印字可能領域(プロパティ設定値のドット単位のもの)
		Rectangle objPrintArea = objProperties.getPageModePrintArea(iStationIndex);

		// ビットマップファイルより、ページモードイメージのSetの生成と返値
		PageModeImageStruct objPageModeImageStruct = null;

		// ページモードイメージのSetの生成
		try {
			// Every other PrinterImageException becomes a JposException with the same codes. The
			// finally block frees the bitmap data on every path, including the swallowed one.
			objPrintBitmap.checkPageModeImage(
					eImageDataType,
					strFileName, objBitmap,
					iWidthDots, iAlignment, iDirection, objPrintArea.getSize(),
					objDataStruct, objCommandStruct );

			objPageModeImageStruct	= objPrintBitmap.getPageModeImageStruct();
		}
		catch( PrinterImageException ex ) {
			// Error 114 with extended code 206 is swallowed. Line 152 is then skipped, so the
			// struct stays null and the method returns at 174 without printing anything.
			if ( ( ex.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_TOOBIG )
					&& ( ex.getErrorCode() == JposConst.JPOS_E_EXTENDED ) ) {
			// ページモードでない場合はエラーにしない
			} else {
				// エラーコードを変換する<BR>
				throw new JposException( ex.getErrorCode(),
									   ex.getErrorCodeExtended(), ex.getMessage(), ex );
			}
		}
		catch( Exception e ) {
			 // Any other failure is wrapped with error code -1.
			 throw new JposException( -1, e.getMessage(), e );
		}
		finally {
			// ビットマップデータの解放
			objPrintBitmap.clearImageData();
		}

		// ページモードでない場合は、nullが返るのでイメージ印刷なし<BR>
		if( objPageModeImageStruct == null ) {
			return;
		}

		BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting( iStationIndex );

		try {
			m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct,
													 objPrinterSetting, objProperties );
		}
		catch( PrinterCommandException e ) {
			 throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );
		}
		catch( IllegalParameterException e ) {
			 throw new JposException( -1, e.getMessage(), e );
		}
	}

    /**
     *  $Method Name : public synchronized  void setBitmap(int bitmapNumber, int station, java.lang.String fileName, int width, int alignment)
     * <BR>	<BR>
     *  @param iBitmapNumber
     *  @param iStation
     *  @param strFileName
     *  @param iWidth
     *  @param iAlignment
     *  @exception JposException                              the exception (chained JposException)<BR>発生時
     *
     */
    public synchronized  void setBitmap(int iBitmapNumber,
     int iStation,
     String strFileName,
     int iWidth,
     int iAlignment)
     throws JposException {

    	// These static flags are set before any validation, so they stay set even when a later
    	// check throws.
    	m_setBitmap = true;
    	m_bitmapNumber = iBitmapNumber;

        // 共通の事前処理
		checkOpenClaimEnable();						// オープン/クレイム/デバイスイネーブルエラー
 		// 引数チェック <BR>
		// ステーション番号の変換と該当デバイスの有無チェック<BR>
		int iStationIndex = getStationIndex(iStation);

		// ステーションチェック <BR>
		if( iStation == POSPrinterConst.PTR_S_JOURNAL ) {
			// getStationIndex runs first, so an invalid or missing station is reported before this
			// check on the raw value 1.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1004,
								 "\"station\" parameter is illegal."  );
		}
		// setBitmap可否のチェック <BR>
		if( getCapBitmap(iStationIndex) == false ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1003,
								 "There is no function." );
		}
		// ビットマップ番号(bitmapNumber)のチェック <BR>
		if( ( iBitmapNumber< 1 )
			|| ( iBitmapNumber > 20 ) ) {
			// Only bitmap numbers 1 to 20 are accepted.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1004,
								 "\"bitmapNumber\" parameter is illegal."  );
		}
		// ファイル名がnullの場合はエラー<BR>
		if ( strFileName == null ) {
			// A null file name is an error, but an empty name deletes the bitmap and returns
			// without checking width or alignment.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1004,
								 "The file type is different." );
		}
		// ファイル名の有効-無効の判断<BR>
		if( strFileName.length() == 0 ) {
			// setBitmapの抹消
			deleteBitmap( iStationIndex, iBitmapNumber, true );

			// 処理終了
			return;
		}

		// XMLで定義された汎用ビットマップ番号の場合、定義された幅を使用する。
		int iNVImageIndex = -1;
		// For XML-defined bitmap numbers, the caller's width is replaced by the table entry at
		// index+4 before validation. The table holds two key-code bytes at +1 and +2, the height
		// at +3 and the width at +4.
		if( checkNVBMPImageNumber( iBitmapNumber ) ){
			iNVImageIndex = getNVImageIndex( iBitmapNumber );
			iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+4];
		}
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		// 引数チェック（幅、印字位置） <BR>
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots,true);

        // Map mode 1 is taken as dots already. Only positive values are converted, so the special
        // negatives (-1, -2, -3, -11) and an alignment of 0 pass through unchanged. Both values
        // use the X DPI.
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // ドット単位以外のマップモードの場合はドットに変換する
        if ( ((PrinterCommonProperties)m_objProperties).getMapMode()
                != 1 ) {
            if ( iWidthDots > 0 ) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if ( iAlignmentDots > 0) {
                iAlignmentDots =  UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
                         m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        // 高画質モードのフラグ設定
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(true);
		// 超高画質モードの設定
		if (m_bXMLHighQualityImagePrint) {
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		} else {
			m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		}
		// ■デバイスの分岐処理
		boolean bSettedImage = false;
        // The loop asks for the next image command struct on each pass. It ends only when a setter
        // returns true or getImageCommandStruct returns null (error -1 at 297). A setter returning
        // false makes the loop try the next struct.
        try {
	        // イメージの設定に成功するまで繰り返す。
	        while(true) {
				// コマンドの作成
				ImageCommandStruct objImageCommandStruct =
					getImageCommandStruct( iStationIndex, 1, 0 );

				if ( objImageCommandStruct == null ) {
					throw new JposException( -1, "setBitmap" );
				}
				// NV must be tested first. The NV pattern 0x300 also has bit 0x100 set, so testing
				// VRAM first would send NV commands down the VRAM path.
				int iCommandType =objImageCommandStruct.getCommandType();
				// イメージのダウンロード実行
				// <NVイメージ>
				if (( iCommandType & 0x300 ) ==
							768 ) {

					// 再度イメージコマンドを作成するためジャンプ
					if (m_objNVControl == null){
						// With no NV control, the NV command type is skipped and the next struct
						// is requested.
						continue;
					}
					bSettedImage =
						// NVメモリへのイメージダウンロード
					    setNVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}
				// <VRAMイメージ>
				else if (( iCommandType & 0x100 ) ==
							256 ) {

					// VRAMイメージダウンロード
					bSettedImage =
					    setVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}
				// <メモリ型イメージ>
				else {
					// メモリへのイメージ設定
					bSettedImage =
					    setMemoryImage( iBitmapNumber, iStationIndex, strFileName,
					    					iWidthDots, iAlignmentDots, objImageCommandStruct );
				}

				// 正常に動作した場合、処理終了
				if (bSettedImage){
					return;
				}
	        }
        }
		catch (JposException e) {
			throw e;
		}
		finally {
			// ビットマップデータの解放
			m_aobjSetBitmap[iStationIndex].clearImageData();
		}
     }

	/**
	*  $Method Name : executePageModePrintFileBitmap(int, String, int, int)
	*  $Description341 : ページモードイメージの印字(setBitmap/印刷/ページモードイメージ印字)<BR>
	*  executePageModePrintBitmapを呼び出して処理を行う。<BR>
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  strFileName              印字するイメージファイル<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintFileBitmap(int iStationIndex, String strFileName,
											 	int iWidthDots, int iAlignmentDots )
														  throws JposException{

		// The image type comes from the static imageDataType shared by all instances.
		executePageModePrintBitmap( iStationIndex, imageDataType, strFileName,
										null, iWidthDots, iAlignmentDots );
	}

	/**
	*  $Method Name : executePageModePrintMemoryBitmap(int, byte[], int, int)
	*  $Description341 : ページモードイメージの印字(イメージ)<BR>
	*  executePageModePrintBitmapを呼び出して処理を行う<BR>
	*  <BR>
	*  @param  iStationIndex            ステーション番号<BR>
	*  @param  objBitmap                印刷するイメージ<BR>
	*  @param  iWidthDots               幅(マップモードの単位で指定)<BR>
	*  @param  iAlignmentDots           alignment(POS for .NET特殊値、またはマップモードの単位で指定)<BR>
	*  @exception  JposException                          エラー発生時<BR>
	*
	*/
	protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap,
											 int iWidthDots, int iAlignmentDots )
														  throws JposException{

		executePageModePrintBitmap( iStationIndex, imageDataType, null, objBitmap,
								 						iWidthDots, iAlignmentDots );
	}

	/**
	* ＜概要＞ 引数チェックを行う<BR>
	* <説明>
	* VRAM/NV/VRAMプリンタの各印字共通のsetBitmap引数の<BR>
	* 正当性のチェックを行う。(コマンド種別のチェックは行わない)<BR>
	* ＜使用方法＞<BR>
	* この関数を使えば、様々なタイプのprintBitmapメソッドから<BR>
	* 同一のチェック処理を呼び出すことができる<BR>
	* @param iStationIndex ステーションインデックス(印刷位置)
	* @param iWidth    印字幅
	* @param iAlignment 印字位置
	* @param bSetBitmap setBitmapからの呼び出しか否か
	* @exception JposException すべてのチェックエラー
	*/
	protected void checkBitmapParameter(int iStationIndex,int iWidth,
										int iAlignment,boolean bSetBitmap)
														throws JposException {

		// <ステップ1>
		// 引数のチェック <BR>
		// 印字幅(width)のチェック <BR>
		// -11は特殊値として許可する<BR>
		if ( iWidth <= 0 && iWidth != -11 ) {
			// Width must be positive, or the special value -11.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1004,
								 "\"width\" parameter is illegal."  );

		}

		// 印字位置のチェック <BR>
		// 負の値は-1, -2, -3のみ許可する。<BR>
		if ( iAlignment < 0 &&
					iAlignment != POSPrinterConst.PTR_BM_LEFT &&
					iAlignment != POSPrinterConst.PTR_BM_CENTER &&
					iAlignment != POSPrinterConst.PTR_BM_RIGHT ) {
			// Alignment must be zero or positive, or one of -1, -2, -3.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
					     1004,
					     "\"alignment\" parameter is illegal."  );
		}

		// <ステップ2>
		// 伝票の印字面が2で印鑑印字が無効の場合、-2, -3, 正の値の印字位置はエラー<BR>
		if ( iStationIndex == 1 &&
				((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2 &&
				!m_bEndorseFont &&
				( iAlignment == POSPrinterConst.PTR_BM_CENTER || iAlignment == POSPrinterConst.PTR_BM_RIGHT || iAlignment > 0 ) ) {
			// For station index 1 with slip print side 2 and no endorse font, only alignments -1
			// and 0 remain valid.
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
					     1004,
					     "\"alignment\" parameter is illegal."  );
		}

		// 縦方向印字の判断<BR>
		// オブジェクトが生成されている場合<BR>
		boolean bSidewayMode = false;
		if ( ( m_aobjRotatePrint[iStationIndex] != null ) &&
			 ( m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) ) {

			// 縦方向印字かの判断<BR>
			if (m_aobjRotatePrint[iStationIndex].isRotate90() ) {
				bSidewayMode = true;
			}
		}

		// ページモード印字か否かの判断<BR>
		// オブジェクトが生成されている場合<BR>
		if( ( m_aobjPageMode[iStationIndex] != null ) &&
			( m_aobjPageMode[iStationIndex].isPageMode() ) ) {

			// ページモード印字の印字方向を取得<BR>
			int iDirection =
				((PrinterCommonProperties)m_objProperties)
							.getPageModePrintDirection(iStationIndex);

			//	縦方向印字かの判断<BR>
			if (( iDirection == 4 ) ||
				 (iDirection == 2 )) {

				bSidewayMode = true;
			}
		}

		// 印字可能な幅を取得する<BR>
		int iMaxWidth = getLineWidth( iStationIndex, true);
		int org_width = iMaxWidth;
		// 回転印字かの判断<BR>
		// 2つの回転モードのうちどちらかがtrueならtrue<BR>
		if( bSidewayMode && !bSetBitmap) {
			// In sideways non-setBitmap printing the limit becomes the max page height, but the
			// width still may not exceed the line width. The effective limit is therefore the
			// smaller of the two. setBitmap always checks against the line width.
			iMaxWidth = getMaxPageHeight( iStationIndex,true );
            if (iWidth > org_width) {
                   throw new JposException( JposConst.JPOS_E_ILLEGAL,
                   1004,
                   "\"width\" parameter is illegal."  );
            }

		}

		// 印字幅のチェック <BR>
		if( iWidth > iMaxWidth ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
								 1004,
								 "\"width\" parameter is illegal."  );
		}

		int iStationIndex2 = iStationIndex;

		// For station index 1, command lookups use the slip selection instead of the station
		// index.
		if (iStationIndex2 == 1) {
			iStationIndex2 =
				m_objPrinterSetting.getSlipSelection();
		}
		// 印字位置のチェック <BR>
		if ( iAlignment > 0){
			// 印字位置＞paperWidthProperty<BR>
			if( iAlignment > iMaxWidth ) {
	   			throw new JposException( JposConst.JPOS_E_ILLEGAL,
			     					 1004,
			     					 "\"alignment\" parameter is illegal."  );
			}
			// 印字位置＋印字幅＞paperWidthProperty<BR>
			else if ( iWidth + iAlignment > iMaxWidth) {
				// Alignment plus width must fit the limit. For example, with a limit of 512,
				// alignment 400 and width 200 give 600 and fail with a width error.
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
			     					 1004,
			     					 "\"width\" parameter is illegal."  );
			}
			// 無効なコマンドセットのチェック<BR>
			if ( m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							 iAlignment, iStationIndex2).length == 0 ) {

				// An empty command means the command set cannot express this left margin, so it is
				// reported as error 1003 instead of 1004.
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
							 1003,
							 "\"alignment\" parameter is illegal." );
			}
		}
		// POS For .NETコマンドのチェック <BR>
		else if(	( iAlignment == POSPrinterConst.PTR_BM_CENTER) ||
					( iAlignment == POSPrinterConst.PTR_BM_RIGHT) ) {

			// 無効なコマンドセットのチェック<BR>
			if ( m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							 iAlignment, iStationIndex2).length == 0 ) {

				throw new JposException( JposConst.JPOS_E_ILLEGAL,
							 1003,
							 "\"alignment\" parameter is illegal." );
			}
		}
	}

	/**
	* ＜概要＞ イメージコマンド構造体を返す<BR>
	* <説明><BR>
	* イメージコマンドを構造体を返す。<BR>
	* このとき引数と本クラスのメンバを参照し、<BR>
	* プロトコルに対応したイメージコマンドを返す<BR>
	* @param iStationIndex  ステーション種別
	* @param iRotateMode  使用するイメージコマンド
	* @param iKeyCode       イメージ登録に使用するキーコード
	* @return  イメージコマンド構造体
	*/
	protected ImageCommandStruct getImageCommandStruct
					( int iStationIndex, int iRotateMode, int iKeyCode ) {

		// イメージコマンドの生成
		return m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
	}

	/**
	 * ＜概要＞  イメージデータ制御構造体に値をセットし、返す<BR>
	 * ＜機能説明＞<BR>
	 * イメージデータ制御構造体に、<BR>
	 * 本クラスのメンバの値をセットして呼び出し元に返す<BR>
	 *
	 * @param iStationIndex 　ステーション種別
	 * @param iRotateMode 　　回転方向
	 * @return                  イメージデータ制御構造体
	 */
	protected ImageDataStruct getImageDataStruct( int iStationIndex, int iRotateMode )
												 throws JposException {

		// The initialization check runs only when the UPOS version string equals "false".
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
			checkInitialized();						// 初期化処理中(初期化未完了エラー)
		}

		// 構造体を複製する。
		ImageDataStruct objDataStruct =
			(ImageDataStruct)m_aobjImageDataStruct[iStationIndex].clone();

		// 回転方向がどちらかであるなら
		boolean bSideway = ( iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 ) ||
							( iRotateMode == POSPrinterConst.PTR_RP_LEFT90 );

		// デバイス能力構造体情報の取得
		int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
		int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
		// For rotate modes 257 and 258, width and height limits swap. The DPI ratio is set only
		// when X and Y differ; for example, 180 and 360 give 0.5.
		if( bSideway ){
			objDataStruct.setMaxPaperWidth( m_objCapStruct.getMaxPageHeight(iStationIndex) );
			objDataStruct.setMaxPaperHeight( getLineWidth( iStationIndex, false ) );

			if( iDpiX != iDpiY ){
				objDataStruct.setDPIRatio((float)iDpiX / iDpiY);
			}
		}
		return objDataStruct;
	}

	/**
	 * ＜概要＞  イメージコマンド構造体とイメージデータ構造体を調整する<BR>
	 *
	 * @param iStationIndex 　ステーション種別
	 * @param iRotateMode 　　回転方向
	 * @param objCommandStruct イメージコマンド構造体
	 * @param objDataStruct イメージデータ構造体
	 */
	protected void adjustImageStruct( int iStationIndex, int iRotateMode,
			ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct){
		// このメソッドでは空実装
		// 必要に応じてサブクラスでオーバーライドする
	}


	/**
	 *  $Method Name : NVメモリへのイメージダウンロードの実行
	 * <BR>	<BR>
	 * ＜機能＞NVメモリへのイメージダウンロードの実行<BR>

	 * @param  iBitmapNumber  イメージ番号
	 * @param  iStationIndex   ステーション番号
	 * @param  strFileName     ファイル名
	 * @param  iWidth         印字幅(ドット単位)
	 * @param  iAlignment     印字位置(ドット単位)
	 * @param  objImageCommandStruct イメージコマンド構造体
	 *
	 * @return   イメージを設定できた場合true<BR>
	 *
	 * @exception JposException                       エラー時<BR>
	 */
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
									int iWidth, int iAlignment,
									ImageCommandStruct objImageCommandStruct )
									throws JposException {

		// Returns false when no key code is free or the image does not fit NV memory, which makes
		// setBitmap retry with the next command struct. Returns true otherwise.
		boolean bDownload = false;
		int iNewKeyCode = 0;

		// 新しいNVイメージ構造体の作成
		NVImageStruct objNVImageStruct = new NVImageStruct();
		objNVImageStruct.setFileName( strFileName.replace('\\','/') );

		// 登録可能であれば、次のキーコードを取り出す。
		if ( m_objNVControl.canRegistoryFile() ) {
			// A key code of 0 means no key code was obtained.
			iNewKeyCode = m_objNVControl.getNextKeyCode();
		}

		// XMLで選択されている汎用ビットマップの確認
		if( checkNVBMPImageNumber( iBitmapNumber ) ){
			// キーコード = (1バイト目-0x20)*95 + (2バイト目-0x20)
			int iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// For example, bytes 0x21 and 0x22 give (1 * 95) + 2 = 97.
			iNewKeyCode =
					( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+1]-0x20)*0x5f;
			iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+2]-0x20;
		}

		// キーコードを設定<BR>
		objImageCommandStruct.setKeyCode( iNewKeyCode );

		byte[] abySettingCommand = null;
		// 前もってイメージデータを作成<BR>
		ImageDataStruct objImageDataStruct 	 = getImageDataStruct( iStationIndex, 1 );
		adjustImageStruct( iStationIndex, 1, objImageCommandStruct, objImageDataStruct );

		// XMLでの定義された汎用ビットマップ番号の場合
		if( checkNVBMPImageNumber( iBitmapNumber ) ) {
			// 定義されたサイズの設定
			int iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// XML-defined bitmaps take their size from the table. The file name is cleared so
			// checkImage gets no file name.
			objImageDataStruct.setImageHeight( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+3] );
			objImageDataStruct.setImageWidth( m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex+4] );
			// ファイルは使用しない
			strFileName = "";
		}
		// setBitmapコマンドのデータ生成
		try {
			abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName,
					iWidth, iAlignment, objImageDataStruct,
					objImageCommandStruct);


			// イメージファイル情報の設定
			objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
			objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());

			objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex) );
			objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
			objNVImageStruct.setReducingColorType( objImageDataStruct.getReduceMode() );
			objNVImageStruct.setKeyCode(iNewKeyCode);
			objNVImageStruct.setCheckSum( m_aobjSetBitmap[iStationIndex].getCheckSum() );
			objNVImageStruct.setAlignment( iAlignment );

			// -1 means no matching image is registered. Any other value is the existing key code,
			// which is reused without a download.
			int iKeyCode =
				m_objNVControl.checkRegistoryFile( objNVImageStruct );

			// XMLでの定義された汎用ビットマップ番号の場合
			if( checkNVBMPImageNumber( iBitmapNumber ) ){
				// XML-defined numbers always use the key derived from the table and are never
				// downloaded.
				iKeyCode = iNewKeyCode;
			}

			//　既に登録済みならキーコードを流用し、そうでなければ
			// 新規に取得したキーコードでダウンロードする
			if ( iKeyCode != -1 ){

				iNewKeyCode = iKeyCode; // 既存キーコード流用
			}
			else {
				if ( iNewKeyCode == 0 ){
					return false; // 新しいキーコードがない
				}
				bDownload = true;	// ダウンロード実行
			}
		}
		catch (PrinterImageException ex) {
			throw new JposException( ex.getErrorCode(),
									ex.getErrorCodeExtended(),
									ex.getMessage(), ex );
		}
		catch (IllegalParameterException ex) {
			throw new JposException( -1, 0, ex.getMessage(), ex );

		}

		// NVへ転送<BR>
		// XMLでの定義された汎用ビットマップ番号の場合は転送しない
		if ( bDownload && (!checkNVBMPImageNumber( iBitmapNumber ))
		 ) {
			// NVメモリに収まらない場合は処理しない<BR>
			if (!checkNVRAMDownloadSize(
					iStationIndex, objImageCommandStruct.getImageWidth(),
					objImageCommandStruct.getImageHeight(),
					objImageDataStruct.getColor().length, true)){

				return false;
			}

			// 以前に登録されていたキーコードのイメージを削除する<BR>
			try {
				boolean bDelete = true;
				// 以前のイメージのキーコードを取得<BR>
				int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode( iBitmapNumber );

				// 9025 is 95 * 95, the size of the two-byte key-code space. The old NV image is
				// kept if any other bitmap number still uses its key code.
				for ( int i = 0 ; i < 9025 ; i++ ) {

					// 現在の番号と同一の場合、チェック不要<BR>
					if ( (i + 1) == iBitmapNumber ) {
						continue;
					}

					// 他番に同一のキーコードがある場合<BR>
					if ( m_aobjSetBitmap[iStationIndex].getKeyCode( i + 1 ) == iKeycode ) {

						// 消去しない<BR>
						bDelete = false;
						break;
					}
				}

				// 消去の必要がある場合<BR>
				if ( bDelete ) {

					// 削除するキーコードの取得<BR>
					iKeycode =	m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct );

					// -1 means there is no image to delete.
					if ( iKeycode != -1 ) {

						// NVイメージ削除コマンドの送信<BR>
						sendOutputCommand(
							m_objNVControl.getDeleteNVImageCommand( iKeycode ),
								true, true, 10000 );
					}
				}
			}
			catch( IllegalParameterException e ) {

				// エラー処理は行わない<BR>
			}

			// The image is registered only after the send returns. If the send throws, the
			// registry does not list an image that may not be in NV memory.
			sendOutputCommand( abySettingCommand, true, true,
									10000 );

			// NVイメージ情報オブジェクトを保存<BR>
			m_objNVControl.registoryFile( objNVImageStruct );
			// NVイメージ出力コマンドの設定<BR>
			m_objNVControl.setRegistorCommand( abySettingCommand );

		}

		// キーコードが有効な場合はビットマップを設定し、イベントを通知する<BR>
		if ( (iNewKeyCode != 0)
		|| (checkNVBMPImageNumber( iBitmapNumber ) && iNewKeyCode >= 0) ) {
			// keyCodeのセット
			try {
				// XML-defined numbers are set here even when their derived key code is 0.
				objImageCommandStruct.setKeyCode( iNewKeyCode );
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
													objImageCommandStruct);

				// 発行イベントの設定
				DirectIOEvent objEvent =
					new DirectIOEvent( getEventSource(),
										110,
										3, new Integer( iNewKeyCode ));

				// デバイスイベントの通知
				queueEvent( 5, objEvent );
				// The count increases only when an image was actually sent to NV memory, not when
				// a key code was reused.
				if (bDownload) {
					countData(2007, 1);
				}
			}
			catch (PrinterImageException ex1) {
				throw new JposException( ex1.getErrorCode(), ex1.getMessage() );
			}
			catch (IllegalParameterException ex1) {
				throw new JposException( -1, 0, ex1.getMessage(), ex1 );
			}
		}
		return true;
	}
	/**
	*  $Method Name : checkNVRAMDownloadSize(int, int, int, int, boolean)
	*  $Description341 : NVメモリにダウンロード可能なイメージのサイズかをチェックする
	*  <BR>
	*    @param  iStationIndex ステーション番号
	*    @param  iWidth イメージ幅
	*    @param  iHeight イメージ高さ
	*    @param  iColor 色数
	*    @param  bMatching 事前にNVイメージの照合を行うか否か
	*    @return  boolean falseの場合、サイズオーバー<br>
	*    @exception JposException エラー時<BR>
	*
	 */
	protected boolean checkNVRAMDownloadSize(int iStationIndex,
			int iWidth, int iHeight, int iColor, boolean bMatching)
														  throws JposException {

		// <ステップ1>
		// NVイメージの照合を行う<BR>
        if( bMatching ){
			// Matching runs before the size check so the size check sees the current NV state.
			matchingNVImage(iStationIndex);
		}

		// <ステップ2>
		// NVメモリサイズのチェック<BR>
		return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
	}



    /**
     Overwrite Non-Volatile Memory Images and Device Information
     @param iStationIndex Station Index
     @exception JposException Occurs If Update Fails
    **/
    protected void matchingNVImage(int iStationIndex) throws JposException{


            //Status transmission command
        byte[] abyGetKeyCodeCommand = new byte[] {0x1d,0x28,0x4c,0x04,0x00,
                                0x30, 0x40, 0x4b, 0x43};
            //ASB Confirmation Response
        byte[] abyACK = new byte[] {0x06};


            //Response Acquisition
        ByteArrayOutputStream baos = new ByteArrayOutputStream();


            //Check End
        boolean bFinish = false;

            //Response Storage Area Reset
        m_abyResponseData = null;


            // Got ASB confirmation to do form Control, and confirm for completion of form execution
        try {
            // Only station index 1 switches the form control mode before its condition is checked.
            if (iStationIndex == 1) {
                m_objConfirmState.setFormControlMode(6);
            }
            // When commands may run while offline, the condition check uses -1 instead of the
            // station index.
            if (!m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            // Parameter errors from the condition check are reported with error code -1.
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


            //Make sure it is Idle state
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

        // objWaitResponse is a local object that nothing else can notify, so each wait(50) is a 50
        // ms poll. The response is stored in m_abyResponseData by another thread, and only this
        // loop clears it.
        Object objWaitResponse = new Object();
        try {
            // The finally block releases the immediate request even if the send throws. Without
            // it, the async thread would stay held.
            sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }

        while (true) {
                //Loading Response
            synchronized (objWaitResponse) {
                // The loop ends only when a response arrives or confirmOffline throws. That
                // exception is what stops a printer that has gone offline from blocking this call.
                while (m_abyResponseData == null) {
                    try {
                        m_objConfirmState.confirmOffline();
                    } catch (PrinterStateException ex) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                    try {
                        // An interrupt is swallowed, and the loop keeps polling until a response
                        // arrives.
                        objWaitResponse.wait(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }


                //Response Error Processing
            if (   m_abyResponseData            == null
                || m_abyResponseData.length     < 4
                || ((m_abyResponseData.length - 4) % 2) != 0 ) {
                // A valid block has at least 4 bytes, and its length minus 4 is even. For example,
                // a 10-byte block passes and its 6 payload bytes from index 3 are kept. A 9-byte
                // block is rejected.
                throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
            }

                //Store Response
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);


                //ASB Transmission Finish Check
            if (m_abyResponseData[2] == (byte)0x40) {
                // Byte 2 equal to 0x40 marks the last block. Every earlier block is acknowledged
                // and the loop waits for the next one.
                bFinish = true;
            }


                //Response Storage Area Reset
            m_abyResponseData = null;

                //Send ASB Confirmation
            sendOutputCommand(abyACK, 1, true, false);

                //Transmission Finish Verification
            if (bFinish) {
                // The buffer is cleared before the ACK is sent, so the reply to the ACK is not
                // wiped out by the reset. The loop exits only after the final block has also been
                // acknowledged.
                break;
            }
        }

        CheckNVImage nvImage = new CheckNVImage();
        // The payload from all blocks is passed on in arrival order. A null or empty result means
        // there is nothing to send.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iXmlNVRAMLevel);

        if(abySettingCommand==null || abySettingCommand.length==0) {
            return;
        }

        // The setting command is sent with an explicit timeout of 10000.
        sendOutputCommand(abySettingCommand, true, true, 10000);

    }



    /**
     Determine Non-Volatile Memory Capacity
     @param iWidth Width
     @param iHeight Height
     @param iColor Color Count
     @return True Download Possible
     @exception JposException Occurs Upon Failure
    **/
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException {

            //Status transmission command
        byte[] abyGetSizeCommand = new byte[] {0x1d,0x28,0x4c,0x02,0x00,0x30,0x03};

        // The -1 sentinel is set before the query is sent. A reply that arrives quickly therefore
        // cannot be overwritten. The loop below waits until another thread replaces the sentinel,
        // until confirmOffline throws, or for the transmit timeout at most.
        m_iDownloadFreeSize = -1;

        //////////////////////////////////////////////////////
            //Waiting for state value
        Object objWaitResponse = new Object();

            //Status transmission command
        sendOutputCommand(abyGetSizeCommand, 1, true, true);

        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse) {
            while (m_iDownloadFreeSize == -1) {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }
                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }
        //////////////////////////////////////////////////////

            //Check Download Capacity
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    /**
     * Non-Volatile Memory Capacity Check; the base implementation never allows the download
     * @param iWidth Width
     * @param iHeight Height
     * @param iColor Color Count
     * @param iDownloadFreeSize Free Space
     * @return True Download Possible
    **/
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {


        // This base class always refuses the download. Only a subclass override can allow one.
        return false;
    }


    /**
     VRAM Bit Image Download
     @param iBitmapNumber Bitmap Number
     @param iStationIndex Station Index
     @param strFileName File Name
     @param iWidth Width
     @param iAlignment Alignment
     @param objImageCommandStruct Bit Image Operation Class
     @return True For Successful Image Download
     @exception JposException Occurs Upon Failure
    **/
    protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex,
                                        String strFileName, int iWidth,
                                        int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

        //Number Of Current No Bitmap stores
        int iCurrentDownloadNo = 0;


            //If Another Processing Is Next
        if(m_objImageCommandControl.getDownloadBitmapNo() != -1){
            // While a download number is recorded, only that same number may be downloaded again.
            // Any other number returns false and leaves the state unchanged.
            if(iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()) {
            return false;
            }
        }

        //Number Of Current No Bitmap Storage
        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();

            //Stored Information Update and Change State
        m_objImageCommandControl.setDownloadBitmapNo(-1);



        byte[] abySettingCommand = null;
        ByteArray objArray = new ByteArray();

            //Image status check class (color, background color)
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

            // Image structure modification
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);



            //Bit image data transmission process
        try {

            //Control code building class
            byte[] abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);

            //Get Bit Image Transmission Command
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                                        iAlignment, objImageDataStruct, objImageCommandStruct);

            // An empty or null image command means there is nothing to download, so the call
            // returns false.
            if(abySettingCommand==null || abySettingCommand.length==0){
                return false;
            }

            //Transmission Command Generation
            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            // The sheet-select command is placed before the bitmap data, so the station is chosen
            // before the image arrives.
            abySettingCommand = objArray.getBytes();

        } catch(PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }catch(IllegalParameterException ex){
            throw new JposException(ex.getErrorCode(), ex.getMessage());
        }



            //Verify Paper Feed Completion
        try {
            // Got ASB confirmation to do form Control, and confirm for completion of form execution
            if (iStationIndex == 1) {
                m_objConfirmState.setFormControlMode(6);
            }
            if (!m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        } catch(PrinterStateException ex){
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

            //Verify Printer Capacity
        if(!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
                                   objImageCommandStruct.getImageHeight(),
                                   objImageDataStruct.getColor().length,
                                   m_objImageCommandControl.getDownloadMemorySize())) {
                        //Information of Currently Stored Bitmap when memory capacity is unavailable
                //Restoring Previous State
                if(iCurrentDownloadNo != -1) {
                    // After a failed capacity check, the number that was recorded before this call
                    // is put back. If no number was recorded (-1), the value stays -1.
                    m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
                }

            return false;
        }



            //Image Data Transmission
        try {
            // The send is bracketed by waitImmediateRequest(true/false). The catch below releases
            // the request before restoring the previous number and rethrowing.
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            sendOutputCommand(abySettingCommand, true, true);
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }catch(JposException ex){
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

            //Restoring Previous State
            if(iCurrentDownloadNo != -1){
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }

            throw ex;
        }

            //Store Bit Image Information
        try{
            // Failures while recording the bitmap are swallowed. The data has already been sent,
            // so the download number is still set and the event is still queued.
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        }catch(PrinterImageException ex){
        }catch(IllegalParameterException ex){
        }




            //Bitmap Number and Station Information
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);


            //Completion of Conversion
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                                110,
                                2, new Integer(0));
        // The event is queued only after a successful download. setMemoryImage queues event 110
        // with 1 instead of 2.
        queueEvent(5, objEvent);



        return true;
    }


    /**
     VRAM Download Capacity Comparison
     @param iWidth Width
     @param iHeight Height
     @param iColor Color Count
     @param iDownloadSize Download Capacity
     @return True Download Possible
     @exception JposException Occurs Upon Failure
    **/
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException {

            //8-Dot Unit Conversion
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7)/8;
        // Both dimensions are rounded up to whole 8-dot bytes. For example, 100x50 gives 13*7 = 91
        // bytes.
        int iCommandSize = iWidthBytes* iHeightBytes;


        // A size equal to the capacity is accepted. For example, 91 bytes fits in a capacity of
        // 91.
        if (iCommandSize > iDownloadSize) {
            return false;
        } else {
            return true;
        }
    }


    /**
     Memory Bitmap Storage
     @param iBitmapNumber Bitmap Number
     @param iStationIndex Station Index
     @param strFileName File Name
     @param iWidth Width(Image Type Is Displayed)
     @param iAlignment Alignment(Image Type Is Displayed)
     @param objImageCommandStruct Bit Image Operation Class
     @return True For Successful Image Storage
     @exception JposException Occurs Upon Failure
    **/
    protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex,
                                        String strFileName, int iWidth,
                                        int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

            //Sideway Print Image Command Structure Acquisition
        ImageCommandStruct objSidewayCommandStruct =
                    getImageCommandStruct(iStationIndex, 258, 0);


            //Image status check class (color, background color)
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

            //Image structure modification
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);


            //Image Check and Bitmap Storage
        try{

            // When a sideway command structure exists, it is passed to both checkImage and
            // setBitmap along with the normal structure.
            if(objSidewayCommandStruct == null){
                //Check Bit Image
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                         iAlignment, objImageDataStruct,  objImageCommandStruct);

                //Bitmap Storage
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
            }
            else{

                //Check Bit Image
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                         iAlignment, objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);

                //Bitmap Storage
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct, objSidewayCommandStruct);
            }
        } catch (PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch(IllegalParameterException ex){
            // Parameter errors are reported with error code -1. Image errors keep their own codes.
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        }


        //Completion of Conversion
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                                110,
                                1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }


    /**
     Bitmap Deletion Process
     @param iStationIndex Station Index
     @param iBitmapNumber Bitmap Number
     @param bSetBitmap Status Whether Set Bitmap Identification Number Is Available
     @exception JposException Occurs Upon Failure
    **/
    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException {

        int iKeyCode = -1;
        int iCommandType = 0;

        try{

                //Non-Volatile Memory Bitmap Information Deletion
            if(bSetBitmap){
                if ( m_objNVControl != null ) {
                    // Nonvolatile memory is cleared only when bSetBitmap is true, an NV control
                    // exists and the bitmap has a key code other than -1.
                    if(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1){

                            //Set Bitmap Information on Key Code
                        iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                            //Delete Non-Volatile Memory Bitmap Information
                        m_objNVControl.deleteKeyCode(iKeyCode);

                            //Generate Non-Volatile Memory Bitmap Deletion Command
                        byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);

                            //Send Deletion Command
                        sendOutputCommand(abyDeleteCommand, true, true);

                            //Set Current Statistics
                        countData(2007, 1);
                    }
                }
            }


                //Get Deleted Image Command Type
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);


                //Delete Memory Bitmap Information
            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);


                //Bitmap Number and Station Information
            if(iCommandType == 257){
                // Command type 257 clears the download number to -1. Because of that, a later
                // setVRAMDownloadImage call accepts any bitmap number.
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }

        }catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage() , ex);
        }
    }




    /**
     * Normal Print
     * @param iStation Print Mode
     * @param strData Print Data
     * @throws JposException JposException
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException {


            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();


            //Get Station Index
        int iStationIndex = getStationIndex(iStation);


            //Check Print Data
        if(strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //Binary Conversion for Specific Character Sets
        String strNewData = strData;

        // Character sets 254 and 254 are handled the same way: the text is turned into raw bytes
        // using m_iBinaryConversion. A conversion failure is reported as an illegal second
        // parameter.
        if(getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);

            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
            }

                //Change String Encoding
            char[] achData = new char[abyData.length];
            for(int i=0;i<achData.length;i++){
                // Masking with 0xff widens each byte to a char in 0..255 without sign extension.
                // For example, byte 0xE9 (-23) becomes U+00E9, not U+FFE9.
                achData[i]  = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

            // End of Line Processing
        strNewData = replaceCRLF(strNewData);

            //Special Character Processing
        strNewData = replaceCharacter(strNewData) ;


            //Text Conversion by Additional Processing Module
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

            //Print Mode Flags
        boolean bRotatePrintMode  = false;
        boolean bTransaction = false;
        boolean bPageMode  = false;


            //90° Rotation Printing Mode
        if(     m_aobjRotatePrint[iStationIndex] != null
             && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            // Rotation takes precedence. Page mode and transaction printing are considered only
            // when the station is not rotating.
            bRotatePrintMode = true;
        }

                // 90° Rotation Printing and Page Mode Printing Cannot Both Exist
        if( !bRotatePrintMode ) {
            if(     m_aobjPageMode[iStationIndex] != null
                 && m_aobjPageMode[iStationIndex].isPageMode()) {
                bPageMode = true;
            }
        }

            // 90° Rotation Printing and Transaction Print Cannot Exist Together
        if(!bRotatePrintMode){
            if(m_aobjTransactionPrint[iStationIndex] != null){
                // A transaction is assumed whenever a transaction object exists for the station.
                // No further flag is checked.
                bTransaction = true;
            }
        }


        // Page mode also takes precedence over a pending transaction.
        if(bPageMode){
                //Page モード印刷処理
            executePageModePrint(iStationIndex, strNewData);
        }
        else{
            if(!bRotatePrintMode){
                    //ﾉｰﾏﾙ印刷処理
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
            }else{
                    //横向き印刷処理
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }




    /**
     Immediate Printing
     @param iStation Output Station
     @param strData Print Data
     @exception JposException Occurs Upon Failure
    **/
    public synchronized void printImmediate(int iStation, String strData) throws JposException {

            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();


            //Get Station Index
        int iStationIndex = getStationIndex(iStation);


            //Check Print Data
        if(strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //Binary Conversion for Specific Character Sets
        String strNewData = strData;

        if(getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);

            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
            }

                //Change String Encoding
            char[] achData = new char[abyData.length];
            for(int i=0;i<achData.length;i++){
                achData[i]  = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

            // End of Line Processing
        strNewData = replaceCRLF(strNewData);

            //Special Character Processing
        strNewData = replaceCharacter(strNewData) ;

            //Text Conversion by Additional Processing Module
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

            //Wait for Idle State
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

        // Immediate printing ignores rotation, page mode and transactions. The finally block
        // always releases the idle wait.
        try {
                //Immediate Printing
            executeNormalPrint(iStationIndex, strNewData, false, true, true);
        }finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }


    /**
     Memory Bitmap Printing
     @param iStation Output Station
     @param objData Image Data
     @param type 印刷方法
     @param width Width
     @param alignment Alignment
     @exception JposException Occurs Upon Failure
    **/
    public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException {

            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();

            //Type Value Verification
        if (type < 0 || type > 3) {
            // Type 0 passes this range check but is rejected by checkImageType. Only types 1 to 3
            // get through.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
        }

            //Image Type and Data Existence Confirmation
        if(!checkImageType(objData, type)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
        }



            //Get Station Index
        int iStationIndex = getStationIndex(iStation);
        // getStationIndex validates the station first. After that, station value 1 is refused for
        // memory bitmaps.
        if(iStation == POSPrinterConst.PTR_S_JOURNAL){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,  "\"station\" parameter is illegal.");
        }


            //Verify present printing capabilities
        if(!getCapBitmap(iStationIndex)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,  "There is no function.");
        }


            //Check Printing Capabilities During Page Mode
        if(     (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode())
              &&!checkPageModePrintBitmap(iStationIndex)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,  "There is no function.");
        }


            //Parameter verification
        int iWidthDots      = width;
        int iAlignmentDots = alignment;
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);


            //Change Bitmap Unit
               //Current Set Unit Acquisition
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
               //Determine Unit Conversion DPI
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
        if (m_aobjRotatePrint[iStationIndex] != null
            && m_aobjRotatePrint[iStationIndex].isRotate90()
            && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // When bitmaps are rotated 90 degrees, the width runs along the Y axis, so the Y DPI
            // is used.
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }

            //サイド印刷時、DPIが異なる場合あり
        boolean bPageMode = false;
        if(     m_aobjPageMode[iStationIndex] != null
             && m_aobjPageMode[iStationIndex].isPageMode()) {

            bPageMode = true;


            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            // In page mode, print directions 2 and 4 also use the Y DPI.
            if(iDirection == 4 || iDirection == 2) {
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }


            //Change Setting Unit to Dot Unit
        if(iCurrentMapMode != 1){
            // Map mode 1 needs no conversion. Values of zero or below are passed on unconverted.
            if(iWidthDots > 0){
                 iWidthDots       = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
            }
            if(iAlignmentDots > 0){
                iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
            }
        }

            //DPI 間に差がある場合の対策
        if(iCurrentMapMode != 1 && iWidthDots > 0){
            // The width is converted again here, always with the X DPI. This replaces the
            // direction-based DPI chosen above. The alignment keeps the DPI chosen above.
            iWidthDots   = UnitConversion.convertMapToDot(width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
        }


            //Page モード印刷処理
        if(bPageMode){
                //Page モード印刷処理
            executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
        }
        else{
                //Rotate Print 情報
            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction     = false;
            if(     m_aobjRotatePrint[iStationIndex] != null
                 && m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {
                // The rotate mode defaults to 1. It is taken from the rotate object only when
                // bitmap rotation is on, and checkRotatePrint may still change it.
                iRotateMode =   m_aobjRotatePrint[iStationIndex].getMode();
                if( m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
                //Check Rotation Print Mode
            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

                //Transaction Print 情報
            if(!bRotatePrintMode){
                if(m_aobjTransactionPrint[iStationIndex] != null){
                    bTransaction = true;
                }
            }

                //印刷データ設定
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

            // The bitmap command is built before the branch. The sideway path uses objPrintBitmap,
            // which was prepared by this call.
            byte[] abyData = getPrintBitmapCommand(iStationIndex, type, null, objData, iWidthDots, iAlignmentDots,
                    objPrintBitmap, iRotateMode);


                //90° Right Rotation Print Process
            if(bRotatePrintMode) {
                    //90° Right Rotation Print Process
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            }
            else{
                    // Normal Bit Image Printing Process
                try {
                        //通常ﾋﾞｯﾄｲﾒｰｼﾞ印刷
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

                        //トランザクションプリントでない場合
                    if(!bTransaction){
                            //印刷ﾃﾞｰﾀ印刷行設定
                        setPrintedData(m_objPrintStruct);
                    }
                        //トランザクションプリントの場合
                    else{
                            //印刷ﾃﾞｰﾀ印刷行設定
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }

                }
                catch(JposException ex){
                    throw ex;
                }
                finally{
                    // The print statistics structure is cleared whether printing succeeds or
                    // throws.
                    m_objPrintStruct = null;
                }
            }
        }
    }

    /**
     * Function for Determining Bitmap Image Type
     * @param objData Image Data (Bitmap)
     * @param type Image Type
     * @return Result
     */
    public  boolean checkImageType(byte[] objData, int type) {
        boolean result = true;

        // Null data is never a valid image, whatever the type.
        if(objData == null){
            result = false;
        }
        else{
            switch(type) {
                case 1:
                case 2:
                case 3:
                    break;

                default:
                    result = false;
            }
        }
        return result;
    }

	/**
	 * Only checks that the station pair can print at once. A supported pair whose concurrent
	 * capability is false fails with 1003, and any other station value fails with 1004.
	 */
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		checkOpenClaimEnable();

		// 同時印刷可能なステーションの組み合わせか確認する
		switch (iStations) {
		// ジャーナルとレシート両方の場合
		case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
		// The two-station code is accepted and checked exactly like the journal/receipt constant above it.
		case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL:
			if (getCapConcurrentJrnRec() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		// ジャーナルとスリップ両方の場合
		case POSPrinterConst.PTR_S_JOURNAL_SLIP:
		// The two-station code is accepted and checked exactly like the journal/slip constant above it.
		case POSPrinterConst.PTR_TWO_SLIP_JOURNAL:
			if (getCapConcurrentJrnSlp() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		// レシートとスリップ両方の場合
		case POSPrinterConst.PTR_S_RECEIPT_SLIP:
		// The two-station code is accepted and checked exactly like the receipt/slip constant above it.
		case POSPrinterConst.PTR_TWO_SLIP_RECEIPT:
			if (getCapConcurrentRecSlp() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"station\" parameter is illegal.");
		}

	}

	/**
	 * 印刷実行一式
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @param bTransaction
	 *            トランザクション印刷
	 * @param bFlow
	 *            改行後のHeadの移動方式
	 * @param bImmediate
	 *            即時印刷
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow,
			boolean bImmediate) throws JposException {

		// ローカルで必要な変数を定義
		byte[] abyCommand = null;
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone lets createNormalData update the end state while the start state stays as it
		// was before the data. Both are handed on with the command bytes.
		BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
		// printer 共通部分の実装
		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		if (bTransaction == false) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			// プリント情報を送信バッファに追加し、必要であれば送信
			try {

				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				// 印刷統計データ設定
				setPrintedData(m_objPrintStruct);
			} catch (JposException ex) {
				// The finally block clears m_objPrintStruct even when sending fails, so the next
				// print never reuses these statistics.
				throw ex;
			} finally {
				// 印刷重量統計コマンド変数初期化
				m_objPrintStruct = null;
			}
		} else {// トランザクション印刷中のとき
			// In transaction mode the bytes are buffered, not sent, and no print statistics are
			// recorded here.
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);

			// This remembers whether the buffered data ended without a newline. Only the
			// transaction path updates the flag.
			if (strData.endsWith("\n") == false) {
				m_bAppendLF = true;
			} else {
				m_bAppendLF = false;
			}
		}
		// プリンタ状態セット
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if(objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())==false){
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}

	/**
	 * 印刷実行
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException {

		// ローカルで必要な変数を定義
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
		// printer 共通部分の実装
		byte[] abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand,objStartSetting, objEndSetting, true);
		// プリント情報を送信バッファに追加し、必要であれば送信
		try {
			// This overload always sends synchronously, with flow true and immediate false,
			// whatever the async mode is.
			sendOutputData(outputData, false, true, false);
			// 印刷統計データ設定
			setPrintedData(m_objPrintStruct);
		} catch (JposException ex) {
			throw ex;
		} finally {
			// 印刷重量統計コマンド変数初期化
			m_objPrintStruct = null;
		}

		// プリンタ状態セット
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if(objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())==false){
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}

	/**
	 * 回転印刷を行う
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException {
		// Index 1 gets the slip checks. Print side 2 is rejected with 1003. The slip selection
		// must still equal the one captured when rotation started, otherwise the call fails with
		// 1005.
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
			if(iPrintSide == 2){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,
						"Function is not supported.");
			}
			//前提条件（上記以外）が満たされていない場合は、JPOS_E_ILLEGALを発行する
			if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()!=m_objPrinterSetting.getSlipSelection()){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1005,
						"The printer state is illegal.");
			}
		}
		//回転印刷設定値を設定する
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		if (iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties) m_objProperties).
									getStnLineCharsList(iStationIndex);
			// A list with exactly two comma-separated entries enables the rotation font. For
			// example "a,b" gives length 2. A rotation font type other than 0 or 1 keeps the
			// current font.
			String []astrLineChars = strLineChars.split(",");
			//回転印刷の指定がある場合
			if (astrLineChars.length == 2) {
				//フォント設定
				if(m_iSlipRotateFontType == 0){
					m_objPrinterSetting.setFontIndex(0);
				}else if(m_iSlipRotateFontType == 1){
					m_objPrinterSetting.setFontIndex(1);
				}
				//設定値を変更する
				setSlpCharcterFontInfo();
			}
		}
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//回転印刷設定値を元に戻す
		if (iStationIndex == 1) {
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		if (iStationIndex == 1 && m_bIsSlipRotateFontType == true){
			m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
			m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
		}

		// バッファやプリンタ状態保持のためのクラスから処理要求
		try {
			// PrinterCommandException keeps its error codes. IllegalParameterException becomes a
			// JposException with code -1.
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData, objPrinterSetting, ((PrinterCommonProperties)m_objProperties));
		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * ページモード印刷<br>
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 */
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException {

		// 現在のプリンタ設定を取得
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		try {
			// バッファやプリンタ状態保持のためのクラスから処理要求
			m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, ((PrinterCommonProperties)m_objProperties));
			
		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * 印刷データを生成する。
	 * 
	 * @param iStationIndex
	 * 			　ステーションインデックス
	 * @param strData
	 *            印刷データ
	 * @param objStartSetting
	 *            印刷開始時プリンター設定
	 * @param objEndSetting
	 *            印刷終了後プリンター設定
	 * @return 印刷コマンド
	 * @throws JposException
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting) throws JposException {
		byte[] abyCommand = new byte[0];
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// The "_thermal" suffix is cut off unless the data holds the centre or right alignment
			// escape sequence. For example "X_thermal" becomes "X" for plain data.
			if((strData.indexOf("\u001b|cA")==-1) && (strData.indexOf("\u001b|rA")==-1) && (strXmlNormalClass.indexOf("_thermal") != -1)) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}
			// A new analyzer is built by class name on every call, so no parse state carries over
			// between calls. Reflection failures reach the last catch and become code -1.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			
			// The two Unicode analyzer types are checked separately. Each gets the device info
			// file and the character control.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence){
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			abyCommand = objESCSequence.createPrintCommand(strData,(PrinterCommonProperties)m_objProperties,objEndSetting);

			// ESCコマンドが内在していた場合
			if (objESCSequence.getESCCommandIncluded()) {
				// This flag is only ever set to true here, never cleared.
				m_bCreateResponseCommand = true;
			}
			
			//計算前にフィードがいるかどうか
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			// 印刷重量統計コマンド取得
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// 印刷行数統計データの計算
			m_objPrintStruct.setLinePrintedCount(1);

			return abyCommand;

		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		// 前提条件の確認
		checkOpenClaimEnable();

		// stationに対応した配列インデックスを取得
		int iStationIndex = getStationIndex(iStation);
		//スリップレシート以外はローテイトプリントが使用できない
		if(iStation == POSPrinterConst.PTR_S_JOURNAL){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,
					"\"station\" parameter is illegal.");
		}


		// bitmap回転、barcode回転を確認する
		boolean bRotateBitmap = ((iRotation & POSPrinterConst.PTR_RP_BITMAP) != 0);
		boolean bRotateBarcode = ((iRotation & POSPrinterConst.PTR_RP_BARCODE) != 0);
		// 回転印刷方向を確認する
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		//モードがNormalの場合、ビットマップ回転とバーコードの回転をさせることは出来ない
		if(iDirection == POSPrinterConst.PTR_RP_NORMAL) {
			// bitmap回転、barcode回転
			if (bRotateBitmap || bRotateBarcode) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
						"The 2nd parameter is illegal.");
			}
		}
		// ページモードチェック
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Under pagemode printing.");
		}

		// 既に同じモードの場合は何もしない
		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].getMode() == iRotation)) {
			return;
		}
		//現在のモードを比較
		int iCurrentDirection = POSPrinterConst.PTR_RP_NORMAL;
		if(m_aobjRotatePrint[iStationIndex] != null) {
			// The flags are masked off so only a direction change flushes and rebuilds. LEFT90
			// followed by LEFT90|BITMAP skips executeRotatePrint and only updates the mode at line
			// 421.
			iCurrentDirection = m_aobjRotatePrint[iStationIndex].getMode() & ~(POSPrinterConst.PTR_RP_BITMAP |POSPrinterConst.PTR_RP_BARCODE);//現在のモードの取得
		}
		//異なる場合、モードの変更をする
		if(iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}

		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}

	/**
	 * 回転印刷モードを設定する。
	 * 
	 * @param iStationIndex
	 *            配列インデックス
	 * @param iRotateMode
	 *            回転印刷モード
	 * @param bAsyncMode
	 *            非同期モード
	 * @throws JposException
	 *             プリンタ状態が回転印刷可能な状態でなかった場合
	 */
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		//ビットマップ・バーコード回転印刷は除去
		int iDirection = iRotateMode &  ~(POSPrinterConst.PTR_RP_BITMAP |POSPrinterConst.PTR_RP_BARCODE);

		// 現在のオブジェクトを削除
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Only 90-degree rotation holds buffered data. Any other mode is just discarded below.
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				/**
				 * スリップ印刷の場合
				 * 前提条件以外の場合、JPOS_E_ILLEGALを発行する
				 */
				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
					if(iPrintSide == 2){
						throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,
								"Function is not supported.");
					}
				}
				// ここでダンプを発行
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					
					//回転印刷の開始情報を保持する
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					//回転印刷中の各種設定を保持する
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
					// The start marks buffered and the end unbuffered, so the flushed block is
					// handled as one unit.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);
					
					// Independent properties plus the differences between the rotation's print
					// setting and the current state give restore commands. These are appended
					// after the rotated data.
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
					if (lDifference != 0x0000000000000000L) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}

					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					// During a transaction the flushed rotation data joins the transaction buffer
					// and is not sent.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						addTransactionData(iStationIndex, objArray.getBytes(),objStartSetting,objEndSetting);
					} else {
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(),objStartSetting,objEndSetting,true);
						
						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}

						try {
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							// 回転データを元に戻す
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						} finally {
							// 印刷統計データ初期化
							m_objPrintStruct = null;
						}
					}
				}
			}
			// Buffered data is dropped and the slot cleared before any new mode is built.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// 回転印刷モードを有効にする
		if (iDirection != POSPrinterConst.PTR_RP_NORMAL) {
			// The rotation object is created from the configured class name. Any reflection
			// failure becomes code -1.
			try { m_aobjRotatePrint[iStationIndex] =
					(BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			try {
				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);

				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			// The start setting is captured at mode entry. executeSidewayPrint later compares its
			// slip selection against the current one.
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		if(m_aobjRotatePrint[iStationIndex] != null) {
			// The stored mode keeps the bitmap and barcode flags, and rotatePrint compares against
			// it.
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		// プリンタ状態セット
		m_objPrinterSetting.setRotationMode(iDirection);
	}

	/**
	 * 回転印刷が可能な状態か
	 * 
	 * @param iStationIndex
	 *            配列インデックス
	 * @param iRotateMode
	 *            回転印刷モード
	 * @param bText
	 *            テキスト有無
	 * @param bBitmap
	 *            ビットマップ有無
	 * @param bBarcode
	 *            バーコード有無
	 * @return 回転印刷方向特定範囲内の値
	 * @throws JposException
	 *             回転印刷方向が不正、または回転印刷に対応していない場合
	 */
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode)
			throws JposException {

		// Bitmap and barcode flags are stripped. The remaining bits must be exactly one of the
		// four directions.
		int iDirection = iRotateMode &  ~(POSPrinterConst.PTR_RP_BITMAP | POSPrinterConst.PTR_RP_BARCODE);
		switch (iDirection) {
		case POSPrinterConst.PTR_RP_NORMAL:
		case POSPrinterConst.PTR_RP_LEFT90:
		case POSPrinterConst.PTR_RP_RIGHT90:
		case POSPrinterConst.PTR_RP_ROTATE180:
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
		}

		// Text capability is checked only when bText is true. Normal direction always passes this
		// check.
		if((bText) 
		   && (((iDirection == POSPrinterConst.PTR_RP_LEFT90)   && (!getCapLeft90(iStationIndex)))
			|| ((iDirection == POSPrinterConst.PTR_RP_RIGHT90)  && (!getCapRight90(iStationIndex)))
			|| ((iDirection == POSPrinterConst.PTR_RP_ROTATE180)&& (!getCapRotate180(iStationIndex))))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}

		// Bitmap and barcode need the direction to appear exactly in their station's rotation
		// list.
		if (bBitmap) {
			int[] aiBitmapList = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection,aiBitmapList);
		}

		if (bBarcode) {
			int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection,aiBarcodeList);
		}
		return iDirection;
	}

	/**
	 * 回転印刷選択値と回転印刷対応可否フラグが一致するか
	 * 
	 * @param iDirection
	 *            回転印刷方向
	 * @param aiRotationList
	 *            回転印刷可能相フラグ
	 * @throws JposException
	 *             一致しない場合
	 */
	protected void checkRotateList(int iDirection, int[] aiRotationList) throws JposException{
		// A null or empty list means no rotation is supported, so even the normal direction fails.
		if ((aiRotationList == null) || (aiRotationList.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}
		boolean bSupport = false;
		for (int iCount = 0; iCount < aiRotationList.length; iCount++) {
			if (aiRotationList[iCount] == iDirection) {
				bSupport = true;
				break;
			}
		}
		if (bSupport == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}
	}

	public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
		// 前提条件の確認
		checkOpenClaimEnable();

		// station文字列に対応する配列インデックスを取得する
		int iStationIndex = getStationIndex(iStation);

		// Only the transaction and normal controls are accepted, otherwise the call fails with
		// 1004.
		if ((iControl != POSPrinterConst.PTR_TP_TRANSACTION) && (iControl != POSPrinterConst.PTR_TP_NORMAL)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
		}

		//既に同じモードの場合はエラーとならない
		if (m_aobjTransactionPrint[iStationIndex] != null) {
			if (m_aobjTransactionPrint[iStationIndex].getMode() == iControl) {
				return;
			}
		}else if ((m_aobjTransactionPrint[iStationIndex] == null) && (iControl == POSPrinterConst.PTR_TP_NORMAL)) {
			return;
		}

		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}


	/**
	 * トランザクションの実行を行う
	 * 
	 * @param iStationIndex
	 * @param iControl
	 * @param bAsyncMode
	 * @throws JposException
	 */
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException {
		// 11 starts a transaction and 12 ends it. Any other value does nothing.
		switch(iControl) {
		case 11:
			//トランザクション開始の動作
			if(m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005, "Under rotation printing.");
			}

			// トランザクションプリントの同期データ格納オブジェクトを生成する
			m_aobjTransactionPrint[iStationIndex] = null;
			// The old object is dropped first, so a failed construction leaves this station with
			// no open transaction. A null class name also ends up as error -1.
			try {
				m_aobjTransactionPrint[iStationIndex] = 
										(BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				// Both settings start as the current setting. The print setting then tracks the
				// state after each appended block.
				m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			} catch (PrinterCommandException ex) {
				throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			break;

		case 12:
			//トランザクション終了の動作
			if(m_aobjTransactionPrint[iStationIndex] != null) {
				if(m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
					int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					// 既に回転印字が行われている場合、一時的に回転印字をもとに戻し、印字をさせる。
					executeRotatePrint(iStationIndex, 1, bAsyncMode);
					// 回転印字設定をもとに戻す
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}
				// The flag is consumed by one transaction end.
				if(m_bAppendLF) {
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n' });
					m_bAppendLF = false;
				}
				byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
				// Empty data sends nothing, but the transaction is still flushed and closed.
				if(abyPrintData != null && abyPrintData.length != 0) {
					// 印字データを送信する。
					BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
					try {
						sendOutputData(outputData, bAsyncMode, true, false);
						// Statistics are recorded only after a successful send. The finally block
						// clears the struct so a failed send cannot leak counts into a later
						// addTransactionData.
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
						setPrintedData(m_objPrintStruct);
					} catch (JposException ex) {
						throw ex;
					} finally {
						m_objPrintStruct = null;
					}
				}
				// If sending throws, these two lines are skipped and the transaction stays open
				// for this station.
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

	/**
	 * トランザクション出力のデータ格納を行う。
	 * 
	 * @param iStationIndex
	 * @param abyData
	 * @param objStartSetting
	 * @param objEndSetting
	 * @throws JposException
	 */
	protected void addTransactionData(int iStationIndex, byte[] abyData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException {
		// Precondition: a transaction is open for this station. On station 1 it is rejected if the
		// slip selection changed since the transaction started.
		if(iStationIndex == 1
				&& (m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1005, "The printer state is illegal.");
		}

		// A line feed separates two buffered blocks. It is added only when the new block and the
		// previous block are both buffered and data already exists.
		if(objStartSetting.getBuffer()
				&& m_aobjTransactionPrint[iStationIndex].getData().length !=0
				&& m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() ) {
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n' });
		}
		long lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting()
											   .compareProperties(objStartSetting);
		// A nonzero difference makes the setter insert commands, so the printer switches to this
		// block's start setting before the data.
		if(lDifference != 0) {
			m_aobjTransactionPrint[iStationIndex].appendData(m_aobjCommandSetter[iStationIndex]
						.getAppendedCommand(lDifference, objStartSetting));
		}
		// 印字データをセットする。
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		// The end setting becomes the baseline that the next block's start setting is compared
		// against.
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);
		// This consumes a struct the caller set just before the call, and it is counted at most
		// once.
		if(m_objPrintStruct != null) {
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}
	
	/**
	 * カッター機構を動作させる。
	 * 
	 * @param iPercentage カット量 (0～100)。0 の場合は何もしないで正常終了する。
	 * 
	 * @exception JposException
	 *  カット機能が無い場合、カット量が範囲外の場合、ページモード中または回転印字中の場合に発生する。
	 */
	public synchronized void cutPaper(int iPercentage) throws JposException {
		checkOpenClaimEnable();
		
		if (!getCapRecPapercut()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		
		if ((iPercentage < 0) || (100 < iPercentage)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// 設定プロパティから使用するデバイス名を取得する
		int iStationIndex = getStationIndex(POSPrinterConst.PTR_S_RECEIPT);


		// ページモード中はカット不可
		if (m_aobjPageMode[iStationIndex] != null){
			// This check runs before the zero-amount return, so cutPaper(0) still fails in page
			// mode.
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
			}
		}
		
		// 回転印字中はカット不可
		if (iPercentage != 0) {
			int iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();
			
			// Only rotation modes 257 and 258 block a nonzero cut.
			switch (iRotate) {
				case 257:
				case 258:
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
				default:
					break;
			}
		} else {
			// カット量が０の場合、何もしないで返る
			return;
		}
		
		// カット量から対応するコマンドを作成
		byte[] abyCommand = null;
		abyCommand = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);
		
		// カットの設定を設定
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// Cloned before setBuffer(true), so only the start setting is marked as buffered.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objStartSetting.setBuffer(true);
		
		// Inside a transaction the cut is queued with the data, and it is counted through the
		// struct when the transaction ends.
		if (m_aobjTransactionPrint[iStationIndex] == null){
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
			
			countData(2008, 1);
		} else {
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setRecPaperCutCount(1);
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
		}
	}

	/**
	 * スリップの印字面を切り替える。
	 * 
	 * @param iSide		スリップの面
	 * 
	 * @exception JposException
	 *  両面印字機能が無い場合、パラメータが不正な場合、ページモード中や非同期出力中の場合などに発生する。
	 */
	public synchronized void changePrintSide(int iSide) throws JposException {

		int iPrintSide = -1;
		
		// オープンされているかチェック
		checkOpenClaimEnable();

		confirmStation(1);

		if(getCapSlpBothSidesPrint() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// プリンタの状態を確認
		try {
			m_objConfirmState.confirmCondition(1);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		// ページモードのチェック
		if (m_aobjPageMode[1] != null){
			if (m_aobjPageMode[1].isPageMode()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
			}
		}

		// 現在印字されている面（表面／裏面）を取得
		iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();

		// 変更する面を表裏の値に切り替え
		int iChangeSide = -1;

		// Sides 1 and 2 are no-ops if that side is already set. For 3, any current side other than
		// 1 toggles to 1.
		switch(iSide){
		case 1:								// 表面
		case 2:								// 裏面
			if(iPrintSide == iSide){
				// 指定の面がすでに設定されていれば、設定変更は行わない。
				iChangeSide = -1;
			}else{
				iChangeSide = iSide;
			}
			break;
		case 3:								// 表裏切替
			if(iPrintSide == 1){
				iChangeSide = 2;
			}else{
				iChangeSide = 1;
			}
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
		// The busy check comes after parameter validation, so a bad side reports 1004 even while
		// output is queued.
		if(m_objDataQueue.isEmpty() != true) {
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

		// -1 means nothing changes, but all checks above have still run.
		if(iChangeSide != -1){
			// 印字面の変更
			// バッファリングされたデータを出力させる。
			sendBufferingData(iChangeSide);
			// 用紙搬送状態処理を設定する
			m_objConfirmState.setFormControlMode(5);
			
			// 印字面変更のコマンドを送信
			sendChangeSideCommand(iChangeSide);

			try{
				// 5000 ms limit. Success counts 2011 and failure counts 2012, and the form control
				// mode is always reset.
				waitChangeSide(5000);					// 印字面変更の完了待ち
				countData(2011, 1);
			}catch(JposException ex){
				countData(2012, 1);
				throw ex;
			}
			finally {
				// 用紙搬送状態処理を解除
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	/**
	 * 当該印字面に対してバッファリングされたデータを送る。
	 * 
	 * @param iChangeSide	スリップの面
	 * 
	 * @throws JposException
	 */
	protected void sendBufferingData(int iChangeSide) throws JposException {
		// Only the slip station (index 1) has sides.
		int iStationIndex = 1;
		// 現在まで溜めたバッファを出力する。
		if(iChangeSide == 2 && m_aobjRotatePrint[iStationIndex] != null
				&& m_aobjRotatePrint[iStationIndex].isRotate90()
				&& (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
						 		== m_objPrinterSetting.getSlipSelection()) ){
			// Pending 90-degree rotation data is flushed only when turning to side 2, and only if
			// it started with the current slip selection.
			executeRotatePrint(iStationIndex, 1, false);
		}
		if(m_aobjTransactionPrint[iStationIndex] != null
			&& (m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
						 		== m_objPrinterSetting.getSlipSelection()) ){
			// Buffered data is flushed before the side command so it prints on the current side.
			executeTransactionPrint(iStationIndex, 12, false);
		}
	}

	/**
	 * スリップ印字面を選択するコマンドを送る
	 * @param iChangeSide	スリップの面
	 * @throws JposException
	 */
	protected void sendChangeSideCommand(int iChangeSide) throws JposException {
		
		ByteArray objChangeSideCommand = new ByteArray();
		ByteArray objSlipTOFCommand = new ByteArray();
		ByteArray objUndoChangeSideCommand = new ByteArray();
		JposException exError = null;
		// The undo target is the opposite side. A target of 2 gives undo side 1, and any other
		// target gives undo side 2.
		int iUndoChangeSide = 1;
		
		if(iChangeSide != 2){
			iUndoChangeSide = 2;
		}
		
		boolean bChangedSide = false;
		// 面選択コマンドを取得
		objChangeSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide));
		// TOF位置に移動のコマンド
		objSlipTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipTOF());
		// 印字面選択取り消しのコマンド(エラー時)
		objUndoChangeSideCommand.append(m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide));

		// Errors are collected in exError rather than thrown, so later steps are skipped but the
		// undo below still runs.
		try {
			// 内部状態を印字面変更中に設定
			try {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch(Exception ex) {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// An error is mapped to 111 only by an exact match of the message text. All other
				// errors become -1.
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				throw new JposException(-1, ex.getMessage(), ex);
			}
	
			// オフライン状態のチェック
			try {
				m_objConfirmState.confirmOffline();
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
	
			sendOutputCommand(objChangeSideCommand.getBytes(), 1, true, true, -1, true);
			// Set only after the side command is sent, so the undo is sent only when the printer
			// may have switched sides.
			bChangedSide = true;
		} catch (JposException ex) {
			exError = ex;
		}


		// スリップ用紙の位置をチェックする。
		if(exError == null){
			try {
				checkSlipPosition(iChangeSide);
			} catch (JposException ex) {
				exError = ex;
			}
		}

		// TOF位置に移動する。
		if(exError == null){
			try {
				sendOutputCommand(objSlipTOFCommand.getBytes(), 1, true, true, -1, true);
			} catch (JposException ex) {
				exError = ex;
			}
		}

		if(exError != null){
			// エラーが発生した場合、印字面の選択のキャンセルを行う。
			if(bChangedSide) {
				try {
					// If the undo fails, its error replaces the original error.
					sendOutputCommand(objUndoChangeSideCommand.getBytes(), 1, true, true);
				} catch (JposException ex) {
					exError = ex;
				}
			}
			throw exError;  // 発生したエラーを投げる。
		}
	}

	/**
	 * スリップ用紙の位置をチェックする。
	 * 
	 * @param iChangeSide		目的のスリップの面
	 * @throws JposException
	 */
	protected void checkSlipPosition(int iChangeSide) throws JposException {

		ByteArray objCanTOFCommand = new ByteArray();
		
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		Object objWait = new Object();
		
		// Cleared before sending so the loop waits for the reply to this command. The buffer is
		// filled outside this method.
		m_abyResponseData = null;
		sendOutputCommand(objCanTOFCommand.getBytes(), 1, true, true);

		long lStartTime = System.currentTimeMillis();
		synchronized(objWait) {
	    	// This loop ends when a reply arrives, when confirmCondition throws, or with
	    	// JPOS_E_TIMEOUT once the transmit timeout has passed.
	    	while(m_abyResponseData == null) {
	    		if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
	    			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
	    		}
	    		try{
	    			m_objConfirmState.confirmCondition(1);
	    		}catch(PrinterStateException ex){
	    			throw m_objUPOSExceptionCreator.createJposException(ex, false);
	    		}catch(IllegalParameterException ex){
	    			throw new JposException(-1, 0, ex.getMessage(), ex);
	    		}
	        	try {
					// objWait is local and nothing notifies it, so this is a plain 50 ms poll.
					// Interrupts are swallowed and the loop continues.
					objWait.wait(50L);
				} catch (InterruptedException e) {
				}
	    	}
		}

		// The reply must be at least 4 bytes. Byte 1 must have every bit of 0x3A set, so 0x3A or
		// 0x3B pass and 0x38 fails. Bit 0 of byte 2 means the slip cannot be rewound.
		if(m_abyResponseData != null 
				&& m_abyResponseData.length >= 4) {
			
			if((m_abyResponseData[1] & 0x3A) != 0x3A) {
	    		throw new JposException(JposConst.JPOS_E_FAILURE,
	    								1009, "The response from the printer is illegal.");
			}

			if( (m_abyResponseData[2] & 0x01) == 0x01 ) {
				// スリップを巻き戻せない状態の場合
	    		throw new JposException(JposConst.JPOS_E_ILLEGAL,
	    									1005, "The slip cannot be rewound under the current state.");
			}
		}else{
    		throw new JposException(JposConst.JPOS_E_FAILURE,
    									1009, "The response from the printer is illegal.");
		}
	}
	/**
	 * 印字面の変更が完了するのを待つ。
	 * 
	 * @param iTimeout
	 * @throws JposException
	 */
	protected void waitChangeSide(int iTimeout) throws JposException {
		Object objChangeSide = new Object();

		// With a 5000 ms timeout this is about 100 polls of 50 ms. Completion is checked before
		// the offline test, and at least one poll runs even with timeout 0.
		long lTimeout = System.currentTimeMillis()+ iTimeout;

		int iStationIndex = 1;
		int iSlipSelect = 0;
		int iPaperState = 0;

		boolean bSuccess = false;
		
		synchronized(objChangeSide) {
			do{
				// 現在のスリップ状態を取得
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				
				// 印字面変更が完了した場合、待ちを終了する。
				if(iSlipSelect == 1113){
					bSuccess = true;
					break;
				}


				// オンライン状態を確認
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 用紙が抜かれていないか確認
				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					
					
					// Paper state 2 means the form was pulled out during the change.
					if(iPaperState == 2){
						throw new JposException(JposConst.JPOS_E_EXTENDED, 
								POSPrinterConst.JPOS_EPTR_SLP_EMPTY,	"A form was drawn out.");
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				try {
					objChangeSide.wait(50L);
				} catch (InterruptedException e) {
				}
			}while(lTimeout >= System.currentTimeMillis());
		}
		
		if(bSuccess != true){
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}
	
	/**
	 * マークフィードのパラメータと機能の有無を確認する。
	 * 
	 * @param iType	マークフィードの種類
	 */
	public synchronized void markFeed(int iType) throws JposException {
		checkOpenClaimEnable();

		// Only the single values 1, 2, 4 and 8 are valid, so combined values such as 3 are
		// rejected even if both are supported. This method only validates and sends nothing.
		if(iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		int iMarkFeedType = getCapRecMarkFeed();

		if((iMarkFeedType & iType) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

	}
	
	/**
	 * スリップ挿入を誘引するメソッド
	 * 
	 * @param iTimeout	スリップ挿入待ちへの移行を待つタイムアウト値を
	 * 				ミリ秒単位で設定する。-1 の場合は無限に待つ。
	 * 
	 * @exception	JposException
	 * 
	 */
	public synchronized void beginInsertion(int iTimeout) throws JposException{
		checkOpenClaimEnable();

		String ver_info = CommonProperties.getUposVersion();
		// The initialization check runs only when the version string equals "false".
		if ( ver_info.equals( "false" )) {
			checkInitialized();
		}
		
		// -1 means wait forever. Any other negative value is rejected.
		if(iTimeout != -1 && iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
	
		// ステーションの確認(スリップ)
		confirmStation(1);

		// 現在のスリップ状態の取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		
		// 既に誘引後の状態ならば、処理は何もしない。
		if(iSlipSelect == 1124) {
			// Returns at once without waiting when the state is already 1124.
			return;
		}

		// スリップ挿入待ちへの移行が可能かを確認
		
		checkBeginInsertionFeasible(iSlipSelect);

		// スリップ挿入待ちのコマンド発行
		sendInsertionCommand(iSlipSelect);

		// スリップ挿入待ち状態になるのを確認する。
		waitInsertion(iTimeout);
	}

	/**
	 * スリップ挿入待ちへの移行ができるかを確認する。
	 * 非同期出力中の場合は JPOS_E_BUSY の例外を発生させる。
	 */
	protected void checkBeginInsertionFeasible(int iSlipSelect) throws JposException {
		
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
		synchronized(m_objConfirmState) {
			// 呼び出し可能かの状態チェック
			try{
				// Form control mode 1 is set under the state lock and is not reset in this method.
				m_objConfirmState.setFormControlMode(1);
				m_objConfirmState.confirmCondition(1);
			}catch(PrinterStateException ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Error code 1 maps to 106/1005. Other state errors go through the exception
				// creator.
				if(ex.getErrorCode() != 1)  {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
			}catch(IllegalParameterException ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
		if(m_objDataQueue.isEmpty() != true) {
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);


	}

	/**
	 * スリップ挿入待ちにするためのコマンドを送信するメソッド
	 * 
	 * @param iSlipSelect
	 * @throws JposException
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {

		// A command is issued only from state 1100. From any other state nothing is sent, but the
		// caller still waits for 1111.
		if (iSlipSelect == 1100){
			try{
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				// スリップ挿入待ち状態にする内部プロパティの設定
				m_objConfirmState.setSlipSelect(1110);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			}catch(Exception ex){
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * スリップ挿入待ち状態になるのを待つ。
	 * @param iTimeout
	 * @throws JposException
	 */
	protected void waitInsertion(int iTimeout) throws JposException {
		Object objWaitInsertion = new Object();

		// For -1 the deadline is already past, so bForever is what keeps the loop running.
		long lTimeout = System.currentTimeMillis()+ iTimeout;

		boolean bForever = true;
		if(iTimeout != -1) {
			bForever = false;
		}
		int iSlipSelect = 0;

		boolean bSuccess = false;
		
		synchronized(objWaitInsertion) {
		// スリップ挿入待ち状態になるのを待つ
			do{
				// 現在のスリップ状態を取得
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				
				// スリップ挿入待ち状態になった場合、待ちを終了する。
				if(iSlipSelect == 1111){
					bSuccess = true;
					break;
				}


				// オンライン状態を確認
				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				try {
					objWaitInsertion.wait(50L);
				} catch (InterruptedException e) {
				}
				// タイムアウトの判定
				if(lTimeout < System.currentTimeMillis() && !bForever) {
					break;		// タイムアウトになった場合、処理を終了する。
				}
			}while(true);
		}

		
		if(bSuccess != true){
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}
	
	/**
	 * スリップ挿入を終了させるメソッド
	 * @exception JposException
	 */
	public synchronized void endInsertion() throws JposException{
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if ( ver_info.equals( "false" )) {
			checkInitialized();
		}
		
		// ステーションの確認(スリップ)
		confirmStation(1);

		// 現在のスリップ状態の取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// スリップ挿入完了の状態にする処理へ移行可能かを確認、異常があれば例外を投げる。
		checkEndInsertionFeasible(iSlipSelect);

		// スリップを取り込ませるコマンド発行
		sendLoadingCommand(iSlipSelect);

		try{
			// スリップ搬送の完了確認を行う。タイムアウトは10秒にクランプ時間を加えた値とする。
			int iTimeout = 10000 + m_iXmlSlipClampTime;
			waitLoading(iSlipSelect, iTimeout);
			
			// 統計情報の計数
			countData(2002, 1);
		}catch(JposException ex) {
			// スリップ挿入のキャンセルのコマンド発行
			cancelInsertion();
			throw ex;
		}
	}


	/**
	 * <p>
	 * スリップの挿入終了が可能かどうかを確認します。
	 * </p>
	 *
	 * @param iSlipSelect 現在のスリップ選択状態
	 * @throws JposException 挿入終了できない状態である場合
	 *
	 */
	protected void checkEndInsertionFeasible(int iSlipSelect)
	throws JposException {

		// Each exit path prints a matching "out" trace line before returning or throwing, so the
		// trace stays balanced.
		TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
				2);
		// 状態情報へのアクセスを同期する
		synchronized (m_objConfirmState) {

			try {
				// 挿入終了のフォーム制御モードを設定
				m_objConfirmState.setFormControlMode(2);

				// 可能かどうかを問い合わせる
				m_objConfirmState.confirmCondition(1);
			}
			catch (PrinterStateException pojaPrinterStateException) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
				// UPOS例外に変換
				if (pojaPrinterStateException.getErrorCode() == 1) {
					// A refusal with no slip selected (-1, 1100 or 1110) is reported as extended
					// code 204. Every other state gives illegal code 1005.
					if(iSlipSelect == -1 ||
					   iSlipSelect == 1100 ||
					   iSlipSelect == 1110){
						throw new JposException(JposConst.JPOS_E_EXTENDED,
							POSPrinterConst.JPOS_EPTR_SLP_EMPTY,
							pojaPrinterStateException.getMessage(),
							pojaPrinterStateException);

					}
					else{
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
											1005,
											pojaPrinterStateException.getMessage(),
											pojaPrinterStateException);
					}

				} else {

					throw m_objUPOSExceptionCreator.createJposException(pojaPrinterStateException,false);
				}

			} catch (IllegalParameterException ipe) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				throw new JposException(-1, ipe.getMessage(), ipe);
			}
		}

		TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2);

		// 非同期データキューを確認する
		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				2);

		// Even when the state allows the step, pending asynchronous output makes the call fail
		// with JPOS_E_BUSY.
		if (!(m_objDataQueue.isEmpty())) {

			TraceWriter.println(
					"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);

			throw new JposException(JposConst.JPOS_E_BUSY,
								"Under asynchronous output.");
		}

		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				2);
	}


	/**
	 * <p>
	 * スリップ選択状態に応じた給紙コマンドを送信します。<br>
	 * </p>
	 *
	 */
	protected void sendLoadingCommand(int iSlipSelect)
	throws JposException {

		// Only states 1111 and 1124 produce a command. For any other state nothing is sent and the
		// slip state is not changed.
		byte[] abyLoadingCommand = new byte[0];

		// スリップステーション
		int j = 1;

		/* スリップ選択状態に応じてコマンドを切り替える */
		if (iSlipSelect == 1111) {
			ByteArray oByteArray = new ByteArray();

			// The clamp time is sent before the end-insertion command.
			oByteArray.append(m_aobjCommandSetter[j].getCommandSlipClampTime(m_iXmlSlipClampTime));
			oByteArray.append(m_aobjCommandSetter[j].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyLoadingCommand = oByteArray.getBytes();

		} else if (iSlipSelect == 1124) {

			abyLoadingCommand = m_aobjCommandSetter[j].getCommandSlipTOF();
		}

		if (abyLoadingCommand.length != 0) {
			// スリップ紙種類指定を付加する
			if (m_bSelectSlipPaperFunc) {
				// The paper-type command is appended after the loading command and only when that
				// function is enabled.
				ByteArray oByteArray = new ByteArray();
				oByteArray.append(abyLoadingCommand);
				oByteArray.append(m_aobjCommandSetter[j].getCommandSlipPaperType(m_iSlipPaperType));
				abyLoadingCommand = oByteArray.getBytes();
			}

			// コマンド送信
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);

			// 状態情報を変更する
			try {
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);
				// State 1112 is what waitLoading polls, waiting for the printer to report 1113.
				m_objConfirmState.setSlipSelect(1112);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (Exception ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				// Only this exact message is mapped to JPOS_E_FAILURE. Any other failure becomes
				// error -1.
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * 指定された時間以内にスリップの挿入が完了するかをポーリングします。<br>
	 * </p>
	 *
	 */
	protected void waitLoading(int iStation, int iTimeOut)
	throws JposException {

		boolean bSlipSuccess = false;

		Object objLoading = new Object();

		// The timeout is in milliseconds. The deadline is tested only after a poll and a 50 ms
		// wait, so a zero or negative timeout still polls once.
		long lTimeoutEnd = System.currentTimeMillis() + iTimeOut;

		// スリップステーション
		int j = 1;
		int iPaperStatus = 0;
		// The monitor is a local object that no other thread can notify, so wait(50) acts as a
		// fixed polling delay. Any lock the caller holds stays held.
		synchronized (objLoading) {

			do  {

				//状態変化を受信
				int iPrinterState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

				// 挿入完了
				if (iPrinterState == 1113) {
					bSlipSuccess = true;
					break;
				}

				try{
					m_objConfirmState.confirmOffline();
				}catch(PrinterStateException packageException){
					throw m_objUPOSExceptionCreator.createJposException(packageException,false);
				}

				// 用紙が抜き取られた場合はエラー
				try{
					iPaperStatus = m_objConfirmState.getPrinterPropStruct().getPaperState(j);
					// Paper state 2 on the slip station ends the wait at once with extended code
					// 204. It does not wait for the timeout.
					if(iPaperStatus == 2){
						throw new JposException(JposConst.JPOS_E_EXTENDED,
							POSPrinterConst.JPOS_EPTR_SLP_EMPTY,
							"A form was drawn out.");
					}
				}catch(IllegalParameterException ex){
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// ポーリング間隔
				try {
					// An interrupt is swallowed. It only shortens this one wait, and polling
					// continues until the deadline.
					objLoading.wait(50);
				} catch (InterruptedException ine){
				}

				// 指定時間以内に処理が完了しない場合は終了
				if (lTimeoutEnd < System.currentTimeMillis() ) {
					break;
				}

			} while(true);
		}

		// Running past the deadline is reported as JPOS_E_FAILURE, not JPOS_E_TIMEOUT.
		if (!bSlipSuccess) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
									"Could not complete processing within the specified period.");
		}
	}

	/**
	 * <p>
	 * プリンタの給紙キャンセルコマンドを送信します。<br>
	 * 給紙キャンセルと同時に排紙が行われます。<br>
	 * </p>
	 *
	 */
	protected void cancelInsertion() throws JposException {

		// 給紙キャンセルコマンドと排紙コマンドを取得
		byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
		byte[] abySlipRemove = m_aobjCommandSetter[1].getCommandSlipRemove();

		// Both commands must be non-empty. Otherwise nothing is sent and the slip state is not
		// reset to -1.
		if (abyCancelCommand.length != 0 && abySlipRemove.length != 0) {
			ByteArray oByteArray = new ByteArray();
			oByteArray.append(abyCancelCommand);
			oByteArray.append(abySlipRemove);

			// コマンド送信
			sendOutputCommand(oByteArray.getBytes(), 1, false, true);

			// プロパティ構造体を更新
			m_objDeviceSetting.updateProperties(null);

			// Properties are refreshed before the slip state is cleared to -1, meaning no slip.
			try {
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);

				// 状態情報をスリップなしに設定
				m_objConfirmState.setSlipSelect(-1);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (Exception ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * UPOS スリップ排紙を実行します。
	 * </p>
	 *
	 * @param  iTimeout タイムアウト値
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
		synchronized public void beginRemoval(int iTimeout) throws JposException {
		// Initialization is checked only when the UPOS version setting is the string "false".
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		// 引数チェック
         if (iTimeout != JposConst.JPOS_FOREVER) {
             // Only JPOS_FOREVER or a non-negative timeout is accepted. For example, -2 fails with
             // code 1004.
             if (iTimeout < 0) {
                 throw new JposException(JposConst.JPOS_E_ILLEGAL,
                 					1004,
    								"Parameter is illegal.");
	         }
         }
		int iStation = 1;

		//プロパティ構造体再取得
		confirmStation(iStation);

		// Slip selection is read after confirmStation refreshes the property structure. The same
		// value drives the feasibility check and the eject command.
		int iStatus = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		//可能かどうかをチェックする
		checkBeginRemovalFeasible(iStatus);

		//排紙コマンドを送信する
		sendEjectCommand(iStatus);

		//送信後の状態問い合わせ
		waitRemoval(iTimeout);

	}

	/**
	 * <p>
	 * 排紙開始が可能かどうかを確認します。<br>
	 * </p>
	 *
	 */
	protected void checkBeginRemovalFeasible(int iStatus)
	throws JposException {

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
        		2);
		// Locking the state object keeps the form control mode set here paired with the
		// confirmCondition call. Another thread cannot swap the mode in between.
		synchronized (m_objConfirmState) {

			try {
            	// 排紙開始のフォーム制御モードを設定して問い合わせる
	            m_objConfirmState.setFormControlMode(3);
				m_objConfirmState.confirmCondition(1);
	        }
	        catch (PrinterStateException oPrinterStateException) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	// 既に排紙が完了している場合は正常終了
	        	if ((iStatus == 1100) && m_objConfirmState.isRemovalSuccess()) {
	        		// A refusal is ignored when there is no slip (1100) and removal has already
	        		// succeeded. This early return also skips the async-queue check below.
	        		return;
	        	}

	        	//UPOS例外に変換
	        	if (oPrinterStateException.getErrorCode() == 1) {
	        		// Error code 1 means the current form state does not allow this step. Other
	        		// codes are mapped by the exception creator.
	        		throw new JposException(JposConst.JPOS_E_ILLEGAL,
	        							1005,
				    			oPrinterStateException.getMessage(),
				    			oPrinterStateException);
				} else {

					throw m_objUPOSExceptionCreator.createJposException(oPrinterStateException,false);
				}

	        } catch (IllegalParameterException ipe) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	throw new JposException(-1, ipe.getMessage(), ipe);
		    }
		}

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
        		2);

		// 非同期データキューを確認する
		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				2);

		if (!(m_objDataQueue.isEmpty())) {

			TraceWriter.println(
					"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);
			throw new JposException(JposConst.JPOS_E_BUSY,
								"Under asynchronous output.");
		}

		TraceWriter.println(
				"m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				2);
	}

	/**
	 * <p>
	 * スリップの状態が排紙可能な場合に排紙コマンドを送信し、
	 * 状態を排紙待ちに変更します。
	 * </p>
	 *
	 */
	protected void sendEjectCommand(int iStatus) throws JposException {

		// Only states 1113 and 1124 send the eject command. For any other state nothing is sent
		// and waitRemoval waits on the unchanged state.
		if (iStatus == 1113 ||
			iStatus == 1124) {

			try {

				// 排紙コマンド発行
				byte[] afByteData = m_aobjCommandSetter[1].getCommandSlipRemove();
				sendOutputCommand(afByteData, 0, false, true, -1,true);

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
						2);
				// State 1114 is the state waitRemoval polls, waiting for it to change to 1100.
				m_objConfirmState.setSlipSelect(1114);
				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
			} catch (IllegalParameterException pe) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);

				throw new JposException(-1, pe.getMessage(), pe);
			}
			catch (PrinterStateException ex) {

				TraceWriter.println(
						"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
						2);
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * <p>
	 * 指定された時間以内に排紙が完了するか否かを判断します。
	 * また、時間を-1にすることで、排紙完了まで永続的に待機することが出来ます。
	 * </p>
	 *
	 */
	protected void waitRemoval(int iTimeout) throws JposException {

		Object objRemoval = new Object();

		// With JPOS_FOREVER the loop ends only when slip selection reaches 1100 or confirmOffline
		// throws.
		long lTimeoutEnd = System.currentTimeMillis() + iTimeout;

		boolean bNoLimit = true;
		if (iTimeout != JposConst.JPOS_FOREVER) {
			bNoLimit = false;
		}

		boolean bRemoveSuccess = false;

		// As in waitLoading, this is a private monitor used only for the 50 ms polling delay. The
		// loop condition runs after the first poll, so at least one poll always happens.
		synchronized (objRemoval) {

			do {

				//状態変化を受信
				int iPrinterState = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

				// スリップなしになれば排紙完了
				if (iPrinterState == 1100) {
					m_objConfirmState.isRemovalSuccess();
					bRemoveSuccess = true;
					break;
				}

				try{
					m_objConfirmState.confirmOffline();
				}catch(PrinterStateException packageException){
				throw m_objUPOSExceptionCreator.createJposException(packageException,false);
				}

				// ポーリング間隔
				try {
					objRemoval.wait(50);
				} catch (InterruptedException ine){
				}

			} while( lTimeoutEnd >= System.currentTimeMillis() || bNoLimit );
			}

		// Only the timeout path arrives here without success, and it is reported as
		// JPOS_E_TIMEOUT.
		if (!bRemoveSuccess) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT,
								"Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * <p>
	 * UPOS 排紙終了を実行します。
	 * </p>
	 *
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
	synchronized public void endRemoval() throws JposException {
		String ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();

		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		int iStation = 1;

		//プロパティ構造体再取得
		confirmStation(iStation);
		// Only feasibility is checked here. No command is sent and no state is changed.
		int iStatus = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		checkEndRemovalFeasible(iStatus);
	}

	/**
	 * <p>
	 * 排紙終了が可能かどうかを確認します。
	 * </p>
	 *
	 */
	protected void checkEndRemovalFeasible(int iStatus)
	throws JposException {

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
        		2);

		synchronized (m_objConfirmState) {

			try {
				// 排紙終了のフォーム制御モードを設定して問い合わせる
		    	m_objConfirmState.setFormControlMode(4);
				m_objConfirmState.confirmCondition(1);
	        }
	        catch (PrinterStateException oPrinterStateException) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	//UPOS例外に変換
	        	if(oPrinterStateException.getErrorCode() == 1){

	           		//状態で振り分ける
	        		if(iStatus != 1114 &&
	        		   iStatus != 1115 &&
	        		   iStatus != 1134 &&
	        		   iStatus != 1135) {
	        			// A refusal while the slip is in state 1114, 1115, 1134 or 1135 is
	        			// reported as extended code 205. Every other state gives illegal code
	        			// 1005.
	        			throw new JposException(JposConst.JPOS_E_ILLEGAL,
	        								1005,
				    			oPrinterStateException.getMessage(),
				    			oPrinterStateException);
	        		}
				else {
						throw new JposException(JposConst.JPOS_E_EXTENDED,
												POSPrinterConst.JPOS_EPTR_SLP_FORM,
			    				oPrinterStateException.getMessage(),
			    				oPrinterStateException);
				}
				} else {

					throw m_objUPOSExceptionCreator.createJposException(oPrinterStateException,false);
				}
	        } catch (IllegalParameterException ipe) {

	        	TraceWriter.println(
	        			"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
	        			2);

	        	throw new JposException(-1, ipe.getMessage(), ipe);
		    }
		}

        TraceWriter.println(
        		"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
        		2);
	}

	/**
	 * <p>
	 * UPOS 設定できる data の文字列が正しい値であるかどうかを検証します。
	 * </p>
	 *
	 * @param  iStation 処理対象となる stationId
	 * @param  strData データ。ESC シーケンスによる文字の大きさ、色、下線、位置
	 *                   （右寄せ／左寄せ／中央）、フォントなどの設定操作します。<br>
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
	synchronized public void validateData(int iStation, String strData)
	throws JposException {

		checkOpenClaimEnable();
		int iStationIndex = getStationIndex(iStation);

		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// キャラクタセットが 254、255 の場合は、
		// 受信したデータを文字列←→byte[]変換
		if (getCharacterSet() == 254
		||  getCharacterSet() == 255) {
			byte[] abyStringToBinary = null;
			try {
				abyStringToBinary = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"The 2nd parameter is illegal.");
			}
			// Each byte is masked to 0..255 so it maps to one char without sign extension. For
			// example, byte -27 (0xE5) becomes char 229, not 0xFFE5. The string then holds one
			// char per converted byte.
			char[] ach = new char[abyStringToBinary.length];
			for(int iLoop = 0 ; iLoop < ach.length ; iLoop++) {
				ach[iLoop] = (char)(abyStringToBinary[iLoop] & 0x00ff);
			}
			strNewData = new String(ach);
		}

		// CRLFをLFに置換
		strNewData = replaceCRLF(strNewData);

		// ESCシーケンス解析
		try {
			String strXmlClass = m_astrXmlNormalClass[iStationIndex];
			// This test uses the caller's original string, before binary conversion and CRLF
			// replacement. The full class name is kept only when ESC|cA or ESC|rA appears.
			if (strData.indexOf("\u001b|cA")
					!= -1
			||	strData.indexOf("\u001b|rA")
					!= -1) {
				// 該当するESCシーケンスを含む場合は指定クラスをそのまま使用する
			}
			// それ以外は"_thermal"以降を取り除いたクラスを使用する
			else if (strXmlClass.indexOf("_thermal") != -1) {
				// Everything from the first "_thermal" onward is dropped. For example
				// "AnalyzeX_thermal" becomes "AnalyzeX".
				strXmlClass
					= strXmlClass.substring(0,strXmlClass.indexOf("_thermal"));
			}
			// A new analyzer is created by reflection on every call, so its setters affect only
			// this validation. Any failure to load or create the class is reported as error -1.
			BaseAnalyzeESCSequence oAnalyzeESCSequence
				= (BaseAnalyzeESCSequence) Class.forName(strXmlClass).newInstance();
			// メンバを設定
			oAnalyzeESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			oAnalyzeESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				oAnalyzeESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}

			oAnalyzeESCSequence.setPrinterService(this);

			// ステーション別のプリンタ設定を渡す
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			oAnalyzeESCSequence.setDevicePrintersetting(objPrinterSetting);

			// 実処理の呼び出し
			oAnalyzeESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
			// This is reached only when validation succeeds. On an exception the per-call analyzer
			// is dropped with the setting still attached.
			oAnalyzeESCSequence.setDevicePrintersetting(null);

		}
		catch (PrinterCommandException pce) {
			//例外
			throw new JposException(pce.getErrorCode(),
									pce.getErrorCodeExtended(),
									pce.getMessage());
		}
		catch (Exception e) {
			//例外
			throw new JposException(-1, e.getMessage(), e);
		}
	}

	/**
	 * <p>
	 * "CRLF"を"LF"に置き換えます。
	 * </p>
	 *
	 * @param strOriginal 元の文字列
	 * @return 置き換えた文字列
	 *
	 */
	protected String replaceCRLF(String strOriginal) {

		// Each pass replaces every CRLF, but a run of CRs before an LF only loses one CR per pass.
		// For example "\r\r\n" becomes "\r\n" on the first pass and "\n" on the second. After
		// three passes "\r\r\r\r\n" still ends in "\r\n". A null input throws
		// NullPointerException.
		String strReturn		= null;
		String strTemp			= strOriginal;
		String strReplaceOrg	= "\r\n";
		String strReplacePost	= "\n";

		// CRLFをLFに置き換え
		// CRLFが残っているかの判断を行い、残っていればさらに置換を行う。
		// 最大3回まで繰り返す
		for (int iCount=0; iCount<3; iCount++) {
			// CRLFを検索
			int iIndex = strTemp.indexOf(strReplaceOrg);
			if (iIndex == -1) {
				// CRLFが見当たらなければ置換バッファに置換後データを設定
				strReturn = strTemp;
				break;
			} else {
				// CRLFをLFに置換
				strReturn = strTemp.replaceAll(strReplaceOrg, strReplacePost);
				strTemp = strReturn;
			}
		}

		// 返す
		return strReturn;
	}

	/**
	 * <p>
	 * 文字列中の置き換え対象の文字を置き換えます。
	 * 設定されていなければ、置き換え処理は行いません。
	 * </p>
	 *
	 * @param strOriginal 元文字列
	 * @return 置き換え文字列
	 *
	 */
	protected String replaceCharacter(String strOriginal) {

		// 置き換え対象でなければそのまま返す
		if (!m_bXMLForceCharacterReplace) {
			return strOriginal;
		}

		// 言語取得
		int[][] aiReplaceTable = null;
		// The switch unboxes this value, so a null setting throws NullPointerException. Languages
		// other than 2, 8 and 16 leave the string unchanged.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// 言語で置き換えテーブルを選択
		switch (objLanguageType) {
		case 2:
			aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;
			break;
		case 8:
		case 16:
			aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;
			break;
		}

		// テーブルに該当なし
		if (aiReplaceTable == null) {
			return strOriginal;
		}

		String strReturn = null;

		// 対象文字列の作成
		String strTemp = strOriginal;

		// 置き換え処理を行う
		int i = 0;
		// Pairs are applied in table order, so a later pair also sees characters produced by
		// earlier pairs.
		for (i = 0; i < aiReplaceTable.length; i++) {
			strTemp = strTemp.replace((char)aiReplaceTable[i][0], (char)aiReplaceTable[i][1]);
		}

		// 結果を文字列に割り当て
		strReturn = strTemp;

		// 返す
		return strReturn;
	}

	/**
	 * <p>
	 * UPOS ロゴを設定します。
	 * </p>
	 *
	 * @param iLocation ロゴの位置
	 * @param strData データ。ESC シーケンスによる文字の大きさ、色、下線、位置
	 *                  （右寄せ／左寄せ／中央）、フォントなどの設定出来ます。<br>
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
    synchronized public void setLogo(int iLocation, String strData) throws JposException {

		checkOpenClaimEnable();
		// 引数チェック
		if (iLocation < 1 ||
			iLocation > 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 1st parameter is illegal.");
		}
		// Logo data containing ESC|tL or ESC|bL is rejected with code 1004.
		if (strData == null ||
			strData.indexOf("\u001b|tL") != -1 ||
			strData.indexOf("\u001b|bL") != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1004,
								"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// キャラクタセットが 254、255 の場合は、
		// 受信したデータを文字列←→byte[]変換
		if (getCharacterSet() == 254
		||  getCharacterSet() == 255) {
			byte[] abyStringToBinary = null;
			try {
				abyStringToBinary = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
									"The 2nd parameter is illegal.");
			}
			char[] ach = new char[abyStringToBinary.length];
			for(int iLoop = 0 ; iLoop < ach.length ; iLoop++) {
				ach[iLoop] = (char)(abyStringToBinary[iLoop] & 0x00ff);
			}
			strNewData = new String(ach);
		}
		// CRLFをLFに置換
		strNewData = replaceCRLF(strNewData);
		// 文字置き換え
		strNewData = replaceCharacter(strNewData);

		// 全ステーションのコマンド生成クラスに設定する
		int j = m_aobjCommandSetter.length;
		// Slots with no command setter are skipped.
		for (int i=0; i<j; i++) {

			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				} catch (IllegalParameterException ipe) {
					// A failure stops the loop. Stations already handled keep the new logo, and
					// later stations keep the old one.
					throw new JposException(-1, ipe.getMessage(), ipe);
				}
			}
		}
    }

	/**
	 * <p>
	 * UPOS ページモード領域の印刷データをクリアします。<br>
	 * </p>
	 *
	 * @throws JposException UPOSの例外仕様に準じる
	 *
	 */
    public void clearPrintArea()
    		throws JposException {

		checkOpenClaimEnable();
    	int iStation = 0;

    	// ページモード用ステーション
		iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// PageModeStation 0 is rejected with code 1005.
		if (iStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1005,
								"Invalid value is set to the PageModeStation property.");

		}

		// ステーションをインデックスに変換
		int iStationIndex = getStationIndex(iStation);
		// A station that has not entered page mode has nothing to clear, so the call succeeds
		// without action.
		if (m_aobjPageMode[iStationIndex] == null) {

			// ページモードへ移行していない場合、正常終了にする。
			return;
		}

		try {
			//ページモード領域印字データのクリア
			m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);

		} catch (PrinterCommandException ex) {
	  		throw new JposException(-1,
	  								"clearPrintArea: Throw PrinterCommandException.",
	  								ex);

		} catch (IllegalParameterException ex) {
			throw new JposException(-1,
			 						"clearPrintArea: Throw IllegalParameterException.",
			 						ex);
		}
    }

	//****************************************************************************
	// メソッド  ページモード印刷 (変換処理)
	//****************************************************************************
	/**
	 *<BR>[意 義]pageModePrintメソッドを実行します。
	 *<BR>[要 求 元]アプリケーションよりコールされ、変換されたデータの出力をデバイスに対して行う。
	 *<BR>[効 果]なし
	 */
	public void pageModePrint(int iControl) throws JposException {

		checkOpenClaimEnable();

		// checkInitialized runs only when the UPOS version setting is the string "false".
		if(CommonProperties.getUposVersion().equals("false"))
		{
			checkInitialized();
		}
		int iStation = 0;

		//---------------------------------------------
		// プロパティ値取得
		//---------------------------------------------
		// PageModeStation の取得
		iStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// PageModeStation 0 means no station is set, so it is rejected before it can be mapped to
		// an index.
		if (iStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
				"Invalid value is set to the PageModeStation property.");
		}
		int iStationIndex = getStationIndex(iStation);

		// CapStnPageModeプロパティを取得
		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		if (!bCapPageMode) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
				"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		boolean bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		switch (iControl) {
		// 1 enters page mode. Calling it while already in page mode returns at once and changes
		// nothing. It is refused while rotation printing is active on the same station.
		case 1:
			// ページモード中のときは、処理無しで正常終了
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode())
			{
				return;
			}
			// 回転印刷中のときは、エラー
			if (m_aobjRotatePrint[iStationIndex] != null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}
			break;
		// 2 and 3 both require active page mode and print the laid-out data before setMode runs.
		case 2:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			} else {
				// ページモード印刷
				printPageMode(iStationIndex, bAsync);
			}

			break;
		case 3:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			} else {
				// ページモード印刷
				printPageMode(iStationIndex, bAsync);
			}

			break;
		// 4 requires active page mode but prints nothing here. setMode alone handles it.
		case 4:
			// ページモード中以外のときは、ここで、エラー
			if (m_aobjPageMode[iStationIndex] == null || (m_aobjPageMode[iStationIndex].isPageMode() == false))
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
			}
			
			break;
		// Any control value other than 1 to 4 is rejected before any page mode object is created.
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		//---------------------------------------------
		// ページモード印刷に移行
		//---------------------------------------------
		if (m_aobjPageMode[iStationIndex] == null) {
			// このタイミングで各種オブジェクトを作成
			initializePageModeStation(iStationIndex);

			// このタイミングで現在のプリンタ設定をスタート設定オブジェクトに格納
			m_aobjPageMode[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
		}

		//---------------------------------------------
		// ページモード印刷データの配置を行う
		//---------------------------------------------
		try {
			// setMode decides from iControl whether page mode continues. The start setting must
			// already be stored by this point, because printPageMode restores properties from it.
			m_aobjPageMode[iStationIndex].setMode(iControl, ((PrinterCommonProperties)m_objProperties));
		} catch (Exception e) {
			// 何かしら変換に失敗した場合
			throw new JposException(-1,
				"pageModePrint: setMode.", e);
		}

		// ページモード印刷中以外のときはオブジェクトを削除する
		if (!m_aobjPageMode[iStationIndex].isPageMode()) {
			deletePageModeInstance(iStationIndex);
		}

	}

	/**
	 * <BR>[意 義]ページモード印刷を行います。
	 * <BR>[要 求 元]pageModePrintメソッドよりコールされます。
	 * @param	iStationIndex
	 *					ステーションインデックス
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {

		// データを変換
		ByteArray objArray = new ByteArray();
		objArray.append(m_aobjPageMode[iStationIndex].getPageModeData(
				(PrinterCommonProperties) m_objProperties));

		// ステータス変更処理
		BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();
		// The start setting is sent buffered and the end setting unbuffered, so output is released
		// only after the whole page.
		BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setBuffer(true);
		objEndSetting.setBuffer(false);					// エンド設定でバッファリングオフ

		// 印刷終了時に一時的に変更していたプロパティを戻す
		long lDifference = m_objPrinterSetting.getIndependentProperties();
		lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);

		if (lDifference != 0) {
			objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(
					lDifference, objEndSetting));
		}

		// 印刷データを格納
		m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

		//---------------------------------------
		// データ送信または保持
		//---------------------------------------
		if (m_aobjTransactionPrint[iStationIndex] != null) {
			// トランザクション印刷データに格納
			addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);

		} else {
			// 印刷データを格納
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
				objArray.getBytes(), objStartSetting, objEndSetting,
				true);

			//---------------------------------------------
			// データ送信
			//---------------------------------------------
			try {
				sendOutputData(objOutputData, bAsyncMode, true, false);

				// 印刷関係プロパティを設定
				setPrintedData(m_objPrintStruct);

			} finally {
				// Cleared even when sending throws. setPrintedData therefore runs only after a
				// successful send.
				m_objPrintStruct = null;
			}
		}

	}

	//****************************************************************************
	// メソッド  直接入出力
	//****************************************************************************
	/**
	 *<BR>[意 義]directIOメソッドを実行します。
	 *<BR>[要 求 元]アプリケーションよりコールされ、デバイス固有の情報を取得する。
	 *<BR>[効 果]なし
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {

		checkOpenClaimEnable();

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:変更データ格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		//---------------------------------------------
		// 処理分岐
		//---------------------------------------------
		switch (iCommand) {

		//****************************************************************************
		//           *****     共通コマンド     *****
		//****************************************************************************

		case -92196:
			// ビジー状態が解除されるまで待機
			Object objPerformance = new Object();
			// Polls every 10 ms until the state is no longer busy, with no timeout. directIO holds
			// this service's monitor the whole time, because waiting on the local object never
			// releases it. Interrupts are swallowed and polling goes on.
			synchronized(objPerformance){
				while(getState() == JposConst.JPOS_S_BUSY){
						try {
							objPerformance.wait(10);
						} catch (Exception e) {
						}
				}
			}
			
			break;
		case 1:
			// 機種サポート情報取得
			getSupportFunction(aiData);

			break;
		case 2:
			// バイナリ変換モード変更
			setBinaryConversionType(aiData);

			break;
		case 3:
			// Code128タイプ変更
			setCode128Type(aiData);

			break;

		case 100:
			// コマンドの直接印刷
			if (!(object instanceof byte[])) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			// 非同期実行でEJ印刷中の設定は受け付けない
			if (m_objConfirmState.getEJAsyncOutputStatus()) {
				throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
			}

			// The output time is recorded before the send, so it is set even if the send fails.
			m_lDirectIOOutputTime = System.currentTimeMillis();

			// 100 sends the raw bytes to the currently selected station.
			sendOutputCommand(m_objPrinterSetting.getStation(), (byte[])object, 1, true, false);

			break;
			
		case 101:
			// コマンドの直接印刷(ステーション指定なし)
			if (!(object instanceof byte[])) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			// 非同期実行でEJ印刷中の設定は受け付けない
			if (m_objConfirmState.getEJAsyncOutputStatus()) {
				throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
			}

			m_lDirectIOOutputTime = System.currentTimeMillis();

			// 101 sends without selecting a station, then refreshes the device settings. 100 does
			// not refresh them.
			sendOutputCommand((byte[])object, 1, false, false);
			
			m_objDeviceSetting.updateProperties(null);

			break;

//****************************************************************************
//			*****     独自コマンド     *****
//****************************************************************************

		case 110:
			// パネルスイッチ情報設定
			setPanelSwitch(aiData);
			break;

		case 120:
			// リカバリー処理実行
			recoverError();

			break;

		case 121:
			// ハードウェアリセット
			executeHardwareReset();

			break;

		case 200:
			// フラッシュメモリのビットマップ印刷
			executeFlashBitmap(aiData, object);

			break;
		case 201:
			// フラッシュメモリのビットマップ印刷(カラー指定付き)
			executeFlashBitmapColor(aiData, object);

			break;

		case 210:
			// NVイメージ削除
			deleteNVImage(aiData);

			break;

		case 300:
			// スリップステーション選択
			setSlipStation(aiData);

			break;

		case 310:
			// 未サポート
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

		// 500, 501, 600 and 610 fall through to the same unsupported error.
		case 500:
			// 未サポート
		case 501:
			// 未サポート
		case 600:
			// 未サポート
		case 610:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

		case 400:
		case 401:
		case 402:
		case 403:
			executeLabelCommand(iCommand, aiData, object);
			break;

		case 800:
			ringBuzzerWithTime(aiData);
			break;
			
		case 1900:
			getOfflineCondition(aiData);
			break;

		case 2000:
			selectSlipPaperType(aiData[0]);
			break;
			
		//****************************************************************************
		//****************************************************************************
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

	}

	/**
	 * <BR>[意 義]ハードウェアリセットを実行します。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeHardwareReset() throws JposException {

		checkOpenClaimEnable();

		// XMLPortTypeチェック
		if (m_iXmlPortType != 3 && m_iXmlPortType != 5 && m_iXmlPortType != 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// ポートリセット
		try {
			m_objPort.resetPort();
		} catch (CommControlException e) {
			throw m_objUPOSExceptionCreator.createJposException(e);
		}

		// スリップ選択状態を初期化する
		try {
			// The slip selection is reset to -1. Any failure is ignored, and the "out" trace line
			// is written on both paths so every "in" has a matching "out".
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.setSlipSelect(-1);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (Exception e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
		// Settings are refreshed and the power event fired only after the port reset has
		// succeeded.
		m_objDeviceSetting.updateProperties(null);

		// パワーイベントを通知
		m_objResponseAnalyzer.firePowerEvent(this);

	}

	/**
	 * <BR>[意 義]パネルスイッチの設定をします。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					パネルスイッチフラグ(0:無効 1:有効)
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void setPanelSwitch(int[] aiData) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:パネルスイッチフラグ格納領域
		if (aiData == null || aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// Data:パネルスイッチフラグ格納領域
		if (aiData[0] != 0 && aiData[0] != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// 非同期実行でEJ印刷中の設定は受け付けない
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		boolean bAvail = true;										// パネルスイッチ使用可否(true:有効 false:無効)
		byte[] abyCommand = null;			// ESC/POSコマンド格納エリア

		//---------------------------------------------
		// コマンド作成
		//---------------------------------------------
		if (aiData[0] == 0) {
			bAvail = false;		// パネルスイッチを無効に設定
		}
		// The panel switch command always comes from command setter 0, whatever the current
		// station. It is then sent to the current station.
		abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);

		//---------------------------------------------
		// コマンド送信
		//---------------------------------------------
		// コマンドチェック
		if (abyCommand.length != 0) {
			// コマンドデータ送信
			sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);

		} else {
			// コマンドが未定義の場合は、不正パラメータエラーを返す
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
		}

	}

	/**
	 * <BR>[意 義]フラッシュメモリ上のビットマップの印刷をします。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					ビットマップ番号
	 * @param	object
	 *					テキスト印刷データ※アライメントを保持※
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeFlashBitmap(int[] aiData, Object object) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:フラッシュメモリのビットマップ番号格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int iStationIndex = m_objPrinterSetting.getStation();

		// ビットマップ機能の有無を判断
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// ビットマップ番号をチェック
		if (aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Flash bitmap numbers must be 1 to 255, and only a single-element array is accepted.
		if (aiData[0] < 1 || aiData[0] > 255) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// 画像印刷時の品質判断
		boolean bLetterQuality;
		bLetterQuality = getLetterQuality(iStationIndex);
		// 画像印刷時の品質があるか判断
		if (m_bXMLHighQualityImagePrint == true) {
			bLetterQuality = m_bXMLHighQualityImagePrint;
		}

		// コマンドのサポート可否チェック
		if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex, aiData[0], bLetterQuality).length == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		//---------------------------------------------
		// アライメント変換
		//---------------------------------------------
		if (object instanceof String) {

			try {
				// オブジェクトに変換されたデータをInt形式に変換
				int iAlignment = (Integer.parseInt((String) object));

				ByteArray objArray = new ByteArray();
				byte[] abyAlignment = null;
				byte[] abyLeftMargin = null;
				byte[] abyResetAlignment = null;

				// アライメントに登録サイズと左マージン設定を行う
				switch (iAlignment) {
				case -3:
				case -2:
				case -1:
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
					break;
				default:
					// 数値指定の場合、アライメント-1で値を左マージンに設定
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							iAlignment, iStationIndex);
					break;
				}

				objArray.append(abyAlignment);
				objArray.append(abyLeftMargin);
				byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex, aiData[0], bLetterQuality);
				objArray.append(abyFlashCommand);

				//---------------------------------------------
				// アライメントリセット
				//---------------------------------------------
				switch (iAlignment) {
				case -3:
				case -2:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					break;

				case -1:
				case 0:
					// 何もしない
					break;
				default:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							0, iStationIndex);
					break;
				}
				if (abyResetAlignment != null)
					objArray.append(abyResetAlignment);

				//---------------------------------------------
				// コマンド送信
				//---------------------------------------------
				sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

			} catch (NumberFormatException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

	}


	/**
	 * <BR>[意 義]フラッシュメモリ上のビットマップの印刷をします。(カラー)
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					上位16bitと下位16bitにそれぞれ1バイトの指定値
	 * @param	object
	 *					アライメント文字列
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void executeFlashBitmapColor(int[] aiData, Object object) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:フラッシュメモリのビットマップ番号格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Text:テキスト印刷データ格納領域
		if (object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int iStationIndex = m_objPrinterSetting.getStation();

		// ビットマップ機能の有無を判断
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// パラメータ個数をチェック
		if (aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// スリップステーションでSlipSelectionが4の場合は未サポート
		if (iStationIndex == 1) {
			if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
		}

		// パラメータチェック
		long	lTmp = 0;
		byte	byUpper = 0;
		byte	byLower = 0;

		// 16bit右シフトして、0x0000FFFFとAND演算
		lTmp = aiData[0] >> 16;
		byUpper = (byte)(lTmp & 0x0000FFFF);
		byLower = (byte)(aiData[0] & 0x0000FFFF);

		// 上位・下位ともに0x20～0x7Eの範囲かチェック
		if (byUpper < 0x20 || byUpper > 0x7E || byLower < 0x20 || byLower > 0x7E) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		//---------------------------------------------
		// アライメント変換
		//---------------------------------------------
		if (object instanceof String) {
			int iAlignment = 0;
			// The alignment is parsed before the quality and support checks, so a non-numeric
			// string fails first.
			try {
				// オブジェクトに変換されたデータをInt形式に変換
				iAlignment = (Integer.parseInt((String) object));
			}catch (NumberFormatException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
				boolean bLetterQuality;
				bLetterQuality = getLetterQuality(iStationIndex);
				// 画像印刷時の品質があるか判断
				if (m_bXMLHighQualityImagePrint == true) {
					bLetterQuality = m_bXMLHighQualityImagePrint;
				}

				// コマンドのサポート可否チェック
				if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(iStationIndex, byUpper, byLower, bLetterQuality).length == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
				}

				ByteArray objArray = new ByteArray();
				byte[] abyAlignment = null;
				byte[] abyLeftMargin = null;
				byte[] abyResetAlignment = null;

				// アライメントに登録サイズと左マージン設定を行う
				switch (iAlignment) {
				case -3:
				case -2:
				case -1:
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
					break;
				default:
					// 数値指定の場合、アライメント-1で値を左マージンに設定
					abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							iAlignment, iStationIndex);
					break;
				}

				objArray.append(abyAlignment);
				objArray.append(abyLeftMargin);

				// アライメント前後コマンドは付けた状態でのコマンドを作成
				byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(iStationIndex, byUpper, byLower, bLetterQuality);

				objArray.append(abyFlashCommand);

				//---------------------------------------------
				// アライメントリセット
				//---------------------------------------------
				switch (iAlignment) {
				case -3:
				case -2:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
							-1, iStationIndex);
					break;

				case -1:
				case 0:
					// 何もしない
					break;
				default:
					abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
							0, iStationIndex);
					break;
				}
				if (abyResetAlignment != null)
					objArray.append(abyResetAlignment);

				//---------------------------------------------
				// コマンド送信
				//---------------------------------------------
				sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
	}


	/**
	 * <BR>[意 義]NVメモリ上のイメージを削除します。
	 * <BR>[要 求 元]directIOメソッドよりコールされます。
	 * @param	aiData
	 *					NVイメージキーコード(-1:全て)
	 * @throws	JposException
	 *					UPOS例外
	 *<BR>[効 果]なし
	 */
	protected void deleteNVImage(int[] aiData) throws JposException {

		//---------------------------------------------
		// 引数チェック
		//---------------------------------------------
		// Data:NVイメージキー格納領域
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// NVイメージ制御オブジェクトの有無をチェック
		if (m_objNVControl != null) {

			// NVイメージキーコードチェック
			if (aiData.length != 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			// Bitmap slots are numbered 1 to 20. Only stations 0 and 1 can hold registered
			// bitmaps.
			final int MAX_BITMAP_COUNT = 20;
			int[] aiStationIndex = {0, 1};
			byte[] abyDeleteCommand = new byte[0];
			int iDeleteCount = 0;
			int iStationIndex = 0;

			// 各ステーションの状態確認
			try {
				// 該当ステーションを処理する
				for (int i = 0; i < aiStationIndex.length; i++) {
					iStationIndex = aiStationIndex[i];
					if (m_aobjSetBitmap[iStationIndex] != null) {
						// スリップステーションの場合はFormControlModeを設定
						if (iStationIndex == 1) {
							m_objConfirmState.setFormControlMode(6);
						}
						// コンディション判定
						if(!m_bOfflineCommandExecute){
							m_objConfirmState.confirmCondition(iStationIndex);
						}else{
							// オフラインでもチェックできるようにステーションを-1とする
							m_objConfirmState.confirmCondition(-1);
						}
					}
				}
			} catch (IllegalParameterException e) {
				throw new JposException(-1, 0, e.getMessage(), e);
			} catch (PrinterStateException e) {
				throw m_objUPOSExceptionCreator.createJposException(e, false);
			}

			// キーコードを削除
			m_objNVControl.deleteKeyCode(aiData[0]);

			// キーコードチェック
			if (aiData[0] != -1) {
				// 単一キーコード
				try {
					int iTargetCount = 0;
					int iTargetNumber = 0;
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= MAX_BITMAP_COUNT; iNumber++) {
								// -1 marks an empty slot. Matching stops at the first slot holding
								// the requested key.
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == aiData[0]) {
										iTargetCount = iCount;
										iTargetNumber = iNumber;
										iDeleteCount++;
										abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
										break;
									}
								}
							}
							if (abyDeleteCommand.length != 0) {
								break;
							}
						}
					}

					// ビットマップ削除コマンド送信及び内部情報クリア
					if (abyDeleteCommand.length != 0 && iDeleteCount > 0) {
						// コマンド送信
						sendOutputCommand(abyDeleteCommand, true, true);
						// カウントアップ
						countData(2007, 1);
						// 内部情報クリア
						deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
					}
				} catch (JposException je) {
					throw je;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}

			} else {
				// 全てのデータを対象に
				try {
					// 全削除コマンド取得
					abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
					// コマンド送信
					sendOutputCommand(abyDeleteCommand, true, true);
					// カウントアップ
					countData(2007, 1);
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= MAX_BITMAP_COUNT; iNumber++) {
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									// 内部情報クリア
									deleteBitmap(aiStationIndex[iCount], iNumber, false);
								}
							}
						}
					}
				} catch (JposException je) {
					throw je;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, 0, e.getMessage(), e);
				}
			}
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

	}

    /**
     * <p>Parses the "CountMode" string of the 3rd parameter.</p>
     * <p>The string holds five values separated by ';'.</p>
     *
     * @param strCountMode String to be parsed
     *
     * @return Parsing result
     *
     * @exception JposException JposException Parsed String error
     */
    protected int[] parseCountMode(String strCountMode) throws JposException {
        /* String - NULL -> Exception */
        if (strCountMode == null
                || strCountMode.equals("")) {
            // Null and the empty string are rejected before tokenizing, so the token count below
            // is never taken on null.
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL, // Exception code
                    1004, // Extended error code
                    "The 3rd parameter is illegal."); // Error message text
        }

        /* Set Tokenizer */
        StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");

        /* Fetches parameter */
        int[] aiValue = new int[objTokenizer.countTokens()];

        /* Parameter number - !5 -> Exception */
        if (aiValue.length != 5) {
            // StringTokenizer collapses consecutive ';' into one separator and drops empty fields.
            // So "1;;2;3;4;5" still counts as five tokens, while "1;2;3;4" is rejected.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        int iCount = 0;
        while (objTokenizer.hasMoreTokens()) {
            aiValue[iCount] = Integer.parseInt(objTokenizer.nextToken().trim());

            /* Value - Under 0 -> Exception */
            if (aiValue[iCount] < 0) {
                // Negative values are rejected as each token is read, so a later token is never
                // parsed once one fails.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 3rd parameter is illegal.");
            }
            iCount++;
        }

        /* Value 0 - OVER 0xffff -> Exception */
        if (aiValue[0] > 0xffff) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 1 - OVER 0xffff -> Exception */
        if (aiValue[1] > 0xffff) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 2 - OVER 0xff -> Exception */
        if (aiValue[2] > 0xff) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 3 - OVER 0xff -> Exception */
        if (aiValue[3] > 0xff) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 4 - OVER 0xffff -> Exception */
        if (aiValue[4] > 0xffff) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        /*****************************/
        /* Parameter check finishing */
        /*****************************/

        return aiValue;
    }

    /**
     * <p>Executes a command to clear the error state.</p>
     *
     * @exception JposException Processing of s JavaPOS error
     */
     protected void recoverError() throws JposException {

        // Gets a printer selected
        int iStationIndex = m_objPrinterSetting.getStation();

        // A station is selected
        if (iStationIndex != -1
                && m_aobjCommandSetter[iStationIndex] != null) {

            // In asynchronous output
        	if(m_objConfirmState.getEJAsyncOutputStatus()) {

                // Exception
                throw new JposException(
                    JposConst.JPOS_E_BUSY, // Exception code
                    0, // Extended error code
                    "Printer is being used by another process."); // Error message text
            }

            // An empty command array means the station has no clear-error command. This is
            // reported as 1003, not treated as a no-op.
            byte abyCommand[] = m_aobjCommandSetter[iStationIndex].getCommandClearError();


            // Is there a command to be sent?
            if (abyCommand.length != 0) {

                // Command transmission
                sendOutputCommand(abyCommand,   // Command
                                                      1,
                                                      false,    // Flow control
                                                      true);    // Add a device?

                // Updates the state property held
                m_objDeviceSetting.updateProperties(null);
                // A failure in setSlipSelect is logged and swallowed. The command has already been
                // sent, so the recovery still returns normally.
                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(-1);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch(Exception exObject) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }

            // No command to be sent
            } else {

                // Exception
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,    // Exception code
                    1003,    // Extended error code
                    "Function is not supported.");    // Error message text
            }
        }

        return;
    }

    /**
     * <p>Selects the slip station.</p>
     *
     * @param aiData Station (0 or 1)
     *
     * @throws JposException In one of cases as follows:
     * <ul>
     *   <li>The parameter is invalid
     *	 <li>The slip function is not supported
     *	 <li>Page mode is in use on the slip
     *	 <li>The slip print side or the rotation / transaction print setting does not allow it
     * </ul>
     */
    protected void setSlipStation(int aiData[]) throws JposException {

        // Parameters are invalid
        if (aiData == null) {

            // Exception
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // The slip function is not supported
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2) {
            // Fundtion is not supported
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1003, // Extended error code
                "Function is not supported.");    // Error message text
        }

        /** Number of array elements -  A value other than '1' -> ILLEGAL */
        if (aiData.length != 1) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // First parameter - A value other than 0 or 1 -> ILLEGAL
        if (aiData[0] != 0
        		&& aiData[0] != 1) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        /** Page mode in use on the slip -> ILLEGAL */
        if (m_aobjPageMode[1] != null && m_aobjPageMode[1].isPageMode()) {
            // Only the slip entry (index 1) of the page mode array is checked. Page mode on the
            // other stations does not block a change of slip.
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1005, // Extended error code
                "Under pagemode printing.");	// Error message text
        }

        /** Slip print side other than 0 -> ILLEGAL */
        if (((PrinterCommonProperties) m_objProperties).getSlpPrintSide() != 0) {
            // Selection is allowed only while the slip print side is 0.
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1005, // Extended error code
                "The printer state is illegal.");    // Error message text
        }

        // Station index for the selected slip
        int iSlipStationIndex = 1;
        // Station 0 maps to index 1 and station 1 maps to index 3. The default m_iCurrentSlipIndex
        // of 1 therefore corresponds to station 0.
        if (aiData[0] == 1) {
            iSlipStationIndex = 3;
        }

        // Is the rotation print being set?
        if (m_aobjRotatePrint[1] != null) {
        	// A rotation print already set up on the slip must have started with the same slip
        	// selection. Switching slips in the middle of a rotation sequence is refused with
        	// 1005.
        	if(m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != iSlipStationIndex) {
        		throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,    // Exception code
                        1005, // Extended error code
                        "The printer state is illegal.");    // Error message text
            }
        }
        /** Is the transaction print being set? */
        if (m_aobjTransactionPrint[1] != null) {
        	// The same rule applies to a transaction print that is already set up on the slip.
        	if(m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != iSlipStationIndex) {
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,    // Exception code
                        1005, // Extended error code
                        "The printer state is illegal.");    // Error message text
            }
        }

        // Sets value
        m_iCurrentSlipIndex = iSlipStationIndex;

        // m_iCurrentSlipIndex is already updated before this block. Any exception here is
        // swallowed after the trace, so the field can differ from the state, setting and property
        // holders if one of these calls fails.
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

            m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }
    }

    /**
     * Sets the Code128 type.
     * The value in <code>aiData[0]</code> must be 0, 1 or 2.
     * If it is taken other than the above, an exception takes place.
     *
     * @param aiData            Value to be set
     * @throws JposException    Parameters are invalid or Code128 is not supported
     */
    protected void setCode128Type(int aiData[]) throws JposException {
        // Parameters are invalid
        if (aiData == null
                || aiData.length != 1) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // Check of the value
        if (aiData[0] != 0
                && aiData[0] != 1
                && aiData[0] != 2) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // A barcode type failure on the current station is re-raised as 1003 with the original
        // exception as its cause. The value is stored only after every check passes.
        try {
            // Barcode type
            checkBarCodeType(m_objPrinterSetting.getStation(), 110);
        } catch (JposException e) {
            // Function not supported
            throw new JposException(JposConst.JPOS_E_ILLEGAL,    // Exception code
                    1003,  // Extended error code
                    "Function is not supported.", // Error message text
                    e);
        }

        //Setting value
        m_iCode128Type = aiData[0];
    }


    /**
     * Stores the binary conversion type. It accepts only a one-element array holding 0, 1 or 2.
     * Unlike the Code128 setter, it makes no support check before storing.
     */
    protected void setBinaryConversionType(int aiData[]) throws JposException {
        if (aiData == null
                || aiData.length != 1) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,    // Exception code
                    1004,        // Extended error code
                    "The 2nd parameter is illegal."); // Error message text
        }
        // Check of the value
        if (aiData[0] != 0
                && aiData[0] != 1
                && aiData[0] != 2) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,     // Exception code
                    1004,         // Extended error code
                    "The 2nd parameter is illegal."); // Error message text
        }
        //Setting value
        m_iBinaryConversion = aiData[0];
    }

    /**
     * Executes label printing command
     *
     * @param iCommand			Command for label printing
     * <table>
     * <tr><th>value		<th>reference</th>
     * <tr><td>400			<td><code>getCommandCounterFormat</code></tr>
     * <tr><td>401			<td><code>getCommandCounterMode</code></tr>
     * <tr><td>402			<td><code>getCommandCounterPrint</code></tr>
     * <tr><td>403          <td><code>getCommandCounterValue</code></tr>
     * </table>
     * @param		aiData			First parameter (Int type)
     * @param		objData			Second parameter (Object type)
     *
     * @throws		JposException	Parameters are invalid
     * @throws		JposException	Function is not supported
     */
    protected void executeLabelCommand(int iCommand, int aiData[], Object objData)
            throws JposException {
        // Parameters are invalid
        if (aiData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        // Support bit 0x100 is checked before the command code. Because of that, an unsupported
        // printer gets 1003 for any code. On a supported printer, a code other than 400 to 403
        // passes through the switch, sending nothing and raising nothing.
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "Function is not supported.");
        }

        // Command to be sent
        byte abyCommand[] = null;

        // Station 0 fixed
        int iStationIndex = 0;

        // Processing for each command type
        switch (iCommand) {

            // Printing the counter format
            case 400 :

                // First parameter - Value other than 0, 1 or 2 -> ILLEGAL
                if (aiData == null
                        || aiData.length != 1) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                if (aiData[0] != 2 && aiData[0] != 1 &&
                        aiData[0] != 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // Second parameter - NULL -> Exception
                if (objData == null || !(objData instanceof String)) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                int iFormat = 0;
                try {
                    // A non-numeric format string is converted to the same 1004 error as an
                    // out-of-range one.
                    iFormat = Integer.parseInt((String) objData);
                } catch (NumberFormatException e) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Printer number of digits - OVER 5 or minus -> Exception
                if (iFormat > 5 || iFormat < 0) {
                    // The accepted digit counts are 0 to 5. For example, "5" passes and "6" or
                    // "-1" throws.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(iFormat, aiData[0]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }

            break;


            // Label printing mode setting
            case 401 :

                // Second parameter - NULL -> Exception
                if (objData == null || !(objData instanceof String)) {
                    // The mode string must be a String. Its five-value format is checked in
                    // parseCountMode.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Second parameter - parsed into five values
                int[] aiValue = parseCountMode((String) objData);

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].
                        getCommandCounterMode(aiValue[0], aiValue[1], aiValue[2], aiValue[3], aiValue[4]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }
            break;


            // Label printing command
            case 402 :

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].
                        getCommandCounterPrint();

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }

            break;

            // Counter Value Specification
            case 403 :
                // First parameter - outside 0 to 65535 -> Exception
                if (aiData == null
                    || aiData.length != 1) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // The counter value must fit in 16 bits, 0 to 65535. For example, 65535 passes and
                // 65536 throws.
                if (aiData[0] > 65535 || aiData[0] < 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(aiData[0]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }
                break;
        }
    }

    /**
     * Stores the supported functions in <code>aiData[0]</code>.
     *
     * @param aiData Array that receives the value
     * @throws JposException Parameters are invalid
     */
    protected void getSupportFunction(int[] aiData)
        throws JposException {

        /** Number of array elements - A value other than '1' -> ILLEGAL */
        if(aiData == null
            || aiData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                1004,
                    "The 2nd parameter is illegal.");
        }

        // The stored support value is copied out as it is. The only check is that the caller
        // passes exactly one element.
        aiData[0] = m_iSupportFunction;
    }

    /**
     * <p>Obtains information about the offline state of the printer held.</p>
     * <p>The following values are set in <code>aiData[0]</code></p>
     * <table>
     *   <tr><th>Value<th>explanation
     *   <tr><td>1	<td>RECEIPT_OFFLINE_ONLY
     *   <tr><td>2	<td>SLIP_OFFLINE_ONLY
     *   <tr><td>3	<td>ALL_OFFLINE
     *   <tr><td>4	<td>NOT_OFFLINE (Online state)
     *   <tr><td>5	<td>OFFLINE_UNDEFINED
     * </table>
     *
     * @param aiData                Printer state to be stored
     * @throws JposException        Parameters are invalid (Other than 1 element)
     */
    protected void getOfflineCondition(int[] aiData)
        throws JposException {

        // Number of array elements -  A value other than '1' -> ILLEGAL
        if(aiData == null
            || aiData.length != 1) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // Not supported unless offline command execution is enabled
        if (!m_bOfflineCommandExecute) {
            // Fundtion is not supported
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,    // Exception code
                1003, // Extended error code
                "Function is not supported."); // Error message text
        }

        // Fetches the status property held
        int iOfflineState = 0;
        PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();

        // Offline determination; the first matching condition decides
        boolean bStately = false;
            // The order of these checks decides the result. Power state 2002 wins first, then
            // error 5001 or 5004 (both give 5), then error 5002 or 5003 (gives 4). Only after that
            // are the receipt and slip offline flags consulted, and power 2003 or 2004 is the last
            // resort. For example, error 5002 with the receipt offline reports 4, not 1.
            if (!bStately && objPrinterPropStruct.getPowerState() == 2002) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && objPrinterPropStruct.getErrorState() == 5001) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && objPrinterPropStruct.getErrorState() == 5004) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && (objPrinterPropStruct.getErrorState() == 5002
                    || objPrinterPropStruct.getErrorState() == 5003)) {
                iOfflineState = 4;
                bStately = true;
            }
            if (!bStately) {
                boolean bRecOffline = objPrinterPropStruct.getRecOffline();
                boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
                boolean bOfflineExecute = objPrinterPropStruct.getOfflineExecute();
                if (!bStately && bRecOffline && !bSlpOffline) {
                    iOfflineState = 1;
                    bStately = true;
                }
                if (!bStately && !bRecOffline && bSlpOffline) {
                    iOfflineState = 2;
                    bStately = true;
                }
                // Both stations offline gives 3 only when offline execute is false. With it true,
                // the result falls through to the power check below.
                if (!bStately && bRecOffline && bSlpOffline && !bOfflineExecute) {
                    iOfflineState = 3;
                    bStately = true;
                }
            }
            if (!bStately) {
                int iPower = objPrinterPropStruct.getPowerState();
                if (iPower == 2004 || iPower == 2003) {
                    iOfflineState = 5;
                    bStately = true;
                }
            }

        // If nothing matched, 0 is stored. This value is outside the 1 to 5 listed for callers.
        aiData[0] = iOfflineState;
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {
        // This overload falls back to m_iXmlOutputCompleteType as the transmit type.
        sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout)
        throws JposException {
        sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, iPortTimeout);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {

        // A port timeout of -1 is passed when the caller gives none.
        sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, -1);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout)
        throws JposException {

        // The final form below attaches no start or end printer setting and always sends
        // synchronously. It therefore fails with 113 while asynchronous data is still queued.
        sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false);
    }

    /**
     * Sends a command to the printer.
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @param bAppendLF      Whether to append LF
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout,
             boolean bAppendLF)
        throws JposException {

        // Output data structure
        OutputDataStruct objOutputData = new OutputDataStruct();

        // Set the received data
        objOutputData.setDataInformation(abyCommand, null, null, bAppendDevice, bAppendLF);

        // Sets timeout
        objOutputData.setPortTimeout(iPortTimeout);

        // The command is output synchronously, not via the queue
        sendOutputData(objOutputData, iTransmitType, false, bFlow, false);
    }

    /**
     * Sends a command to the printer for a station.
     *
     * @param iStationIndex     Station index
     * @param abyCommand        Command to be transmitted
     * @param bFlow             Flow control valid/invalid
     * @param bAppendDevice     Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             int iStationIndex,
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {

        // The station form uses the station's live setting as the start setting and a clone of it
        // as the end setting. Later changes to the live setting do not alter the end value
        // recorded for this command.
        sendOutputCommand(iStationIndex, abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
    }

    /**
     * Sends a command to the printer for a station.
     *
     * @param iStationIndex     Station index
     * @param abyCommand        Command to be transmitted
     * @param iTransmitType     Transmit type
     * @param bFlow             Flow control valid/invalid
     * @param bAppendDevice     Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             int iStationIndex,
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {
        // Output data structure
        OutputDataStruct objDataStruct = new OutputDataStruct();

        // Start setting
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // Fixes value at the command transmission timing
        BasePrinterSetting objEndSetting = (BasePrinterSetting )objStartSetting.clone();

        // Set the received data
        objDataStruct.setDataInformation(abyCommand, objStartSetting, objEndSetting, bAppendDevice);

        // Command transmission
        sendOutputData(objDataStruct, iTransmitType, false, bFlow, false);
    }

    /**
     * Sends output data to the printer.
     *
     * @param objOutputData     Output data structure
     * @param bAsync            TRUE:Asynchronous FALSE:Synchronous
     * @param bFlow             Flow control valid/invalid
     * @param bQueueOneShot     TRUE: output directly without the queue
     * @throws JposException
     */
    protected void sendOutputData(
             OutputDataStruct objOutputData,
             boolean bAsync,
             boolean bFlow,
             boolean bQueueOneShot)
        throws JposException {
        // This overload uses the default transmit type, m_iXmlOutputCompleteType.
        sendOutputData(objOutputData, m_iXmlOutputCompleteType, bAsync, bFlow, bQueueOneShot);
    }

    /**
     * Sends output data to the printer.
     *
     * @param objOutputData     Output data structure
     * @param iTransmitType     Transmit type
     * @param bAsync            TRUE:Asynchronous FALSE:Synchronous
     * @param bFlow             Flow control valid/invalid
     * @param bQueueOneShot     TRUE: output directly without the queue
     * @throws JposException
     */
    protected void sendOutputData(
             OutputDataStruct objOutputData,
             int iTransmitType,
             boolean bAsync,
             boolean bFlow,
             boolean bQueueOneShot)
        throws JposException {

        String ver_info = CommonProperties.getUposVersion();
        if( ver_info.equals("false") ) {
            // Processing of JavaPOS exeption
            checkInitialized();
        }

        // Slip station while the slip is in the writable selection -> end insertion
        if (objOutputData.getStationIndex()[0] == 1 &&
            m_objConfirmState.getPrinterPropStruct().getSlipSelect() ==
                1124) {
            // This runs before the queue check and on both the synchronous and asynchronous paths.
            // Any output whose first station index is 1 therefore ends insertion first whenever
            // the slip select state is 1124.
            endInsertion();
        }

        // Is the command executed in sync mode not via the queue?
        if (!bAsync
            && !bQueueOneShot ) {

            // If there is asynchronous or not data
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            // A synchronous direct write is refused with 113 while queued asynchronous data is
            // pending. This means a direct command can never reach the printer ahead of data that
            // was queued earlier.
            if (!m_objDataQueue.isEmpty()) {
                // The "out" trace is written before the throw so that every "in" line still has a
                // matching "out".
                TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

                // Exception
                throw new JposException(
                    JposConst.JPOS_E_BUSY, // Exception code
                    "Under asynchronous output."); // Error message text
            }
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
        }

        // Flow control value setting
        int iFlowType = 1;
        if (!bFlow) {
            iFlowType = 0;
        }

        // In sending the response command in synchronization mode
        if (m_bCreateResponseCommand) {

            // Get the transmission time set
            m_lDirectIOOutputTime = System.currentTimeMillis();
            // The flag is one-shot. Only the next send records its time, whichever path it takes,
            // and then the flag is cleared.
            m_bCreateResponseCommand = false;
        }

        // Generates and gets the output ID
        int iOutputID = m_objProperties.getOutputID();

        // In asynchronous mode not using oneshot
        if (bAsync
            && !bQueueOneShot) {

            // Set the data to the queue
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            // Lock order is the data queue first and then the properties object. Any other code
            // that holds both locks must take them in the same order, or the two threads can
            // deadlock.
            synchronized (m_objDataQueue) {

                // Sets status and asynchronous printing
                TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
                synchronized (m_objProperties) {
                    // Only the JavaPOS idle state (2) moves to busy (3). Any other state is left
                    // as it is.
                    if (m_objProperties.getState() == JposConst.JPOS_S_IDLE) {

                        m_objProperties.setState(JposConst.JPOS_S_BUSY);
                    }
                }

                TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(true);
                }

                iOutputID++;
                m_objProperties.setOutputID(iOutputID);

                // Sets flow control
                objOutputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, 
                    m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);

                // Set the data to the queue
                m_objDataQueue.setData(objOutputData);
            }
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

        } else {
            // Sets properties to the structure
            objOutputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType,
                m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);

            // Executes the output to the printer
            TraceWriter.println("m_objOutputToPrinter@" + Integer.toHexString(m_objOutputToPrinter.hashCode()) + " - in", 2);
            // This branch is taken for synchronous output and also for asynchronous one-shot
            // output. In both cases the data bypasses the queue and the output ID is not
            // incremented.
            m_objOutputToPrinter.outputToPrinter(objOutputData);
            TraceWriter.println("m_objOutputToPrinter@" + Integer.toHexString(m_objOutputToPrinter.hashCode()) + " - out", 2);
        }
    }

    /**
     * <p>Passes the printed data to the statistics.</p>
     *
     * @param objPrintStruct		Printed-data (StatisticsPrintStruct class)
     */
    protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {

        // If the statistical processing is used and the printed-data is set
        if (m_objStatistics != null && objPrintStruct != null) {
            // Printed data is passed on only when statistics are in use and data is supplied. A
            // null on either side makes this a no-op.
            m_objStatistics.setPrintData(objPrintStruct);
        }

        return;
    }

    /**
     * Handles a state event while the device is enabled.
     *
     * @param objEvent Event
     */
    @Override
    public void updateState(StateEvent objEvent)  {
        // If there is no event to be processed or the device is the OFF state, event in ignored
        if (objEvent == null
            || !m_objProperties.getDeviceEnabled()) {
            // Events arriving while the device is disabled are dropped, not deferred. They are not
            // replayed when the device is enabled again.
            return;
        }

        // Only types 1, 2 and 3 are handled. Any other type is ignored without error.
        int iType = objEvent.getEventType();

        // State acquisition
        int iState = objEvent.getState();

        // Processing for each event type
        switch (iType) {

            // Status update event
            case 1 :
                updateStatusUpdate(iState);
                break;

            // Specifics update event
            case 2 :
                updateSpecifics(iState);
                break;

            // Error count event
            case 3 :
                setErrorCount(iState);
                break;

            default :
                break;
        }
    }

    /**
     * Updates the state properties and posts a StatusUpdateEvent.
     * Power state changes are posted only if <code>PowerNotify</code> is enabled.
     *
     * @param iState Status supplied to event
     */
    protected void updateStatusUpdate(int iState) {

        // Property update
        updateStateProperties();

        // A power state is posted only if power notification is enabled
        if (iState == JposConst.JPOS_SUE_POWER_ONLINE
            || iState == JposConst.JPOS_SUE_POWER_OFFLINE
            || iState == JposConst.JPOS_SUE_POWER_OFF
            || iState == JposConst.JPOS_SUE_POWER_OFF_OFFLINE) {
            // The state properties are refreshed before this check. A power event that is dropped
            // because PowerNotify is not enabled (1) still updates the properties.
            if (m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED) {
                return;
            }
        }
        // Generates event
        StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);

        // Sets in the queue
        queueEvent(3, objEvent);
    }

    //---------------------------------------------------------------
    // internal methods

    /**
     * プロパティを更新します。<br>
     */
    protected void updateStateProperties() {
        try {
            PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
            PrinterStateInkStruct objPrinterInkStruct = null;
            if (((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1) {
                objPrinterInkStruct = m_objConfirmState.getPrinterInkStruct();
            }

            /* プロパティ更新 */
            for (int iIndex=0; iIndex < 3; iIndex++) {
                // Stations without CapPresent are left untouched.
                if (getCapPresent(iIndex)) {
                    int iState = objPrinterPropStruct.getPaperState(iIndex);
                    // Paper state 0 means neither near-end nor empty, and 1 means near-end only.
                    // Every other value counts as empty.
                    if (iState == 0) {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(false,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(false,iIndex);
                    } else if (iState == 1) {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(true,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(false,iIndex);
                    } else {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(false,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(true,iIndex);
                    }

                    // Ink state is read only when CartridgeNotify is 1; otherwise the cartridge
                    // properties keep their last values.
                    if (objPrinterInkStruct != null) {
                        // Cartridge type 2 reads ink slot 1, and every other type reads slot 0.
                        int iCartridgeType = getCurrentCartridge(iIndex);
                        switch (iCartridgeType) {
                            case 2 :
                                iCartridgeType = 1;
                                break;
                            default:
                                iCartridgeType = 0;
                                break;
                        }
                        int iInkState = objPrinterInkStruct.getInkCartridgeState(iCartridgeType);
                        // Maps 0, 1011, 1012, 1013 and 1014 to 0, 4, 8, 2 and 1. Any other value
                        // is reported as 268435456.
                        switch (iInkState) {
                            case 0 :
                                iInkState = 0;
                                break;
                            case 1011 :
                                iInkState = 4;
                                break;
                            case 1012 :
                                iInkState = 8;
                                break;
                            case 1013 :
                                iInkState = 2;
                                break;
                            case 1014 :
                                iInkState = 1;
                                break;
                            default:
                                iInkState = 268435456;
                                break;
                        }
                        ((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iInkState,iIndex);
                    }
                }
            }

            // Counted only on a closed-to-open change. The check compares against the stored
            // property, so it must run before setCoverOpen below overwrites that property with the
            // new value.
            if (!((PrinterCommonProperties)m_objProperties).getCoverOpen() && objPrinterPropStruct.getCoverOpen()) {
                switch (m_objPrinterSetting.getStation()) {
                    case 1 :
                        // Station 1 counts under key 2020, and every other station under 2016.
                        this.countData(2020,1);
                        break;
                    default :
                        this.countData(2016,1);
                        break;
                }
            }
            ((PrinterCommonProperties)m_objProperties).setCoverOpen(objPrinterPropStruct.getCoverOpen());

            //	PowerNotify Property Setting
            if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
                int iBatteryState = objPrinterPropStruct.getPowerState();
                if (iBatteryState == 0) {
                    // A raw 0 becomes 2003, or 2004 when CapPowerReporting is 1. The USB/serial
                    // rule below may then turn that 2003 into 2004 as well.
                    iBatteryState = JposConst.JPOS_PS_OFFLINE;
                    if (m_objProperties.getCapPowerReporting() == 1) {
                        iBatteryState = JposConst.JPOS_PS_OFF_OFFLINE;
                    }
                }
                // With the USB/serial cable flag set, 2002 and 2003 are never reported and both
                // collapse to 2004.
                if (m_bUSBSerialCompatible == true && (iBatteryState == 2002 || iBatteryState == 2003)) {
                    iBatteryState = JposConst.JPOS_PS_OFF_OFFLINE;
                }

                // Keeps the value within 2001..2004. Anything else, including an unmapped raw
                // state, falls back to 2001.
                switch (iBatteryState) {
                    case 2001 :
                        iBatteryState = JposConst.JPOS_PS_ONLINE;
                        break;
                    case 2002 :
                        iBatteryState = JposConst.JPOS_PS_OFF;
                        break;
                    case 2003 :
                        iBatteryState = JposConst.JPOS_PS_OFFLINE;
                        break;
                    case 2004 :
                        iBatteryState = JposConst.JPOS_PS_OFF_OFFLINE;
                        break;
                    default :
                        iBatteryState = JposConst.JPOS_PS_ONLINE;
                        break;
                }

                ((PrinterCommonProperties)m_objProperties).setPowerState(iBatteryState);
            }
        } catch(IllegalParameterException e) {

            // 何もしない
        }
    }

    /**
     * プロパティを更新します。<br>
     * @param iState 現在選択されている伝票のタイプ
     */
    protected void updateSpecifics(int iState) {
        if (iState == 3) {
            // Type 3 does no slip selection here. It only marks a cancellation, which the next
            // status response (type 1) in notifyPrinterResponse carries out and clears.
            m_bCancelSlip = true;
            return;
        } else if (iState == 1) {
            iState = 1;
        } else if (iState == 2) {
            iState = 2;
        } else {
            // Any value other than 1 or 2 is treated as 0, which takes the default branch in
            // updateSlipProperties.
            iState = 0;
        }

        updateSlipProperties(iState);
    }

    /**
     * 伝票箇所を選択します。<br>
     * @param iSlipSide 選択する伝票箇所
     */
    protected void updateSlipProperties(int iSlipSide) {
        /// SlpPrintSide プロパティ値の設定
        ((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

        int slipIndex = 1;
        int iStation = 1;
        try {
            switch (iSlipSide) {
                case 1 :
                    slipIndex = m_iCurrentSlipIndex;
                    iStation = 1;
                    m_iLastSelectStation = 1;
                    break;
                case 2 :
                    // Side 2 always selects slip instance 4, whatever m_iCurrentSlipIndex holds.
                    slipIndex = 4;
                    iStation = 1;
                    m_iLastSelectStation = 1;
                    break;
                default:
                    slipIndex = m_iCurrentSlipIndex;
                    iStation = 0;
                    // Only the default side resets the station, so m_iLastSelectStation keeps its
                    // earlier value in that case.
                    resetDefaultStation();
                    break;
            }

            /// DeviceSettingのStation値を-1に変更
            m_objDeviceSetting.setStation(-1);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            // If this throws, the remaining steps are skipped. SlpPrintSide and the -1 station set
            // above stay, but the slip selection and station in m_objPrinterSetting are not
            // updated.
            m_objConfirmState.selectSlipInstance(slipIndex);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            m_objPrinterSetting.setSlipSelection(slipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(slipIndex);
            m_objPrinterSetting.setStation(iStation); 			// 選択されたステーションをm_objPrinterSettingに保存
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }

        return;
    }

    /**
     * エラーの発生数を抑制しカウントします。<br>
     * 既にエラーが発生しているのにエラーが通知された時、　エラーの発生数をカウントしません。<br>
     * @param iState 発生したエラー
     */
    protected void setErrorCount(int iState) {
        /// プリンター個別状態でエラーカウントを抑制する。
        // (現在停止中のエラーと同じエラーが来ても無視する。)
        int iDeviceSettingErrorStatus = m_objDeviceSetting.getErrorState();

        switch (iState) {
            case 0:
                // Clears the stored error state only when one is set, so the next error of any
                // kind is counted again.
                if (iDeviceSettingErrorStatus != 0) {
                    m_objDeviceSetting.setErrorState(0);
                }
                break;
            case 5001:

                // Counted only while bit 8 is absent from the current error state. A repeat of the
                // error already in effect is therefore not counted again.
                if ((iDeviceSettingErrorStatus & 8) == 0) {
                    this.countData(2010,1);
                    m_objDeviceSetting.setErrorState(8);
                }
                break;
            case 5002:

                if ((iDeviceSettingErrorStatus & 2) == 0) {
                    this.countData(2009,1);
                    m_objDeviceSetting.setErrorState(2);
                }
                break;
            case 5003:
                // With the cover open, 5003 is never counted. It only requests an error clear, and
                // it skips even that when offline commands are supported and neither station
                // reports offline.
                if ( ((PrinterCommonProperties)m_objProperties).getCoverOpen() ) {
                    if (m_bOfflineCommandExecute) {
                        PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
                        boolean bRecOffline = objPrinterPropStruct.getRecOffline();
                        boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
                        if (!bRecOffline && !bSlpOffline) {
                            break;
                        }
                        m_bClearError = true;
                        break;
                    }
                    m_bClearError = true;
                    break;
                }
                if((iDeviceSettingErrorStatus & 4) == 0) {
                    this.countData(2003,1);
                    m_objDeviceSetting.setErrorState(4);
                }
                break;
            case 5004:

                // 5004 is counted only while the cover is closed. With the cover open it is
                // ignored entirely.
                if ( !((PrinterCommonProperties)m_objProperties).getCoverOpen() ) {
                    if ((iDeviceSettingErrorStatus & 1) == 0) {
                        this.countData(2006,1);
                        m_objDeviceSetting.setErrorState(1);
                    }
                }
                break;
            default:
                break;	// Nothing
        }
    }

    /**
     * エラー状態のキャンセル処理を行います。<br>
     *
     */
    protected void cancelErrorCondition() {
        int iOtherFunction = m_objPrinterInit.getOtherFunction();
        // Pending port data is dropped before recoverError, and only when bit 0x200000 of the
        // other-function value is set.
        if ((iOtherFunction & 0x200000) != 0) {
            clearWritingData(true);
        }

        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        m_objPrinterInit.recoverError();
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
    }

    /**
     * プリンターの初期化状態の通知を受け取ります。<br>
     * （詳細仕様）<br>
     * 1.初期化が完了した場合
     * →　{@link #completeInitialize()}へ
     * 2.プリンター情報が取得できた場合<br>
     * →　{@link #setInitInformation()}へ
     * 3.リカバリーが完了した場合<br>
     * →　{@link #completeRecovery()}へ
     * 4.エラー状態のキャンセルが開始された場合<br>
     * →　{@link #startCancelError()}へ
     * 5.エラー状態のキャンセルが終了した場合<br>
     * →　{@link #endCancelError()}へ
     * @param event イベント情報
     */
    @Override
    public void notifyInitStatus(PrinterInitializeEvent event) {
        // 初期化が完了
        if (event.isChangeStatus(1) && event.checkStatus(1)) {
            try {
                // A JposException here is swallowed. m_bInitialized then stays false, so the next
                // completion notice runs every step again.
                completeInitialize();
            }catch(JposException e) {
            }
        }

        // プリンター情報が取得できた
        if (event.isChangeStatus(131072) && event.checkStatus(131072)) {
            setInitInformation();
        }

        // リカバリーが完了
        if (event.isChangeStatus(2) && event.checkStatus(2)) {
            completeRecovery();
        }

        // エラー状態のキャンセルが開始
        if (event.isChangeStatus(262144)) {
            if (event.checkStatus(262144)) {
                startCancelError();
             }
             // エラー状態のキャンセルが終了
             else {
                endCancelError();
             }
        }
    }

    /**
     * エラー状態のキャンセルが開始されたタイミングで呼ばれます。<br>
     * サブクラスでオーバーロードして必要な処理を実装して下さい。<br>
     * <br>
     */
    protected void startCancelError() {
        // 処理なし
    }

    /**
     * エラー状態のキャンセルが終了したタイミングで呼ばれます。<br>
     * 終了時に共通に行う必要のある処理を行います。<br>
     * <br>
     * （詳細仕様）<br>
     * 1.プリンタの伝票選択をクリアします。<br>
     * 2.デバイス設定をアップデートします。<br>
     */
    protected void endCancelError() {
        // 1.伝票選択をクリアします。
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.setSlipSelect(-1);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        }
        // 2. プロパティを更新します。
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * 初期化完了時に呼ばれます。<br>
     * （詳細仕様）<br>
     * 1.　プロパティの値を更新します。 {@link #updateProperties()}<br>
     * 　<br>
     * 　サポートするコマンドを確認します。<br>
     * 2.　イメージコマンドを設定します。　{@link #initializeImageSetting} <br>
     * 　<br>
     * 3.　バーコードコマンドを設定します。　{@link #initializeBarCodeSetting} <br>
     * 　<br>
     * 4.　統計情報を初期化します。　<br>
     * 　<br>
     * @throws JposException JPOS例外
     **/
    protected void completeInitialize() throws JposException {
        // Makes initialization run only once. Later completion notices return here until
        // m_bInitialized is reset elsewhere.
        if (m_bInitialized == true) {
            return;
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        // Read here and again at the end of completeRecovery. setErrorCount and convertGSResponse
        // branch on this value.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

        updateProperties();
        updateUsingCommand();

        // イメージコマンドの設定
        initializeImageSetting();

        // バーコードコマンドの設定
        initializeBarCodeSetting();

        initializeStatistics();

        m_bInitialized = true;
    }

    /**
     * リカバリー完了時に呼ばれます。<br>
     * （詳細仕様）<br>
     * 1.統計情報を保存します。<br>
     *   取得できたシリアル番号が前と違う場合は統計情報を作り直します。<br>
     * 2.DeviceSettingのプロパティアップデートを実行します。<br>
     */
    protected void completeRecovery() {
        //	統計情報をセーブしておく
        if (m_bXmlSupportStats) {
            // Saved before the serial check, because the rebuild below deletes the current
            // statistics instance.
            saveStatisticsData(false);
            // 取得できたシリアル番号が前と違う場合はセーブデータを削除します。
            if (m_objPrinterInit.getSerialNo() != null
                    && m_objPrinterInit.getSerialNo().length() != 0
                    && getDeviceSerialNumber() != null
                    && getDeviceSerialNumber().length() != 0
                    && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
                deleteStatisticsInstance();		// 削除をかけて
                createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(),
                        m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
                createStatisticsInstance(m_objPort);
            }

        }

        // Properties値を更新する。　DeviceSetting値を反映
        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);

            if (m_objPrinterSetting != null) {
                int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                // Encoding 2 selects international character 8. Encodings 4 and 16 select 0 or 15
                // depending on the XML setting, and any other value selects 0. Kanji mode is
                // always -1.
                switch (iEncoding) {
                    case 2 :
                        m_objPrinterSetting.setInternationalCharForUnicode(8);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    case 4 :
                    case 16 :
                        // DefaultICSMatchingUnicodeModule のXML設定を参照します。
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);

                        break;
                    default :
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);

                        break;
                }
            }
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }

    //---------------------------------------------------------------
    /**
     * プリンターの応答を受け取ります。<br>
     * <br>
     * （詳細仕様）<br>
     * 1.イベントが無い場合、デバイスが無効の場合はそのまま戻ります。<br>
     * 2.種類別に処理へ行きます。<br>
     * 3.状態応答の場合、キャンセル要求があればエラー状態のキャンセル処理を行います。<br>
     * 4.電源応答の場合、パワーイベントを処理します。<br>
     * 5.1バイトの応答はそのまま通知します。<br>
     * 6.GS応答の場合、応答を処理し、ダイレクトIOイベントを判定します。<br>
     * 7.受けたデータが0x37,0x54,0x30,0x00の場合、<br>
     * 　メロディ停止フラグを設定します。<br>
     * 8.ダイレクトIO応答の場合、ダイレクトIOイベントを判定します。<br>
     * 9.0x3aの応答の場合、応答データを保持します。<br>
     * @param objEvent PrinterResponseEvent イベント
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
        // Responses are dropped while the device is disabled, so flags set earlier stay pending
        // until a status response arrives with the device enabled.
        if (objEvent == null || !m_objProperties.getDeviceEnabled()) {
            return;
        }

        switch(objEvent.getResponseType()) {
            case 1 :
                // The two pending flags are consumed only here, on a status response, and each is
                // cleared after its cancellation runs.
                if (m_bCancelSlip == true) {
                    cancelErrorCondition();
                    m_bCancelSlip = false;
                }

                if (m_bClearError == true) {
                    cancelErrorCondition();
                    m_bClearError = false;
                }
                break;
            case 8 :
                notifyPowerEvent(objEvent);
                break;
            case 65536 :
            case 32 :
                fireResponseEvent(objEvent.getResponseByte());
                break;
            case 256 :
                byte[] abyResponse = objEvent.getResponseByteArray();
                if (abyResponse.length >= 4) {
                    // Only the first four bytes are compared, so longer responses with this prefix
                    // also set the flag.
                    if (abyResponse[0] == 0x37 && abyResponse[1] == 0x54 && abyResponse[2] == 0x30 && abyResponse[3] == (byte)0x00) {
                        m_bMelodyStop= true;
                    }
                }
                break;
            case 512 :
                abyResponse = objEvent.getResponseByteArray();
                checkDirectIOEvent(abyResponse);
                break;
            case 64 :
                abyResponse = objEvent.getResponseByteArray();
                // Shorter responses are ignored. checkDirectIOEvent reads bytes 0 and 1, and the
                // size parse reads from byte 2.
                if (abyResponse.length < 3) {
                    return;
                }

                // Masked so the command code is compared as 0..255 rather than as a signed byte.
                int iCommandType = abyResponse[1] & 0xff;
                convertGSResponse(iCommandType, abyResponse);
                checkDirectIOEvent(abyResponse);
                break;
            case 1024 :
                abyResponse = objEvent.getResponseByteArray();
                if (abyResponse.length < 3) {
                    return;
                }

                iCommandType = abyResponse[1] & 0xff;
                // Only responses whose second byte is 0x3a are kept, and each one replaces the
                // data held before it.
                if (iCommandType == 0x3a) {			//	:
                    m_abyResponseData = abyResponse;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 応答データがダイレクトIOイベントの対象であれば通知します。<br>
     * 0: 0x37
     * 1: 0x28,0x29,0x2b,0x30,0x31,0x32,0x3a,0x3f,0x40,0x41,0x42,0x43,0x44,0x70,0x71,0x72,0x73,0x74,0x76<br>
     * 0: 0x5f の場合は常に通知します。<br>
     * @param abyData 応答データ
     */
    protected void checkDirectIOEvent(byte[] abyData) {
        // Requires at least two bytes when the first is 0x37. All case values are below 0x80, so
        // comparing the signed byte without a mask matches them.
        if (abyData[0] == (byte)0x37) {
            switch (abyData[1]) {
                case 0x28 :
                case 0x29 :
                case 0x2b :
                case 0x30 :
                case 0x31 :
                case 0x32 :
                case 0x3a :
                case 0x3f :
                case 0x40 :
                case 0x41 :
                case 0x42 :
                case 0x43 :
                case 0x44 :
                case 0x70 :
                case 0x71 :
                case 0x72 :
                case 0x73 :
                case 0x74 :
                case 0x76 :
                    fireResponseEvent(abyData);
                    break;
                default :
                    break;
            }
        } else if (abyData[0] == 0x5f) {
            // A response starting with 0x5f is forwarded whatever its second byte is.
            fireResponseEvent(abyData);
        }
    }

    /**
     * 電源イベントを処理します。<br>
     * 送信データを削除し、伝票選択を無効に設定します。<br>
     * @param objEvent PrinterResponseEvent イベント
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        switch (objEvent.getResponseInt()) {
            case 1 :
                // Clears pending output first so that nothing queued before the power change is
                // sent afterwards.
                clearWritingData(true);
                m_bMelodyStop= true;
                // On type 1 every step is skipped when m_objPrinterInit is null. The settings
                // refresh further needs m_objDeviceSetting and m_objPrinterSetting.
                if (m_objPrinterInit != null) {
                    if (m_objDeviceSetting != null) {
                        m_objDeviceSetting.updateProperties(null);
                        if (m_objPrinterSetting != null) {
                            int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                            switch (iEncoding) {
                                case 2 :
                                    m_objPrinterSetting.setInternationalCharForUnicode(8);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                case 4 :
                                case 16 :
                                    if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    } else {
                                        m_objPrinterSetting.setInternationalCharForUnicode(15);
                                    }
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                default :
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                            }
                        }
                    }
                    try {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                        m_objConfirmState.setSlipSelect(-1);
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    } catch (Exception e) {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    }
                }
                break;
            case 2002 :

                // Unlike type 1, this branch has no null checks. m_objConfirmState,
                // m_objDeviceSetting, m_objPrinterSetting and m_objPrinterInit must all be set
                // before a 2002 event arrives.
                clearWritingData(true);

                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(-1);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch (Exception e) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }

                m_objDeviceSetting.updateProperties(null);

                {
                    int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                    switch (iEncoding) {
                        case 2 :
                            m_objPrinterSetting.setInternationalCharForUnicode(8);
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                        case 4 :
                        case 16 :
                            if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                m_objPrinterSetting.setInternationalCharForUnicode(0);
                            } else {
                                m_objPrinterSetting.setInternationalCharForUnicode(15);
                            }
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                        default :
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                    }
                }

                //	統計情報を保存する
                saveStatisticsData(true);

                break;
            default:
                break;
        }
    }

    /**
     * GS 応答を処理します。<br>
     * 以下のコードを処理します。<br>
     * 0x23 0x24 0x25 0x31 0x32 0x72<br>
     * @param iCommandCode GS コードにより処理を分岐させる
     * @param abyResponse byte[] 応答データ
     */
    protected void convertGSResponse(int iCommandCode, byte[] abyResponse) {
        switch (iCommandCode) {
            case 0x23 :
                clearWritingData(true);
                break;
            case 0x24 :
                clearWritingData(true);
                // Pending cancel and clear requests are dropped unconditionally here, so the next
                // status response triggers no cancellation.
                m_bCancelSlip = false;		//	キャンセル処理は不要
                m_bClearError = false;
                break;
            case 0x25 :
                // For this code, pending requests are dropped only when the printer can execute
                // commands while offline. Otherwise they remain for the next status response.
                if (m_bOfflineCommandExecute) {
                    m_bCancelSlip = false;		//	キャンセル処理は不要
                    m_bClearError = false;
                }

                if (m_objConfirmState != null) {
                    m_objConfirmState.setClear(false);
                }
                break;
            case 0x31 :
            case 0x32 :				//	ダウンロード可能容量
                int iSize = 0;
                int iSquared = 0;
                // 数字の並びを末尾の桁から10進数に変換する
                for (int i = abyResponse.length-2; i > 1; i--) {
                    // The digits sit between the two header bytes and the final byte, and each
                    // ASCII digit minus 0x30 gets the weight of its place counted from the right.
                    // For example, bytes {h0, h1, 0x31, 0x32, 0x38, end} give 8 + 2*10 + 1*100 =
                    // 128. A response of three bytes or fewer leaves the size at 0.
                    iSize = (int)(iSize + (abyResponse[i]-0x30)*Math.pow(10, iSquared));
                    iSquared++;
                }
                // Replaces the previous value with no check that the bytes are ASCII digits.
                m_iDownloadFreeSize = iSize;
                break;
            case 0x72 :
                // Kept as is, sharing the same slot as the 0x3a response in notifyPrinterResponse.
                // Whichever arrives last wins.
                m_abyResponseData = abyResponse;
                break;
            default :
                break;
        }
    }

    /**
     * ポートの送信待ちデータを削除します。<br>
     * @param bSend true:削除対象を追加します
     */
    protected void clearWritingData(boolean bSend) {
        // Flag 1 is always set, and bSend adds flag 2. A CommControlException from the port is
        // ignored, so callers cannot tell whether anything was removed.
        int iFlag = 1;
        if (bSend == true) {
            iFlag |= 2;
        }

        try{
            m_objPort.removeData(iFlag,-1, m_objOutputToPrinter);
        }catch(CommControlException e){
        }
    }

    /**
     * BasePrinterStateのオブジェクトを返します。<br>
     * @return BaseConfirmState 状態管理クラス
     */
    @Override
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }
    /**
     * BasePrinterSetting のオブジェクトを返します。<br>
     * @return BasePrinterSetting プリンタ設定保持
     */
    @Override
    public BasePrinterSetting getPrinterSetting() {
        // Returns m_objDeviceSetting, not the auxiliary m_objPrinterSetting.
        return m_objDeviceSetting;
    }
    /**
     * BaseCommandCreatorのオブジェクトを返します。<br>
     * @return BaseCommandCreator コマンドセッタ
     */
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex) {
        // -1 maps to the first setter. Other valid indexes are 0..2, matching the three-slot
        // array.
        if (iStationIndex != -1) {
            return m_aobjCommandSetter[iStationIndex];
        } else {
            return m_aobjCommandSetter[0];
        }
    }

    /**
     * エラー情報を設定します。<br>
     * @param iStation 発生個所
     * @param iError 発生したエラーの種類
     * @param strErrorString エラーの文字列
     */
    @Override
    public void setErrorEventInformation(int iStation,int iError,String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        // The state and all three error fields are written under the properties lock, so a reader
        // holding the same lock sees them together.
        synchronized (m_objProperties) {
            m_objProperties.setState(JposConst.JPOS_S_ERROR);
            ((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
            ((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
            ((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
    }

    /**
     * jposイベント発行通知
     * @param e jposイベント
     */
    public void fireJposEvent(JposEvent e) {
        int iQueueType = 0;

        /////// OutputCompleteEvent ///////
        if (e instanceof OutputCompleteEvent) {
            iQueueType = 4;

            if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                // The emptiness test and the reset run under the queue's lock so no data can be
                // added between them. If data remains, the error properties and the async flag are
                // left as they are. Lock order is the queue, then m_objProperties.
                synchronized(m_objDataQueue) {
                    // 非同期出力中か否か → エラー発生したか否か
                    if (m_objDataQueue.isEmpty()) {
                        // エラー無し
                        setErrorEventProperties(2, 1, "");
                        // QueueにDataが無いので、状態値を反映する
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            } else {
                // QueueにDataが無いので、IdleにErrorLevelをNoneに変更する 
                // エラー無し
                setErrorEventProperties(2, 1, "");
                // QueueにDataが無いので、状態値を反映する
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        /////// Error Event ///////
        } else if (e instanceof ErrorEvent) {
            iQueueType = 2;

            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
            synchronized(m_objWaitErrorResponse) {
                // Errorイベントを発行するタイミングにDeviceEnableとなっているかをチェックする
                if (!m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = JposConst.JPOS_ER_RETRY;
                    // Propertiesの操作
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
                    // Lock order here is m_objWaitErrorResponse, then m_objProperties, as in
                    // waitErrorEventResponse through setErrorEventProperties. Taking them in the
                    // reverse order elsewhere could deadlock.
                    synchronized(m_objProperties) {
                        m_objProperties.setState(JposConst.JPOS_S_IDLE);
                    }
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
                    // QueueにDataが無いので、状態値を反映する
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    return;
                }
                // Reset to -1 inside the same lock and before the event is queued, so a waiter
                // cannot act on the response left by an earlier error.
                m_iErrorResponse = -1;
            }
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
        }
        
        // イベントスレッドへ
        queueEvent(iQueueType, e);
        // 非同期出力完了待ちフラグの判定
        boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * 出力完了後のエラーイベントの情報のハンドシェーク。
     * CommonPrinterService.fireJposEvent()にてエラーイベントが生成されたときHold状態にする。
     * JPOSイベント クラスがScheduleし終わったとき、Resume状態にする。
     */
    public void waitErrorEventResponse() {
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized(m_objWaitErrorResponse) {
            // DeviceEnableがTrueの場合はイベントと結果のハンドシェクを行う
            while (m_iErrorResponse == -1) {
                try {
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    // wait() releases the lock so fireErrorEvent can enter and notify. An
                    // interrupt is swallowed and the loop checks again, so only a stored response
                    // ends the wait.
                    m_objWaitErrorResponse.wait();
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
                } catch (InterruptedException ex) {
                    // 例外は処理しない
                    TraceWriter.println("m_objWaitErrorResponse_W1@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }
            }
            boolean bFlagWhenIdle;
            // Response 12 discards the remaining asynchronous data and returns to State 2 with
            // ErrorLevel 1. Any other value, including the 11 set for a disabled device, keeps the
            // queued data and only clears its error so output goes on.
            if (m_iErrorResponse == JposConst.JPOS_ER_CLEAR) {
                // 前コマンドの処理を終了させる（復帰処理が行われない）
                if (m_objDataQueue != null) {
                    // 非同期出力中残りデータを削除する。
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                    m_objDataQueue.clearData();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                }
                // ErrorLevelとStateを変更する
                setErrorEventProperties(2, 1, "");
                // QueueにDataが無いので、状態値を反映する
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
                bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
                // fireJposEvent already ran its own FlagWhenIdle check before this response
                // existed. Once State is back at 2, the status can go out here.
                fireFlagWhenIdleEvent(bFlagWhenIdle);
            } else {
                // 非同期出力中残りデータを実行する
                if (m_objDataQueue != null) {
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                    m_objDataQueue.clearError();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                }
            }
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * Device設定値の変更。
     * @param iStationIndex 対象局
     * @param objDeviceSetting 変更値の設定
     */
    public void updateDeviceSetting(int iStationIndex, BasePrinterSetting objDeviceSetting) {
        // m_objDeviceSetting and m_objPrinterSetting are dereferenced unconditionally and must be
        // set first. A null objDeviceSetting is passed on to updateStationProperty as well.
        m_objDeviceSetting.updateStationProperty(objDeviceSetting, iStationIndex);

        // 前回使用局
        m_iLastSelectStation = iStationIndex;

        // Only a null setting refreshes the printer settings before the station is switched.
        if (objDeviceSetting == null) m_objPrinterSetting.updateProperties(null);
        m_objPrinterSetting.setStation(iStationIndex);

        if (objDeviceSetting == null) {
            // DeviceSettingクラスのupdatePropertyが直接呼出された場合
            try {
                // A null setting re-fits the stored LineChars to the station's comma-separated
                // list.
                int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
                String strLineChars = getLineCharsList(iStationIndex);
                String[] astrLineChars = strLineChars.split(",");
                
                int iFontIndex = 0;

                // Rounds LineChars up to the first list entry that can hold it, and that entry's
                // position becomes the font index. The list is read as ascending, with its last
                // entry as the maximum. Example: list "42,56" and LineChars 50 gives font index 1
                // and LineChars 56, while 0 or 57 throws.
                if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length-1])) {
                    for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex ++){
                        if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                            iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                            break;
                        }
                    }
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
                }

                // Reached only after the range check passed, so a rejected value leaves the font
                // index, LineChars and font info unchanged.
                m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
                ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars,iStationIndex);
                setCharcterFontInfo(iStationIndex);
            } catch (JposException ex) {
                // 不正な文字数の場合は設定を変更しない
            }
        } else {
            // 動的切り替え通知
            int iTargetStation = iStationIndex;
            // -1 takes the station from the setting itself. A slip station (1) is then mapped to
            // the current slip selection, so the font index lands on the selected slip's settings.
            if (iTargetStation == -1) {
                iTargetStation = objDeviceSetting.getStation();
            }
            if (iTargetStation == 1) {
                iTargetStation = m_objPrinterSetting.getSlipSelection();
            }
            // A setting whose own station is -1 carries no font index to apply; the station was
            // still recorded above.
            if (objDeviceSetting.getStation() != -1) {
                m_objPrinterSetting.getStationSettingObject(iTargetStation).setFontIndex(objDeviceSetting.getFontIndex());
            }
        }       
    }
    /**
     * エラーイベント発行。
     * @param objErrorEvent エラーイベント
     */
    public void fireErrorEvent(ErrorEvent objErrorEvent) {
        invokeErrorEvent(objErrorEvent);

        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized(m_objWaitErrorResponse) {
            // The response is read after invokeErrorEvent returns, so the waiter gets the value
            // the listener left in the event. notify wakes only one thread blocked in
            // waitErrorEventResponse; a second such thread keeps waiting until a later notify.
            m_iErrorResponse = objErrorEvent.getErrorResponse();
            // Sleep解除
            m_objWaitErrorResponse.notify();
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * ステータス通知発行。
     * @param objStatusUpdateEvent ステータス通知イベント
     */
    public void fireStatusUpdateEvent(StatusUpdateEvent objStatusUpdateEvent) {
        // Status 1001 is the one fireFlagWhenIdleEvent raises. Clearing FlagWhenIdle as it goes
        // out makes the flag one-shot: a later return to State 2 raises nothing until the flag is
        // set again.
        if (objStatusUpdateEvent.getStatus() == POSPrinterConst.PTR_SUE_IDLE) {
            ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(objStatusUpdateEvent);
    }

    /**
     * FlagWhenIdleイベント発行。
     * @param bFlagWhenIdle FlagWhenIdle
     */
    protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle) {
        // All three must hold: the flag is set, State is 2 and the device is enabled.
        if ((bFlagWhenIdle) && (getState() == JposConst.JPOS_S_IDLE) && m_objProperties.getDeviceEnabled()) {
            StatusUpdateEvent objEvent =
                    new StatusUpdateEvent(getEventSource(), POSPrinterConst.PTR_SUE_IDLE);
            queueEvent(3, objEvent);
        }
    }

    /**
     * DirectIOイベント発行。
     * @param byData データ
     */
    protected void fireResponseEvent(byte byData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();

        // Deviceの初期化中
        if (((iInitStatus & 0x10000) != 0) ||
            ((iInitStatus & 0x20000) != 0)) {
            return;
        }

        // Responses are passed on only within m_iXMLDirectIOEventTimeout milliseconds of
        // m_lDirectIOOutputTime. With the field defaults 0 and 5000, nothing passes until the
        // output time is set. Example: output at 10000 ms means a byte at 15000 ms is kept and one
        // at 15001 ms is dropped.
        if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < System.currentTimeMillis()) {
            return;
        }

        // No event while the slip selection reported by the state object is 1120.
        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }

        boolean bEventFlag = false;

        // OtherFunction bit 0x80000 enables events whatever the output-complete type is. Otherwise
        // m_iXmlOutputCompleteType must differ from 2, so with the default 2 and the bit clear
        // nothing is sent.
        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bEventFlag = true;
        } else {
            if (m_iXmlOutputCompleteType != 2) {
                bEventFlag = true;
            }
        }

        if (bEventFlag) {
            // The byte becomes a DirectIOEvent with event number 0 and the byte as its object, on
            // queue type 5.
            DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 0, 0, new Byte(byData));
            queueEvent(5, objEvent);
        }
    }

    /**
     * DirectIOイベント発行。
     * @param abyData データ
     */
    protected void fireResponseEvent(byte[] abyData) {
        // Same gates as the single-byte version; keep the two in step.
        int iInitStatus = m_objPrinterInit.getInitializeStatus();

        // Deviceの初期化中
        if (((iInitStatus & 0x10000) != 0) ||
            ((iInitStatus & 0x20000) != 0)) {
            return;
        }

        if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < System.currentTimeMillis()) {
            return;
        }

        if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
            return;
        }

        boolean bEventFlag = false;

        if ((m_objPrinterInit.getOtherFunction() & 0x80000) != 0) {
            bEventFlag = true;
        } else {
            if (m_iXmlOutputCompleteType != 2) {
                bEventFlag = true;
            }
        }

        if (bEventFlag) {
            // The gates run once for the whole array, then one event is queued per byte in array
            // order. An empty array queues nothing.
            for (int i = 0; i < abyData.length; i++) {
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 0, 0, new Byte(abyData[i]));
                queueEvent(5, objEvent);
            }
        }
    }

    /**
     * ErrorEvent関連の情報をコントロールクラスのProperty情報に設定する。
     * @param iState 設定するState
     * @param iErrorLevel 設定するErrorLevel
     * @param strErrorString 設定するErrorString
     */
    protected void setErrorEventProperties(int iState, int iErrorLevel, String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        // The three values change under one lock, so a reader holding m_objProperties never sees a
        // new State with an old ErrorLevel or ErrorString.
        synchronized(m_objProperties) {
            PrinterCommonProperties     objProperties = (PrinterCommonProperties)m_objProperties;
            objProperties.setState(iState);
            objProperties.setErrorLevel(iErrorLevel);
            objProperties.setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
    }

//*********************************************************************************
//**
//** POSPrinterService114 implements
//**
//*********************************************************************************

    /**
     * Exportメソッド。<br>
     * See method getCapCharacterSet in interface jpos.services.POSPrinterService14.
     * @see jpos.POSPrinterConst#PTR_CCS_UNICODE
     * @see jpos.POSPrinterConst#PTR_CCS_ALPHA
     * @see jpos.POSPrinterConst#PTR_CCS_ASCII
     * @see jpos.POSPrinterConst#PTR_CCS_ANSI
     * @see jpos.POSPrinterConst#PTR_CCS_JIS
     * @see jpos.POSPrinterConst#PTR_CCS_ICODE
     * @see jpos.POSPrinterConst#PTR_CCS_KANA
     * @see jpos.POSPrinterConst#PTR_CCS_KANJI
     * @param なし
     * @return ConstantsのキャラクタセットIDもしくは0
     * @throws jpos.JposException
     */
    public int getCapCharacterSet() throws JposException {
        // checkOpen runs before any property is read, in this and every other exported getter.
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentJrnRec in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentJrnRec() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentJrnSlp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentJrnSlp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapConcurrentRecSlp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 同時動作可能：true　同時動作不可：false
     * @throws jpos.JposException
     */
    public boolean getCapConcurrentRecSlp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapCoverSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カバーセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapCoverSensor() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrn2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrn2Color() throws JposException {
        checkOpen();

        // Journal capabilities are read from station index 2.
        return getCap2Color(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnBold() throws JposException {
        checkOpen();

        return getCapBold(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapJrnCartridgeSensor() throws JposException {
        checkOpen();

        return getCapCartridgeSensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapJrnColor() throws JposException {
        checkOpen();

        return getCapColor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDhigh() throws JposException {
        checkOpen();

        return getCapDhigh(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDwide() throws JposException {
        checkOpen();

        return getCapDwide(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnDwideDhigh() throws JposException {
        checkOpen();

        return getCapDwideDhigh(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnEmptySensor() throws JposException {
        checkOpen();

        return getCapEmptySensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnItalic() throws JposException {
        checkOpen();

        return getCapItalic(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnNearEndSensor() throws JposException {
        checkOpen();

        return getCapNearEndSensor(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapJrnPresent() throws JposException {
        checkOpen();

        return getCapPresent(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapJrnUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapJrnUnderline() throws JposException {
        checkOpen();

        return getCapUnderline(2);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapMapCharacterSet in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return マッピング対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapMapCharacterSet() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRec2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRec2Color() throws JposException {
        checkOpen();

        // Receipt capabilities are read from station index 0.
        return getCap2Color(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBarCode in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return バーコード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBarCode() throws JposException {
        checkOpen();

        return getCapBarCode(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBitmap in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ビットマップ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBitmap() throws JposException {
        checkOpen();

        return getCapBitmap(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecBold() throws JposException {
        checkOpen();

        return getCapBold(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapRecCartridgeSensor() throws JposException {
        checkOpen();

        return getCapCartridgeSensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapRecColor() throws JposException {
        checkOpen();

        return getCapColor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDhigh() throws JposException {
        checkOpen();

        return getCapDhigh(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDwide() throws JposException {
        checkOpen();

        return getCapDwide(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecDwideDhigh() throws JposException {
        checkOpen();

        return getCapDwideDhigh(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecEmptySensor() throws JposException {
        checkOpen();

        return getCapEmptySensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapRecItalic() throws JposException {
        checkOpen();

        return getCapItalic(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecLeft90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 90度回転モード対応、非対応
     * @throws jpos.JposException
     */
    public boolean getCapRecLeft90() throws JposException {
        checkOpen();

        return getCapLeft90(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecMarkFeed in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return マークフィード対応の返却値　OR表記
     * @see jpos.POSPrinterConst#PTR_MF_TO_TAKEUP
     * @see jpos.POSPrinterConst#PTR_MF_TO_CUTTER
     * @see jpos.POSPrinterConst#PTR_MF_TO_CURRENT_TOF
     * @see jpos.POSPrinterConst#PTR_MF_TO_NEXT_TOF
     * @see jpos.POSPrinterConst#PTR_MF_PRINT
     * @see jpos.POSPrinterConst#PTR_MF_EJECT
     * @throws jpos.JposException
     */
    public int getCapRecMarkFeed() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecNearEndSensor() throws JposException {
        checkOpen();

        return getCapNearEndSensor(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecPapercut in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙カットできない：false　カットできる：true
     * @throws jpos.JposException
     */
    public boolean getCapRecPapercut() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecPresent() throws JposException {
        checkOpen();

        return getCapPresent(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecRight90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 垂直モード対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecRight90() throws JposException {
        checkOpen();

        return getCapRight90(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecRotate180 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 回転対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecRotate180() throws JposException {
        checkOpen();

        return getCapRotate180(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecStamp in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return スタンプ対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecStamp() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapRecUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapRecUnderline() throws JposException {
        checkOpen();

        return getCapUnderline(0);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlp2Color in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ２色対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlp2Color() throws JposException {
        checkOpen();
        
        // Slip capabilities are read from the station index held in SlipSelection, so they follow
        // any change of that selection.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCap2Color(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBarCode in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return バーコード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBarCode() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBarCode(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBitmap in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return ビットマップ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBitmap() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBitmap(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBold in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 太字対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBold() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapBold(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpBothSidesPrint in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 両面印刷対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpBothSidesPrint() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpCartridgeSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return カートリッジセンサー有無 OR表記
     * @see jpos.POSPrinterConst#PTR_CART_UNKNOWN
     * @see jpos.POSPrinterConst#PTR_CART_OK
     * @see jpos.POSPrinterConst#PTR_CART_REMOVED
     * @see jpos.POSPrinterConst#PTR_CART_CHANGED
     * @see jpos.POSPrinterConst#PTR_CART_NOT_SUPPORTED
     * @throws jpos.JposException
     */
    public int getCapSlpCartridgeSensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapCartridgeSensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpColor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @throws jpos.JposException
     * @return カラー対応 OR表記
     * @see jpos.POSPrinterConst#PTR_COLOR_RED
     * @see jpos.POSPrinterConst#PTR_COLOR_YELLOW
     * @see jpos.POSPrinterConst#PTR_COLOR_VIOLET
     * @see jpos.POSPrinterConst#PTR_COLOR_BLUE
     * @see jpos.POSPrinterConst#PTR_COLOR_TEAL
     * @see jpos.POSPrinterConst#PTR_COLOR_GREEN
     */
    public int getCapSlpColor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapColor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDhigh() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDhigh(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDwide in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDwide() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDwide(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpDwideDhigh in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 二倍の幅、高さ対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpDwideDhigh() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapDwideDhigh(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpEmptySensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙切れセンサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpEmptySensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapEmptySensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpFullslip in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return フルスリップ対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpFullslip() throws JposException {
        checkOpen();

        boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
        // With Paper Guideモデルの判定
        if( 3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection() ){
            bFullslip = false; //フルスリップ対応外      
        }

        return bFullslip;
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpItalic in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return イタリック対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpItalic() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapItalic(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpLeft90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 90度回転モード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpLeft90() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapLeft90(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpNearEndSensor in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 用紙僅少センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpNearEndSensor() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapNearEndSensor(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpPresent in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return センサー有無の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpPresent() throws JposException {
        checkOpen();
        
        // Unlike the other slip getters, presence is read from station 1 itself, not from the slip
        // selection.
        return getCapPresent(1);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpRight90 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 垂直モード対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpRight90() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapRight90(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpRotate180 in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return 回転対応の返却値
     * @throws jpos.JposException
     */
    public boolean getCapSlpRotate180() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapRotate180(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapSlpUnderline in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return アンダーライン対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapSlpUnderline() throws JposException {
        checkOpen();
        
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        
        return getCapUnderline(iSlipSelection);
    }

    /**
     * Exportメソッド。<br>
     * See method getCapTransaction in interface jpos.services.POSPrinterService14.
     * @param なし
     * @return トランザクション対応：true　非対応：false
     * @throws jpos.JposException
     */
    public boolean getCapTransaction() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCapTransaction();
    }

    /**
     * ２色対応を取得
     * @param iStationIndex 局
     * @return 対応有無
     */
    protected boolean getCap2Color(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStn2Color(iStationIndex);
    }

    /**
     * 太字対応を取得
     * @param iStationIndex 局
     * @return 対応有無
     */
    protected boolean getCapBold(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBold(iStationIndex);
    }

    /**
     * カートリッジセンサーを取得
     * @param iStationIndex 局
     * @return カートリッジセンサー
     */
    protected int getCapCartridgeSensor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * カラーを取得
     * @param iStationIndex 局
     * @return カラー
     */
    protected int getCapColor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnColor(iStationIndex);
    }

    /**
     * Dhighを取得
     * @param iStationIndex 局
     * @return Dhigh
     */
    protected boolean getCapDhigh(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDhigh(iStationIndex);
    }

    /**
     * Dwideを取得
     * @param iStationIndex 局
     * @return Dwide
     */
    protected boolean getCapDwide(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwide(iStationIndex);
    }

    /**
     * DwideDhighを取得
     * @param iStationIndex 局
     * @return DwideDhigh
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * Emptyセンサーを取得
     * @param iStationIndex 局
     * @return Emptyセンサー
     */
    protected boolean getCapEmptySensor(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

    /**
     * These capability helpers take a station index, so shared code can query one capability for
     * any station without a per-station getter.
     */
    protected boolean getCapItalic(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStationIndex);
    }

    protected boolean getCapNearEndSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    protected boolean getCapPresent(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStationIndex);
    }

    protected boolean getCapUnderline(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStationIndex);
    }

    protected boolean getCapBarCode(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStationIndex);
    }

    protected boolean getCapBitmap(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStationIndex);
    }

    protected boolean getCapLeft90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStationIndex);
    }

    protected boolean getCapRight90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStationIndex);
    }

    protected boolean getCapRotate180(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStationIndex);
    }

//##################################################
//               Printer property
//##################################################

    public boolean getAsyncMode() throws JposException {
        checkOpen();	// JPOS_E_CLOSED
        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    public void setAsyncMode(boolean bAsyncMode) throws JposException {
        checkOpen();    // JPOS_E_CLOSED
        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * Obtains flag whether or not to fire StatusUpdateEvent when cartridge is removed.<br>
     * <br>
     * When the process is successful; The property setting values obtained from the CommonProperties
     *   class is returned.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return Flag whether or not to fire StatusUpdateEvent when cartridge is removed
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public int getCartridgeNotify() throws JposException {
        checkOpen();   // JPOS_E_CLOSED
        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * Sets flag whether or not to fire StatusUpdateEvent when cartridge is removed.<br>
     * <br>
     * When the process is successful; The property setting values obtained from the CommonProperties
     *   class is set.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * When enabled; The exception "JPOS_E_ILLEGAL" is returned.<br>
     * When a value of the parameter is outside of the supported range; The exception "JPOS_E_ILLEGAL" is
     *   returned.<br>
     * When there is no cartridge sensor in all stations; The exception "JPOS_E_ILLEGAL" is returned.<br>
     * <br>
     * @param  iNotify Flag whether or not to fire StatusUpdateEvent when cartridge is removed
     * @throws JposException When closed: JPOS_E_CLOSED<br>
     *                       When enabled: JPOS_E_ILLEGAL<br>
     *                       When a value of the parameter is outside of the supported range: JPOS_E_ILLEGAL<br>
     *                       When there is no cartridge sensor in all stations: JPOS_E_ILLEGAL
     */
    public void setCartridgeNotify(int iNotify) throws JposException {
        checkOpen();  // JPOS_E_CLOSED
        // The enabled check comes before the value check, so an enabled device rejects even a
        // valid value. All errors here use 106, the JavaPOS JPOS_E_ILLEGAL code.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
        }

        // Only 0 and 1 are accepted. 1 also needs a nonzero cartridge sensor capability on at
        // least one station; 0 is always allowed.
        switch (iNotify) {
            case 0:
                break;
            case 1:
                // when there is no cartridge sensor in all stations;
                if ((getCapJrnCartridgeSensor() == 0)
                    && (getCapRecCartridgeSensor() == 0)
                    && (getCapSlpCartridgeSensor() == 0)) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);
    }

    public int getCharacterSet() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    public void setCharacterSet(int iCharacterSet) throws JposException {
        checkOpenClaimEnable();  // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        // If the current character set is either 255 or 254, the printer setting has to be
        //   reset to normal when switching to another character set.
        boolean bBlankToNormal = false;
        // This reads the old character set before setCharacterSet overwrites it. Moving this check
        // below the store would always see the new value, and the reset to 65535 would never
        // happen.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        } else if (254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        }

        // CharacterSets
        String strCharacterSetList = getCharacterSetList();  // JPOS_E_CLOSED
        // The list comes back comma separated, for example "437,850", so each trimmed entry is
        // parsed and compared. A value not in the list is rejected before anything is stored.
        String[] astrCharacterSet = strCharacterSetList.split(",");

        boolean bFindCharacter = false;
        for (int i = 0; i < astrCharacterSet.length; i++) {
            if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
                bFindCharacter = true;
                break;
            }
        }
        if (!bFindCharacter) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCharacterSet(iCharacterSet);

        // If character set is either 255 or 254, set the printer setting either Unicode normal
        //   or ASB mode.
        switch (iCharacterSet) {
            case 254:
            case 255:
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;
            default:
                if (bBlankToNormal) {
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
        }

    }

    /**
     * Acquires a list of printable character sets.<br>
     * <br>
     * When the process is successful; A list of printable character sets obtained from the
     *   CommonProperties class is acquired.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return A list of printable character sets
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public String getCharacterSetList() throws JposException {
        checkOpen();  // JPOS_E_CLOSED
        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties).getCharacterSetList();
        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * This joins the entries with commas and puts none before the first entry. For example {437,
     * 850} gives "437,850", and an empty array gives "".
     */
    protected String convertListProperty(int[] aiListProperty, boolean bRotateList) {
        StringBuffer objBuffer = new StringBuffer();
        for (int i = 0; i < aiListProperty.length; i++) {
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }

            // In rotation mode, 1, 257, 258 and 259 become "0", "R90", "L90" and "180". Any other
            // value adds an empty entry but keeps its comma, so {1, 5, 257} gives "0,,R90".
            if (bRotateList) {
                String strTempValue = "";
                switch (aiListProperty[i]) {
                case 1:
                    strTempValue = "0";
                    break;
                case 257:
                    strTempValue = "R90";
                    break;
                case 258:
                    strTempValue = "L90";
                    break;
                case 259:
                    strTempValue = "180";
                    break;
                default:
                }
                objBuffer.append(strTempValue);
            } else {
                objBuffer.append(aiListProperty[i]);
            }
        }
        return objBuffer.toString();
    }

    public boolean getCoverOpen() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();

    }

    public int getErrorLevel() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    public int getErrorStation() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }

    public String getErrorString() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    public boolean getFlagWhenIdle() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Returning early when the value is unchanged means the FlagWhenIdle event fires only on a
        // real change. The property is stored before the event fires, so handlers read the new
        // value.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(bFlagWhenIdle);

        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Acquires a list of usable font type names.<br>
     * <br>
     * When the process is successful; Font type name acquired on device open is acquired.<br>
     * <br>
     * When closed; "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return The list of usable font type names
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public String getFontTypefaceList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        StringBuffer objBuffer = new StringBuffer();
        String[] astrFonttypefaceName = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {
            // A comma is added only before a non-null, non-empty entry after the first, so empty
            // names leave no extra separators. For example {"A", "", "B"} gives "A,B".
            if (!(0 > iCount - 1 || null == astrFonttypefaceName[iCount] || astrFonttypefaceName[iCount].equals(""))) {
                objBuffer.append(",");
            }
            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

//##################################################
//               Printer property
//##################################################

//##################################################
//               Journal property
//##################################################

    public int getJrnCartridgeState() throws JposException {
        // Cartridge state needs only open and claimed, not enabled, and it does not call
        // confirmStation, unlike the other journal getters.
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        return getCartridgeState(2);
    }

    public int getJrnCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        // confirmStation runs after the open, claim and enable checks, so a closed or disabled
        // device reports that error before a missing station does.
        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(2);
    }

    public void setJrnCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(2, iCartridge);
    }

    public boolean getJrnEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getEmpty(2);
    }

    public boolean getJrnLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(2);
    }

    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(2, bJrnLetterQuality);
    }

    public int getJrnLineChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineChars(2);
    }

    public void setJrnLineChars(int iJrnLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLineChars(2, iJrnLineChars);
    }

    /**
     * The list needs only an open device, so it can be read before claim or enable.
     */
    public String getJrnLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(2);
    }

    public int getJrnLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line height is kept in dots. Here it is converted to the current MapMode using the
        // journal's vertical DPI, and the setter converts the other way before storing.
        int iLineHeight = getLineHeight(2);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(2));
        return iLineHeight;
    }

    public void setJrnLineHeight(int iJrnLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(2));
        setLineHeight(2, iMapLineHeight);
    }

    public int getJrnLineSpacing() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineSpacing = getLineSpacing(2);
        // Convert height unit (dot -> logical unit)
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(2));
        return iLineSpacing;
    }

    public void setJrnLineSpacing(int iJrnLineSpacing) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                                                             ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(2));
        setLineSpacing(2, iMapLineSpacing);
    }

    public int getJrnLineWidth() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineWidth(2, true);
    }

    public boolean getJrnNearEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getNearEnd(2);
    }

//##################################################
//
//  Purpose  : Obtain character correspondence
//             switching setting
//  Operation: Property is independent of device
//             Get original character response
//             switching setting
//  Parameter: None
//  Return   : CommonProperties.getMapCharacterSet
//
//##################################################
    public boolean getMapCharacterSet() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // The processing is carried out by CommonProperties
        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

//##################################################
//
//  Purpose  : Character correspondence switching setting
//  Operation: If CapMapCharacterSet is false (unsupported)
//             an error is thrown, otherwise the
//             property is set
//  Parameter: Character correspondence switching settings
//  Return   : JPOS_E_CLOSED              device was closed
//             JPOS_E_ILLEGAL             not supported
//
//##################################################
    public void setMapCharacterSet(boolean bMapCharacterSet) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Both true and false are rejected when mapping is not supported, so even turning it off
        // fails on such a device.
        if (getCapMapCharacterSet() == false) {
            // printer doesn't support character set mapping
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    public int getMapMode() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    public void setMapMode(int iMapMode) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Map mode
        switch (iMapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
    }

//##################################################
//               Journal property
//##################################################

//##################################################
//               Receipt property
//##################################################

    public String getRecBarCodeRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBarCodeList = getBarCodeRotationList(0);
        return convertListProperty(aiBarCodeList, true);
    }

    public String getRecBitmapRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBitmapList = getBitmapRotationList(0);
        return convertListProperty(aiBitmapList, true);
    }

    public int getRecCartridgeState() throws JposException {
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        return getCartridgeState(0);
    }

    public int getRecCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(0);
    }

    public void setRecCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(0, iCartridge);
    }

    public boolean getRecEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getEmpty(0);
    }

//##################################################
//  Purpose  : Receipt letter Quality setting
//
//  Parameter: Letter Quality TRUE/FALSE
//  Return   : JPOS_E_DISABLED            device was disabled
//             JPOS_E_CLOSED              device was closed
//             JPOS_E_CLAIMED             device was claimed
//
//##################################################

    public boolean getRecLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(0);
    }

    public void setRecLetterQuality(boolean bRecLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(0, bRecLetterQuality);
    }

    /**
     * The current number of text columns in the receipt station
     *
     * @return number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineChars() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getLineChars(0);
    }

//##################################################
//  Purpose  : Action executed on setRecLineChars
//
//  Operation: 1.Property update(LineChars)
//             2.Sideways maximum values update
//
//  Parameter: LineChars
//  Return   : JPOS_E_CLOSED
//
//##################################################
    public void setRecLineChars(int iRecLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line chars is stored first, so the two sideways updates below compute from the new
        // value.
        setLineChars(0, iRecLineChars);

        // Keep the sideways maximum values of the Receipt station in step with the new line chars.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

//##################################################
//
//  Purpose  : Acquisition of CapRecLineCharList corresponding
//             to the setting characteristics of LineCharProperty
//  Operation: Operation is independent of device
//             ErrorCheck synchronously
//             CapRecLineCharList corresponding to
//             LineCharProperty is obtained from
//             DeviceCapability
//  Parameter: None
//  Return   : JPOS_E_CLOSED                device was closed
//
//##################################################
    public String getRecLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(0);
    }

    public int getRecLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineHeight = getLineHeight(0);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    public void setRecLineHeight(int iRecLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(0));
        setLineHeight(0, iMapLineHeight);
    }

    public int getRecLineSpacing() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineSpacing = getLineSpacing(0);
        // Convert height unit (dot -> logical unit)
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(0));
        return iLineSpacing;
    }

//##################################################
//  Purpose  : Action executed on setRecLineSpacing
//
//  Operation: 1.Property update(LineSpacing)
//             2.RecLinesToPaperCut update
//             3.Sideways maximum lines update
//
//  Parameter: LineSpacing
//  Return   : JPOS_E_CLOSED
//
//##################################################
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing,
                                                             ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(0));
        // Spacing is stored in dots before RecLinesToPaperCut and the sideways maximum lines are
        // recomputed, so both use the new spacing.
        setLineSpacing(0, iMapLineSpacing);

        // Update RecLinesToPaperCut
        updateRecLinesToPaperCut();

        // Keep the sideways maximum lines of the Receipt station in step with the new line spacing.
        updateSidewaysMaxLines(0);
    }

    public int getRecLinesToPaperCut() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // This property does not have Map property
        return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
    }

    public int getRecLineWidth() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineWidth(0, true);
    }

    public boolean getRecNearEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getNearEnd(0);
    }

    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getSidewaysMaxChars(0);
    }

    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getSidewaysMaxLines(0);
    }

//##################################################
//               Receipt property
//##################################################

//##################################################
//
//  Purpose  : Acquisition of RotateSpecial setting
//  Operation: Operation is independent of device
//             ErrorCheck synchronously
//             After obtaining by CommonProperties
//  Parameter: None
//  Return   : JPOS_E_CLOSED                device was closed
//
//##################################################
    public int getRotateSpecial() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

//##################################################
//
//  Purpose  : RotateSpecial Setting
//  Operation: 1.Check against the receipt bar code
//               rotation list
//             2.CommonProperty Set
//  Parameter: RotationType
//                 4 types
//                    JPOS_PTR_RD_NORMAL
//                    JPOS_PTR_RD_ROTATE180
//                    JPOS_PTR_RD_RIGHT90
//                    JPOS_PTR_RD_LEFT90
//  Return   : None
//
//##################################################
    public void setRotateSpecial(int iRotateSpecial) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        boolean bError = false;
        // getRecBarCodeRotationList calls confirmStation(0), so a printer without a receipt
        // station throws there before the value is checked.
        String strBarCodeRotationList = getRecBarCodeRotationList();
        // Accepted values follow the rotation codes in convertListProperty: 1 is normal, 257 is
        // R90, 258 is L90 and 259 is 180. Each rotation is allowed only if its name appears in the
        // receipt bar code rotation list.
        switch (iRotateSpecial) {
            case 1:
                break;
            case 258:
                if (-1 == strBarCodeRotationList.indexOf("L90")) {
                    bError = true;
                }
                break;
            case 257:
                if (-1 == strBarCodeRotationList.indexOf("R90")) {
                    bError = true;
                }
                break;
            case 259:
                if (-1 == strBarCodeRotationList.indexOf("180")) {
                    bError = true;
                }
                break;
            default:
                bError = true;
        }
        // An empty rotation list rejects every value, including 1, which would otherwise always
        // pass.
        if (strBarCodeRotationList.equals("")) {
            bError = true;
        }

        if (bError) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

//##################################################
//               Slip property
//##################################################

    public String getSlpBarCodeRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // The slip selection picks the index the data is read from, while confirmStation(1) checks
        // the slip station itself. The two can differ.
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);
        return convertListProperty(aiBarCodeList, true);
    }

    public String getSlpBitmapRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);
        return convertListProperty(aiBitmapList, true);
    }

    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        // Cartridge state reads fixed index 1, not the slip selection.
        return getCartridgeState(1);
    }

    public int getSlpCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(iSlipSelection);
    }

    public void setSlpCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(iSlipSelection, iCartridge);
    }

    public boolean getSlpEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        // Empty status reads fixed index 1, not the slip selection.
        return getEmpty(1);
    }

    public boolean getSlpLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(iSlipSelection);
    }

    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineChars(iSlipSelection);
    }

    public void setSlpLineChars(int iSlpLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line chars is stored at the selected index first, so the sideways maximum values for
        // that same index are computed from the new value.
        setLineChars(iSlipSelection, iSlpLineChars);

        // Keep the sideways maximum values of the selected slip station in step with the new line chars.
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);
    }

    public String getSlpLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(iSlipSelection);
    }

    public int getSlpLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineHeight = getLineHeight(iSlipSelection);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(iSlipSelection));
        return iLineHeight;
    }

    public void setSlpLineHeight(int iSlpLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit  -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(iSlipSelection));
        setLineHeight(iSlipSelection, iMapLineHeight);
    }

    public int getSlpLinesNearEndToEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        // The slip selection is read here but its value is not used.
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // This property does not have Map property
        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

    public int getSlpLineSpacing() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        confirmStation(1);

        // 行間サイズの取得
        int iLineSpacing = getLineSpacing(iSlipSelection);

        // MapModeの設定値に沿ってDotから変換する。
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(iSlipSelection));


        return iLineSpacing;
    }

    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        // MapModeの設定値に沿ってDotに変換する。
        int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        // 行間サイズの設定を行う。
        setLineSpacing(iSlipSelection, iMapLineSpacing);
        // Sideways max lines depends on line spacing, so it is recalculated after every spacing
        // change.
        updateSidewaysMaxLines(iSlipSelection);
    }

    public int getSlpLineWidth() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        confirmStation(1);

        // 行幅の取得
        int iLineWidth = getLineWidth(iSlipSelection, true);

        return iLineWidth;
    }

    public int getSlpMaxLines() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);
        // With full slip capability the max lines value is always reported as 0, whatever the
        // property holds.
        if (getCapSlpFullslip()) {
            return 0;
        }

        return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
    }

    public boolean getSlpNearEnd() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getNearEnd(1);
    }

    public int getSlpPrintSide() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
    }

    public int getSlpSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getSidewaysMaxChars(iSlipSelection);
    }

    public int getSlpSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getSidewaysMaxLines(iSlipSelection);
    }

    public boolean getCapConcurrentPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        // Capability getters only require the device to be open, while the slip getters also check
        // claim and enable.
        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
    }

    public boolean getCapRecPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        return getCapPageMode(0);

    }
    
    /**
     * Index 0 is used for the receipt and 1 for the slip, as the receipt and slip page mode
     * getters show.
     */
    protected boolean getCapPageMode(int iStation) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStation);
    }

    public boolean getCapSlpPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        return getCapPageMode(1);
    }

    public String getPageModeArea() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // With no page mode station, the string getters return "" and the numeric getters return
        // 0, while the setters throw.
        if (iPageModeStation == 0) {
            return "";
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //エリアの取得
        Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex);
        //変換
        int iWidth = (int)objArea.getWidth();
        int iHeight = (int)objArea.getHeight();
        // Index 1 is swapped for the slip selection so the DPI of the selected slip is used for
        // conversion.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        // Width uses the horizontal DPI and height the vertical DPI. The result is "width,height"
        // in map units.
        iWidth = UnitConversion.convertDotToMap(iWidth,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                       m_objCapStruct.getPrintDpiX(iStationIndex));

        iHeight = UnitConversion.convertDotToMap(iHeight,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        //フォーマットを整える
        StringBuffer objBuffer = new StringBuffer();
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);
        return objBuffer.toString();
    }

    public int getPageModeDescriptor() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //ページのディスクリプターの取得
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
        
        return iDescriptor;
    }

    public int getPageModeHorizontalPosition() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //ページの水平位置を取得
        int iHorizontalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(iStationIndex);
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        return iHorizontalPosition;
    }

    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // Page mode must be selected before the position is validated. Negative values are
        // rejected, but no upper bound is checked here.
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //範囲内かチェック
        if (iPageModeHorizontalPosition < 0) {
            //パラメータが不正
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        // Index 1 is replaced by the slip selection only for the DPI lookup; the position is still
        // saved under the original page mode index.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
        //ページの水平位置を設定
        ((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition,iPageModeStationIndex);
    }

    public String getPageModePrintArea() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return "";
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //印字領域の取得
        Rectangle objArea = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex);
        //変換
        StringBuffer objBuffer = new StringBuffer();
        int iX = (int)objArea.getX();
        int iY = (int)objArea.getY();
        int iWidth = (int)objArea.getWidth();
        int iHeight = (int)objArea.getHeight();
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        // X and width use the horizontal DPI, and Y and height the vertical DPI. The result is
        // "x,y,width,height" in map units.
        iX = UnitConversion.convertDotToMap(iX,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        iY = UnitConversion.convertDotToMap(iY,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        iWidth = UnitConversion.convertDotToMap(iWidth,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        //フォーマットを整える
        objBuffer.append(iX);
        objBuffer.append(",");
        objBuffer.append(iY);
        objBuffer.append(",");
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);
        return objBuffer.toString();
    }

    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
        //open存在確認
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }

        //パラメータ解析
        String[] astrParams = strPageModePrintArea.split(",",-1);
        if (astrParams.length != 4) {
            //パラメータの数が不正
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // Order is X, Y, width, height. Width and X use the X resolution, and height and Y use the
        // Y resolution.
        int[] aiParams = new int[4];

        for (int iCount = 0; iCount < astrParams.length; iCount++) {
            try {
                aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
            } catch (NumberFormatException nfex) {
                //数値以外を検出
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
            }
        }
        int iStationIndex = getStationIndex(iPageModeStation);
        // The property is stored under the page mode station index. For index 1 the DPI lookups
        // use the slip selection instead, so the two indexes must stay separate.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        Dimension objSize = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iPageModeStationIndex);
        int iix = UnitConversion.convertDotToMap((int)objSize.getWidth(),
                                              ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                              m_objCapStruct.getPrintDpiX(iStationIndex));
        int iiy = UnitConversion.convertDotToMap((int)objSize.getHeight(),
                                              ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                              m_objCapStruct.getPrintDpiY(iStationIndex));
        // The request is first checked in map units against the page area converted from dots.
        // This keeps the check on the caller's own units before rounding can hide an overflow.
        if (iix < aiParams[0] + aiParams[2] || iiy < aiParams[1] + aiParams[3]) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        //Dot変換
        int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiX(iStationIndex));
        int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(iStationIndex));
        int iWidth = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
        int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                  m_objCapStruct.getPrintDpiY(iStationIndex));
        // Negative values are rejected only after conversion to dots, so a negative input always
        // fails here.
        if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // The print area can exceed the page area by a dot or two because map units are rounded
        // separately when converted to dots. Only an overflow of exactly 1 or 2 dots is trimmed;
        // any larger overflow is stored unchanged.
        if ((int)objSize.getWidth() < iX + iWidth ||
            (int)objSize.getHeight() < iY + iHeight) {
            int idifference;
            //横幅の指定がわずかに領域を超えている場合補正
            idifference = (iX + iWidth) - (int)objSize.getWidth();
            if (idifference == 1) {
                --iWidth;
            }
            if (idifference == 2) {
            --iWidth;
            --iX;
            }
            //縦幅の指定がわずかに領域を超えている場合補正
            idifference = (iY + iHeight) - (int)objSize.getHeight();
            if (idifference == 1) {
                --iHeight;
            }
            else if (idifference == 2) {
                --iHeight;
                --iY;
            }
        }

        //設定
        ((PrinterCommonProperties)m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

    public int getPageModePrintDirection() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //印字方向を取得
        int iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

        return iPageModePrintDirection;
    }

    public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //印字方向の値をチェック
        switch (iPageModePrintDirection) {
            // Only directions 1 to 4 are accepted. The station index is resolved only after the
            // value passes.
            case 1:
            case 2:
            case 3:
            case 4:
                //インデックスの取得
                int iStationIndex = getStationIndex(iPageModeStation);
                //印字方向を設定
                ((PrinterCommonProperties)m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
                break;
            default:
                //パラメータが不正
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
    }

    public int getPageModeStation() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        return ((PrinterCommonProperties)m_objProperties).getPageModeStation();
    }

    public void setPageModeStation(int iPageModeStation) throws JposException {
        // OpenCheck
        checkOpen();

        int iStationIndex = 0;
        //入力チェック
        switch (iPageModeStation) {
            // Only 2 and 4 are accepted; 2 maps to index 0 and 4 to index 1. A value of 0 is
            // rejected, so page mode cannot be cleared through this setter.
            case POSPrinterConst.PTR_S_RECEIPT:
                iStationIndex = 0;
                break;
            case POSPrinterConst.PTR_S_SLIP:
                iStationIndex = 1;
                break;
            default:
                //パラメータが不正
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        //PageModeStationの対応状態の確認
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        // The station must support page mode before it is stored; otherwise the property keeps its
        // previous value.
        if (bCapPageMode == false) {
            //PageModeStationの設定が無効である（ステーションが対応していない）
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        //PageModeStationの設定
        ((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
    }

    public int getPageModeVerticalPosition() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);

        //垂直方向位置の取得
        int iVerticalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //変換
        iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        return iVerticalPosition;
    }

    public void setPageModeVerticalPosition(int iPageModeVerticalPosition) throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //範囲内かチェック
        if (iPageModeVerticalPosition < 0) {
            //パラメータが不正
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        // Same split as the horizontal setter: the DPI comes from the slip selection, but storage
        // uses the page mode index.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        int iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                               m_objCapStruct.getPrintDpiY(iStationIndex));
        //ページの垂直位置を設定
        ((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(iVerticalPosition,iPageModeStationIndex);
    }

    // Propertyから値を取得するためのメソッド群
    /**
     * <p>バーコード回転リストの状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return バーコード回転リスト
     */
    protected int[] getBarCodeRotationList(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
    }

    /**
     * <p>ビットマップ回転リストの状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return ビットマップ回転リスト
     */
    protected int[] getBitmapRotationList(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
    }

    /**
     * <p>カートリッジ状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return カートリッジ状態
     */
    protected int getCartridgeState(int iStationIndex) {
        try {
            // Unknown is returned when notify is off, when the device is disabled, or when either
            // check throws. The stored state is read only when both checks pass.
            if (getCartridgeNotify() == 0) {
                // カートリッジ通知が無効な場合は不明を返す
                return 268435456;
            }
            if (!getDeviceEnabled()) {
                // DeviceEnabledがfalseの場合は不明とする
                return 268435456;
            }
        } catch (JposException ex) {
            return 268435456;
        }
        return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
    }

    /**
     * <p>現在のカートリッジを返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 現在のカートリッジ
     */
    protected int getCurrentCartridge(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getStnCurrentCartridge(iStationIndex);
    }

    /**
     * <p>現在のカートリッジをセットします。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iCartridge セットするカートリッジ情報
     * @throws JposException
     */
    protected void setCurrentCartridge(int iStationIndex, int iCartridge) throws JposException {
        //パラメータの整合性チェック
        //カートリッジ情報の入力チェック
        boolean bError = false;
        //カートリッジの色取得
        int iCapColor = getCapColor(iStationIndex);
        // When the top bit of the color capability is set, only these four cartridge values are
        // accepted, whatever the other bits hold.
        if ((0x80000000 & iCapColor) == 0x80000000) {
            //最上位ビットが立っている場合は4種類のカートリッジに限定
            switch (iCartridge) {
                case 1:
                case 256:
                case 512:
                case 1024:
                    break;
                default:
                    //パラメータが不正
                    bError = true;
                    break;
            }
        } else {
            // Otherwise the value must be a single bit from 1 to 64, and that bit must also be set
            // in the color capability.
            switch (iCartridge) {
                case 1:
                case 2:
                case 4:
                case 8:
                case 16:
                case 32:
                case 64:
                    if ((iCapColor & iCartridge) == 0) {
                        //引数で評価されたカートリッジに対応していない
                        bError = true;
                    }
                    break;
                default:
                    //パラメータが不正
                    bError = true;
                    break;
            }
        }
        if (bError) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        //カートリッジ通知機能のサポート状況に対応する
        if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 1) {
            PrinterStateInkStruct objStruct = m_objConfirmState.getPrinterInkStruct();
            //カートリッジステータスの更新
            int iCurrentCartridge = 0;
            // Cartridge 2 reads ink slot 1; every other accepted cartridge reads slot 0.
            if (iCartridge == 2) {
                iCurrentCartridge = 1;
            }
            try {
                int iInkState = objStruct.getInkCartridgeState(iCurrentCartridge);
                // Ink status codes are translated into cartridge state values. Any code not listed
                // becomes the same value returned as unknown by getCartridgeState.
                switch (iInkState) {
                    case 0:
                        iInkState = 0;
                        break;
                    case 1011:
                        iInkState = 4;
                        break;
                    case 1012:
                        iInkState = 8;
                        break;
                    case 1013:
                        iInkState = 2;
                        break;
                    case 1014:
                        iInkState = 1;
                        break;
                    default:
                        iInkState = 268435456;
                        break;
                }
                //状態を保持する
                ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iInkState, iStationIndex);
            } catch (IllegalParameterException ex) {
                //状態を取得できない場合は更新しない
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(iCartridge, iStationIndex);
    }

    /**
     * <p>用紙切れを返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 用紙切れ状態
     */
    protected boolean getEmpty(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
    }

    /**
     * <p>活字字体のON/OFF状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 活字字体のON/OFF状態
     */
    protected boolean getLetterQuality(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
    }

    /**
     * <p>活字字体のON/OFF状態を設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param bLetterQuality セットする値
     * @throws JposException
     */
    protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException {
        // 印字設定にセット
        ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
        // The station is selected on the setting object before the letter quality value is passed
        // to it. The boolean is passed on as 1 or 0.
        m_objPrinterSetting.setStation(iStationIndex);
        int iLetterQuality = 0;
        if (bLetterQuality) {
            iLetterQuality = 1;
        }
        m_objPrinterSetting.setLetterQuality(iLetterQuality);
    }

    /**
     * <p>回転時の最大論理行数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 回転時の最大論理行数
     */
    protected int getSidewaysMaxLines(int iStationIndex) {
        //非対応の場合はゼロを返す
        if (getCapLeft90(iStationIndex) == false) {
            // Stations without left 90 degree rotation always report 0 sideways lines.
            return 0;
        }
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
    }

    /**
     * <p>回転時の最大文字数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 回転時の最大文字数
     */
    protected int getSidewaysMaxChars(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
    }

    /**
     * <p>行当り文字数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 行当り文字数
     */
    protected int getLineChars(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
    }

    /**
     * <p>行当り文字数を設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iLineChars セットする値
     * @throws JposException
     */
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split(",");
        // 文字当りの数を対応しているかチェックして必要な場合は切り上げる。
        int iFontIndex = 0;
        // The list is read as ascending, with its last entry as the maximum. A request of zero or
        // less, or above that maximum, is rejected. Otherwise it is rounded up to the first entry
        // that fits. With a list of "42,56", a request of 50 becomes 56 with font index 1.
        if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
            for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
                if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                    iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                    break;
                }
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // 設定情報の更新
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        // 行当りの文字数からフォントの分解能を設定
        setCharcterFontInfo(iStationIndex);
    }

	/**
	 * String obtains the line feed Chars list to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return String Line feed Chars list
	 */
	protected String getLineCharsList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/**
	 * int obtains the line height to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return int Line height
	 */
	protected int getLineHeight(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnLineHeight(iStationIndex);
	}

	/**
	 * Checks the line height of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineHeight Line height
	 * @exception JposException if the line height is not positive.
	 */
	protected void setLineHeight(int iStationIndex, int iLineHeight)
		throws JposException
	{
		// Check Valid Value
		if (iLineHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
				                    "Parameter is illegal.");
		}
	}

	/**
	 * int obtains the line spacing to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return int iLineSpacing Line Spacing
	 */
	protected int getLineSpacing(int iStationIndex)
	{
		int iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
		return iLineSpacing;
	}

	/**
	 * Set the line spacing of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineSpacing Line Spacing
	 * @exception JposException if the line spacing is illegal.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing)
		throws JposException
	{
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/**
	 * Set the line spacing of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineSpacing Line Spacing
	 * @param performCheck do the check method
	 * @exception JposException if the line spacing is illegal.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck)
		throws JposException
	{
		if (performCheck) {
			// Check Valid Value 
			int iMaxLineSpacingValue = 0;
			// Values below the minimum are rejected. Values above the maximum are silently clamped
			// to it. With performCheck false, any value is stored as given.
			if (iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1004,
										"Parameter is illegal.");
			}
			iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);
			if (iLineSpacing > iMaxLineSpacingValue) {
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// The station setting object must be updated before setPrinterSetting hands it to the
		// printer setting.
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);
		setPrinterSetting(iStationIndex);
	}

	/**
	 * int obtains the line width to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @param bConvert State item boolean 
	 *                   It obtains the line width that converted 
	 *                   to the MapMode value when it becomes True. 
	 * @return iLineWidth Line width
	 */
	protected int getLineWidth(int iStationIndex, boolean bConvert)
	{
		// Get the LineWidth Value From Properties
		int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		// Convert Dot If bConvert Is TRUE  
		if (bConvert) {
			// Get the MapMode Value From Properties
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// Check Valid MapMode
			if (iMapMode != 1) {
				// Get DpiX From Cap
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				// Convert the Value From Dot According to the MapMode 
				iLineWidth = jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
			}

		}

		return iLineWidth;
	}

	/**
	 * int obtains the maximum page height to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @param bConvert State item boolean 
	 *                   It obtains the page height that converted 
	 *                   to the MapMode value when it becomes True. 
	 * @return iPageHeight Page height
	 */
	protected int getMaxPageHeight(int iStationIndex, boolean bConvert)
	{
		// Get the Page Height Value From Cap
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		// Convert Dot If bConvert Is TRUE
		if(bConvert)
		{
			// Get the MapMode Value From Properties
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// Check Valid MapMode
			if(iMapMode != 1)
			{
				// Get DpiY From Cap
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				// Convert the Value From Dot According to the MapMode 
				iPageHeight = jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/**
	 * boolean obtains NearEnd value from Printer status. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return bNearEnd NearEnd value from Printer status
	 */
	protected boolean getNearEnd(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnNearEnd(iStationIndex);
	}

	/**
	 * confirmStation confirm Supported Station of the specified station. <BR>
	 * 
	 * @param iStationIndex Station index 
	 * @exception JposException if the specified station is not mounted.
	 */
	protected void confirmStation(int iStationIndex)
	 	throws JposException
	{
		// Confirm the Station
		if (!getCapPresent(iStationIndex)) {
			// Throw an Exception
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1003,
									"The specified station is not mounted.");
		}
	}

	/**
	 * setCharcterFontInfo set information of font of character in specified station. <BR>
	 * 
	 * @param iStationIndex Station index
	 */
	protected void setCharcterFontInfo(int iStationIndex)
	{
		switch(iStationIndex) {
			case 0:
				setRecCharcterFontInfo();
			break;
			case 1:
				setSlpCharcterFontInfo();
			break;
			case 2:
				setJrnCharcterFontInfo();
			break;
			default:
			break;
		}
	}

	/** 
	 * setJrnCharcterFontInfo set information of font of character in journal. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setJrnCharcterFontInfo() { }

	/**
	 * setRecCharacterFontInfo set information of font of character in receipt. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setRecCharcterFontInfo() { }

	/** 
	 * setSlpCharcterFontInfo set information of font of character in slip. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setSlpCharcterFontInfo() { }

	/** 
	 * setPrinterSetting inform setting value of a station to printer setting. <BR>
	 *
	 * @param iStationIndex Station index 
	 */
	protected void setPrinterSetting(int iStationIndex)
	{
		// Passes the station setting object of the index into the printer setting. The index must
		// be within the five slots of m_aobjStationSetting.
		m_objPrinterSetting.setStationSettingObject(iStationIndex, m_aobjStationSetting[iStationIndex]);
	}
	
	protected void updateRecLinesToPaperCut()
	{
		int iRecLinesToPaperCut = -1;
		// Always computed for station 0, the receipt station in setCharcterFontInfo. A line
		// spacing of 0 falls back to the XML spacing.
		int iStationIndex = 0;

		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
		if(0 == iLineSpacing)
		{
			iLineSpacing = m_iXmlRecLineSpacing;
		}
		
		if(0 != iLineSpacing)
		{
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
			// Rounds up, because a partial line still has to be fed to reach the cutter. With
			// distance 100 and spacing 30, 100/30 = 3 remainder 10, so 4 lines.
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			if(0 != (iDistanceHeadToCutter % iLineSpacing))
			{
				iRecLinesToPaperCut++;
			}

			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
			if(null != cs)
			{
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				if(0 != (iDistanceHeadToCutter % cs.getHeight()))
				{
					iminPaperCut++;
				}
				// When the spacing is smaller than the font height, lines are counted by font
				// height instead. With height 24, 100/24 = 4 remainder 4, so 5 lines. If both
				// spacings are 0, the value stays -1.
				if(iLineSpacing < cs.getHeight())
				{
					iRecLinesToPaperCut = iminPaperCut;
				}
			}
		}

		((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
	}

	/** 
	 * updateSidewaysMaxChars update max sideways chars.
	 * 
	 * @param iStationIndex Station index
	 */
	protected void updateSidewaysMaxChars(int iStationIndex)
	{
		int iSidewaysMaxChars = 0;
		// Get Character Width 
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
		// Get Page Height
		iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) / iCharWidth;
		// Does not Support Sideways
		if (!getCapLeft90(iStationIndex)) {
			// Set Sideways MaxChars to 0
			iSidewaysMaxChars = 0;
		}
		// Slip stations 1 and 3 with a rotate font type override the value above, even when only
		// Right90 is supported. Type 1 uses the width of font 1 and doubles the page height. With
		// height 1000 and width 24, 2000/24 = 83 chars.
		if((getCapLeft90(iStationIndex) || getCapRight90(iStationIndex)) &&
		   (1 == iStationIndex || 3 == iStationIndex) &&
		   m_bIsSlipRotateFontType)
		{
			// HiRes or Monochrome Font
			int iUnit = 1;
			if (1 == m_iSlipRotateFontType) {
				iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
				iUnit = 2;
			} else {
				iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
			}
			iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) * iUnit  / iCharWidth;
		}
		// Set SidewaysMaxChars to Properties Class
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);		
	}

	/** 
	 * updateSidewaysMaxLines update max sideways Lines.
	 * 
	 * @param iStationIndex Station index
	 */
	protected void updateSidewaysMaxLines(int iStationIndex)
	{
		// Get Line Spacing
		int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
		// Get Line Width
		int iSidewaysMaxLines = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);
		// Get the Character Height
		int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
		// Get the BaseLine Dot Value
		int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
		// In Case Character Height is More Larger Line Space Value
		if (iBaseLineSpace < iCharHeight) {
			// Character Height Value is Used as a Line Space
			iBaseLineSpace = iCharHeight;
		}
		// Rest of LineWidth by BaseLineDot Value
		if ((iSidewaysMaxLines-iBaseLineDot)%iBaseLineSpace != 0) {
			// Lines that amount to only the BaseLineDot value
			iSidewaysMaxLines = (iSidewaysMaxLines-iBaseLineDot)/iBaseLineSpace + 1;
		} else {
			// Lines that amount to only the BaseLineDot value
			iSidewaysMaxLines = (iSidewaysMaxLines-iBaseLineDot)/iBaseLineSpace;
		}
		// Does not Support Sideways
		if (!getCapLeft90(iStationIndex)) {
			// LineWidth is 0
			iSidewaysMaxLines = 0;
		}
		// Set SidewaysMaxLines to Properties Class
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);		
	}

	protected int getInternalCharConst(int iCharacterSet)
	{
	    int iInternalConst = -1;
	    
		// Returns -1 when the list was never built or the character set has no mapping.
		if(null != m_objInternalCharList)
		{
			if(m_objInternalCharList.containsKey(new Integer(iCharacterSet)))
			{
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet));
				return objValue.intValue();
			}
		}
	    return iInternalConst;
	}

	
	protected void addInternalCharList(int iCharacterSet, int iInternalConst)
	{
		if(null == m_objInternalCharList)
		{
			m_objInternalCharList = new HashMap(0);
		}
		// The first mapping for a character set wins; later duplicates are ignored.
		if(!m_objInternalCharList.containsKey(new Integer(iCharacterSet)))
		{
			m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
		}
	}

	protected void setInternalCharList()
	{
		// 863  0x35f Canadian-French
		addInternalCharList(863, 1);
		// 865  0x361 Nordic
		addInternalCharList(865, 9);
		// 932  0x3a4 Japanese
		addInternalCharList(932, 8);
		// 936  0x3a8 Simplified Chinese
		addInternalCharList(936, 15);
		// 949  0x3ad Korean
		addInternalCharList(949, 13);
	}

	protected void clearInternalCharList()
	{
		if(null != m_objInternalCharList)
		{
			m_objInternalCharList.clear();
			// The list is set to null so the next addInternalCharList builds a new one.
			m_objInternalCharList = null;
		}
	}

	protected abstract void initializeJournalProperties();

	protected abstract void initializeReceiptProperties();

	protected abstract void initializeSlipProperties();

	/**
	 * init all common properties. <BR>
	 * set default value to all properties.
	 */
	protected abstract void initializeCommonProperties();

	/**
	 * update common value to all properties to using value from printer.
	 */
	protected abstract void updateProperties();

	/**
	 * init value using from printer in each class. <BR>
	 */
	protected abstract void initializeUsingCommand()
		throws JposException;

	/**
	 * update common value to using value from printer in each class. <BR>
	 */
	protected abstract void updateUsingCommand()
		throws JposException;

	/**
	 * initialize about firmware of subclass.
	 */
	protected void initializeFirmware()
		throws JposException
	{
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();
		// Firmware support is set up only when either firmware capability is present. The log
		// struct is created first, then the init struct, with this service as both listeners, and
		// then the instance.
		if (bCapCompareFirmwareVersion || bCapUpdateFirmware) {
			if(m_bXmlFirmRecordLog)
			{
				createFirmwareLogStruct(	m_strXmlFirmLogFileName, 
											m_iXmlFirmLogFileSize);	
			}
			createFirmwareInitStruct(m_objPort.getPortInitStruct(), this, this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	}

	/**
	 * delete instance about firmware of subclass.
	 */
	protected void deleteFirmware()
	{
		finalizeFirmwareInstance();
	}

	/**
	 * start of firmware common process. <BR>
	 */
	public void processStartOfFirm()
		throws	JposException
	{
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);

		synchronized (m_objPort) {
			// Check Multiple Use of Port
			if (m_objPort.getOpenCounter() > 1) {
				TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005,
					                    "The same communication port is using another.");
			}
			// Stop Getting Data from Device
			setGetDeviceDataFlag(false);
			try {
				// Close Port
				m_objPort.closePort(this);
			} catch(CommControlException e) {
				// Errors on close are ignored
			}
		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
		
		// Arms the one-time reinitialization in processEndOfFirm.
		m_bFirstInitializeFirmwareRecovery = true;

		// State(FirmwareProcess/FirmwareUpdate) 
		m_objConfirmState.startFirmwareProcess();
		m_objConfirmState.startFirmwareUpdate();
	}

	/**
	 * end of firmware common process. <BR>
	 */
	public void processEndOfFirm()
		throws	JposException
	{

		// State(FirmwareUpdate)
		m_objConfirmState.endFirmwareUpdate();

		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
		synchronized (m_objPort) {
			// Is Open Port ?
			if (m_objPort.getOpenCounter() == 0) {
				// Open Process
				try {
					m_objPort.openPort(this);
				} catch (CommControlException ex) {
					TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE,
											0,
						                    "The error occurred during recovery of firmware processing.",
											ex);
				}
			}
		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

		// Start Getting Data from Device
		setGetDeviceDataFlag(true);

		// Initialization runs only on the first call after processStartOfFirm. Success clears the
		// flag, and so does the error path through initializeErrorFromFirmwareRecover, so later
		// calls only reopen the port and resume data.
		if(m_bFirstInitializeFirmwareRecovery)
		{
			try {
				// State(FirmwareProcess)
				m_objConfirmState.endFirmwareProcess();
				// Start Initialize
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
				m_bFirstInitializeFirmwareRecovery = false;

			} catch (JposException ex) {
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
				try {
					// State(One)
					m_objConfirmState.confirmCondition(-1);
				} catch (jp.co.calvanor.uposcommon.IllegalParameterException pe2) {
					initializeErrorFromFirmwareRecover();
					throw new JposException(-1,
											pe2.getMessage(),
											pe2);
				} catch (PrinterStateException pe2) {
					// Check Error
					if  (pe2.getErrorCode() == -2 ||
						 pe2.getErrorCode() == 2004) 
					{
						// NOP
					} else {
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(pe2, false);
					}
				}

				// State(other except(Cert,Retryable))
				int	iLastASB = m_objPrinterInit.getLastASB();
				int	iLastInkASB = m_objPrinterInit.getLastInkASB();
				// Integer.MIN_VALUE means no ASB was recorded, so the detail check is skipped. If
				// nothing more specific is found, the original initialization exception is
				// rethrown below.
				if (iLastASB != Integer.MIN_VALUE) {
					// State Analysis
					try {
						// State(Others)
						m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
					} catch (PrinterStateException pe) {
						// Check Error
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(pe, false);
					}
				} 

				// State(May be unknowns)
				initializeErrorFromFirmwareRecover();
				throw ex;
			} 
		}
	}


	/**
	 * Does the error process of subclass.
	 */
	protected void initializeErrorFromFirmwareRecover()
	{
		// State(FirmwareProcess)
		m_objConfirmState.startFirmwareProcess();
		// Flag Reset
		m_bFirstInitializeFirmwareRecovery = false;
		// Relevance of Unrecoverability
		m_objResponseAnalyzer.firePowerEvent(this);
		// State(FirmwareProcess)
		m_objConfirmState.endFirmwareProcess();
	}

	public void firmProgressEventOccurred(FirmProgressEvent objEvent)
	{
		int iStatus = 0;
		int iNotifyEventType = 0;
		JposEvent objNotifyEventType = null;
		
		// Process By Status Item
		iStatus = objEvent.getProgress();
		
		// Event Generation
		iNotifyEventType = 3;
		// Progress and end results are both forwarded as a StatusUpdateEvent carrying the raw
		// value, queued as event type 3.
		objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);
		queueEvent(iNotifyEventType, objNotifyEventType);		
	}

	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) 
	{
		
	}

	public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent)
	{
		int iStatus = 0;
		int iNotifyEventType = 0;
		JposEvent objNotifyEventType = null;
		
		// Process By Status Item
		iStatus = objEvent.getResult();
		
		// Event Generation
		iNotifyEventType = 3;
		objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);
		queueEvent(iNotifyEventType, objNotifyEventType);
	}

	public void checkDeviceCondition() throws JposException{
		//send command to confirm the current condition
		try {
			// The offline variant of the condition check is used when the offline-command flag is
			// set. Device condition errors are reported before the busy check.
			if (m_bOfflineCommandExecute) {
				m_objConfirmState.confirmCondition(-1, true);
			}
			else {
			m_objConfirmState.confirmCondition(-1);
			}
		} catch (jp.co.calvanor.uposcommon.IllegalParameterException pe) {
			throw new JposException(-1,
				"checkDeviceCondition",
				pe);
		} catch (PrinterStateException pe) {				
			throw m_objUPOSExceptionCreator.createJposException(pe, false);
		}

		//if current state is asynchronous output, throw exception
		if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									"Under asynchronous output.");
		} 
	}

	/**
	 * Does the initialization process of unicode control.
	 */
	protected void initializeUnicodeControl(){
		//create UnicodeCharacterControl
		m_objUnicodeCharacterControl = new UnicodeCharacterControl();
		// An IllegalParameterException is ignored, so the control object exists even when its
		// initialization failed.
		try{
			//initialize UnicodeCharacterControl
			m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
		}catch(jp.co.calvanor.uposcommon.IllegalParameterException pe){
			//ignored
		}
	}

	/**
	 * Does the termination process of unicode control.
	 */
	protected void deleteUnicodeControl(){

		//delete UnicodeCharacterControl
		m_objUnicodeCharacterControl.deleteInstance();
		m_objUnicodeCharacterControl = null;
	}

	protected void checkInitialized() throws JposException {
		// Initialize Complete ?
		if (!m_bInitialized || !m_objPort.isPHInitialized()) {
			// Error Null ?
			int	iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// Throws only when a last ASB value is nonzero. A detailed state error takes
			// precedence over the generic failure. When not initialized but both values are zero,
			// this returns without an exception.
			if (iLastASB != 0 || iLastInkASB != 0) {
				// State Analysis
				try {
					m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
				} catch (PrinterStateException pe) {
					// Check Error
					throw m_objUPOSExceptionCreator.createJposException(pe, false);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE,
					                    "It is not initialized.");
			}
		}
	}

	public String getConnectedPortName()
		throws JposException
	{
		String strPortName = "";

		try {
			strPortName = m_objPort.getConnectedPortName();

		} catch (CommControlException e) {
			// Port errors are converted to a JposException.
			throw m_objUPOSExceptionCreator.createJposException(e);
		}

		return strPortName;
	}

	protected void ringBuzzerWithTime(int[] aiData) throws JposException {
		if(!m_bSupportBuzzer){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1003,
			"Function is not supported.");
		}

		//check 2nd parameter
		if(aiData == null || aiData.length != 1){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1004,
			"The 2nd parameter is illegal.");
		}

		if(aiData[0] < 0){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1004,
			"The 2nd parameter is illegal.");
		}

		int iTime = aiData[0];
		if(iTime > 510){
			iTime = 510;
		}

		iTime /= 2;

		// Only the halved time goes into the command, in its last two bytes. The 510 cap keeps the
		// halved value at most 255, so it fits one byte: 300 becomes 150, 600 is capped to 510 and
		// becomes 255.
		byte[] abyRingBuzzer = {(byte)0x1b, (byte)0x70, (byte)0x01, (byte)iTime, (byte)iTime};

		//State(Buzzer: On)
		try{
			m_objConfirmState.setBuzzer(true);
			sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);

			try{
				// Waits about as long as the requested time in milliseconds. An odd request loses
				// one: 301 halves to 150 and sleeps 300 ms. The buzzer state is cleared in finally
				// even when sending fails.
				Thread.sleep(iTime * 2);
			}catch(InterruptedException ex){
				//nop
			}

		}finally{
			//State(Buzzer: Off)
			m_objConfirmState.setBuzzer(false);
		}
	}

	protected void resetDefaultStation() {
		// Preference order is station 0, then 2, then 1. If none is present, station 0 is chosen
		// anyway.
		if(getCapPresent(0)){
			m_iLastSelectStation = 0;
		} else if (getCapPresent(2)) {
			m_iLastSelectStation = 2;
		} else if (getCapPresent(1)) {
			m_iLastSelectStation = 1;
		} else {
			m_iLastSelectStation = 0;
		}
	}

	/**
	 * Override by a subclass if printer locks have to be cleared. <BR>
	 */
	protected void clearAllPrinterLocks() { }

	/**
	 * Override by a subclass if common properties depend on the extension font. <BR>
	 */
	protected void initializeCommonPropertiesByExtentionFont() { }

	/**
	 * Override by a subclass if properties depend on the extension font. <BR>
	 */
	protected void initializePropertiesByExtentionFont() { }

	protected void setBitmapPrintingType(int iPrintingType) throws JposException {
		// Only 0 and 1 are accepted. Any other value is rejected and leaves the current type
		// unchanged.
		switch(iPrintingType){
			case 0: //Graphics Printing
			case 1: //Error Diffusion
				m_iGradationType = iPrintingType;
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
	}

    /** !
     * Sound melody
     *
     * @param aiData command parameter from the application
     * @param objOption melody parameter string
     * @throws JposException Capability Exception
     */
    protected void soundMeldy(int[] aiData, Object objOption) throws JposException {
        int iMelodyParameter = aiData[0];           // The 2nd parameter
        int iMelodyLevel     = 0;                   // Sound melody level
        long lTimeOutTime    = 0;                   // Time-out time
        byte[] abyCommand    = new byte[0];         // Comannd
        int[] iaParam        = new int[2];          // Parameter array

        // Check the device support
        if (m_iMelodyParameter == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        // A code is accepted only if it matches the first column of some row; the error is raised
        // when the last row is reached without a match.
        for (int ii = 0; ii < m_iMelodyParameter.length; ii++) {
            if (m_iMelodyParameter[ii][0] == iMelodyParameter) {
                break;
            }
            // Check the 2nd parameter range
            else if (ii == m_iMelodyParameter.length - 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
        }
        // Check the 3rd parameter type
        if (!(objOption instanceof String)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        // Melody always goes to station 0, the receipt.
        int iStationIndex = 0; // The station(receipt)
        String strTemp = (String) objOption;             // The 3rd parameter

        abyCommand = new byte[0];
        iaParam = new int[2];
        lTimeOutTime = 0;
        iMelodyLevel = 0;
        // Analysis of parameter
        iaParam = this.melodyParameterAnalyze(strTemp);

        // Converted according to a given model
        for (int ii = 0; ii < m_iMelodyParameter.length; ii++) {
            // Looking for the model which equals the 2nd parameter
            if (m_iMelodyParameter[ii][0] == iMelodyParameter) {

                // Command value
                iMelodyLevel = m_iMelodyParameter[ii][1];

                // Time-out time: play time plus a tenth of it, at least 1 second
                lTimeOutTime = m_iMelodyParameter[ii][2] * iaParam[0];
                // Example: play time 3000 x count 2 = 6000 ms; a tenth is 600, raised to 1000, so
                // the timeout is 7000 ms. At 20000 ms the tenth is 2000 and the timeout is 22000
                // ms.
                long defaultDelay = lTimeOutTime / 10;
                if (defaultDelay < 1000L) {
                    defaultDelay = 1000L;
                }
                lTimeOutTime += defaultDelay;
                break;
            }
        }

        // Creating sound melody command
        abyCommand = m_aobjCommandSetter[iStationIndex].getSoundMelodyCommand(iMelodyLevel, iaParam[0], iaParam[1]);

        //---------------------------------------------------------------------
        //	Check Synchronize-mode
        //---------------------------------------------------------------------
        boolean blAsync = ((PrinterCommonProperties)this.m_objProperties).getAsyncMode();
        // The melody is sent and waited for on the calling thread, so asynchronous output mode is
        // refused.
        if (blAsync) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output.");
        }


        //---------------------------------------------------------------------
        //	Creat transmit packet
        //---------------------------------------------------------------------
        OutputDataStruct objPacket = new OutputDataStruct();
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objPrinterSetting.clone();
        // Set Transmit data
        objPacket.setDataInformation(abyCommand, objPrinterSetting, objEndSetting, true);

        //---------------------------------------------------------------------
        //	Send data
        //---------------------------------------------------------------------
        m_bMelodyStop = false;
        sendOutputData(objPacket, 1, false, true, false);

        // wait melody stop event
        this.waitMelodyStopEvent(lTimeOutTime);

        // Check Device status
        try {
            // Errors the printer reached while playing are reported only after the wait ends.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw this.m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }

    /** !
     * Analysis parameter
     *
     * @param strParam detailed parameters
     * @return analysis result
     * @throws JposException Capability Exception
     */
    protected int[] melodyParameterAnalyze(String strParam) throws JposException {
        // Delimiter
        String[] afterBeforeSplit = strParam.split(",");
        // Check the parameter number
        if (afterBeforeSplit.length != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        // Delimiter based on the number of parameters
        afterBeforeSplit = strParam.split(",", 2);
        int[] iaParam = new int[afterBeforeSplit.length];
        // Contvert string to number
        for (int ii = 0; ii < iaParam.length; ii++) {
            try {
                iaParam[ii] = Integer.parseInt(afterBeforeSplit[ii]);
            } catch (NumberFormatException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.", ex);
            }
        }
        // Check range
        if ((iaParam[0] < 1) || (iaParam[0] > 255)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        // Check range
        if ((iaParam[1] < 100) || (iaParam[1] > 60000)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        // Round down to a multiple of 100
        if ((iaParam[1] % 100) != 0) {
            iaParam[1] -= iaParam[1] % 100;
        }

        return iaParam;
    }

    /** !
     * Wait melody stop event
     *
     * @param lTimeout Timeout
     * @throws JposException Capability Exception
     */
    protected void waitMelodyStopEvent(long lTimeout) throws JposException {
        long lStartTime = System.currentTimeMillis();
        Object objWaitMelody = new Object();
        synchronized (objWaitMelody) {
            while (!m_bMelodyStop) {
                // The lock object is local and never notified, so wait(50) only paces the poll at
                // about 50 ms; the loop ends when another thread sets m_bMelodyStop, on timeout,
                // or on one of the two offline codes below. Other PrinterStateException codes are
                // ignored and polling goes on.
                if (lStartTime + lTimeout <= System.currentTimeMillis()) {
                    // Time over
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period.");
                }
                else {
                    try {
                        m_objConfirmState.confirmOffline();
                    } catch (PrinterStateException ex) {
                        JposException jpex = null;
                        if (ex.getErrorCode() == 2002) {
                            jpex = m_objUPOSExceptionCreator.createJposException(ex, true);
                            throw jpex;
                        }
                        else if (ex.getErrorCode() == 5010) {
                            jpex = m_objUPOSExceptionCreator.createJposException(111, 5009, "The printer power was restored.", null);
                            throw jpex;
                        }
                    }
                    try {
                        objWaitMelody.wait(50);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Wait briefly while the printer reports no error or a cover close
        lStartTime = System.currentTimeMillis();
        // Second phase, capped at about 500 ms: it polls every 50 ms only while confirmCondition
        // throws code 0 or 2004. It stops at once on power status 2001, on any other code, on an
        // IllegalParameterException, when no exception is thrown, or if the clock runs backwards
        // (negative elapsed time).
        long lElapseTime = 0;
        while (true) {
            // Default used when the port query fails, so a failed query does not end the wait by
            // itself.
            int iCurretPowerStatus = 2000;
            try {
                iCurretPowerStatus = CommHelper.getPowerStatus(m_objPort.getPowerStatus(), m_objPort.getCapPowerStatus(), m_objPortInitStruct);
            } catch (CommControlException e) {
                // Here is not processed.
            }
            if (iCurretPowerStatus == JposConst.JPOS_PS_ONLINE) {
                break;
            }
            try {
                m_objConfirmState.confirmCondition(-1);
            } catch (IllegalParameterException ex) {
                break;
            } catch (PrinterStateException ex) {
                if (ex.getErrorCode() == 0 ||
                    ex.getErrorCode() == 2004) {
                }
                else {
                    break;
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException exInt) {
                }
                lElapseTime = System.currentTimeMillis() - lStartTime;
                if (lElapseTime < 0 || lElapseTime > 500 ) {
                    break;
                }
                continue;
            }
            break;
        }
    }

    /** !
     * Get device information file
     *
     * @return file name
     */
    protected String getDeviceInfoFileName() {
        int iLanguageType = 1;
        // A device setting read from the initializer, once it exists, wins over the two-byte
        // character value.
        if (m_objPrinterInit != null) {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            switch (m_iXmlTwoByteCharacter) {
            case 1:
                iLanguageType = 2;
                break;
            case 2:
                iLanguageType = 8;
                break;
            case 3:
                iLanguageType = 4;
                break;
            case 4:
                iLanguageType = 16;
                break;
            default:
                iLanguageType = 1;
                break;
            }
        }

        String strDeviceInfoFileName = m_strPhysicalDeviceName;
        // Example: physical device name "X" with m_iXmlTwoByteCharacter 3 and no initializer gives
        // "X_tc.txt"; values 2 and 4 both give "_sc", and anything unmatched gives "_ank".
        switch (iLanguageType)
        {
        case 2:
            strDeviceInfoFileName += "_jpn";
            break;
        case 8:
        case 16:
            strDeviceInfoFileName += "_sc";
            break;
        case 4:
            strDeviceInfoFileName += "_tc";
            break;
        default:
            strDeviceInfoFileName += "_ank";
            break;
        }
        strDeviceInfoFileName += ".txt";

        return strDeviceInfoFileName;
    }

    /** !
     * The corresponding character of slip rotation
     *
     * @param iFontType 1. Font type
     * @throws JposException Capability Exception
     */
    protected void setSlipRotateFontType(int iFontType) throws JposException {
        // Check the device support
        if (!m_bIsSlipRotateFontType) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        // Sideways Printing
        if (m_aobjRotatePrint[1] != null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
        }

        int iStationIndex = 1;
        // Slip station index 1 unless the printer setting reports a selection other than -1.
        if (m_objPrinterSetting.getSlipSelection() != -1 ) {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // An invalid type throws before anything is changed; a valid one sets the character width,
        // then the stored type, then recomputes the sideways maximum for that station.
        switch (iFontType) {
        case 0:
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
            break;
        case 1:
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            break;
        default:
            // When other than above is specified
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        // Update sideways Max chars.
        m_iSlipRotateFontType = iFontType;
        this.updateSidewaysMaxChars(iStationIndex);
    }

    /**
     * Set barcode type
     * @param iSymbology   The barcode type
     */
    public void setBarCodeSymbology( int iSymbology ) {
        m_iBarCodeSymbology = iSymbology;
    }

    /** !
     * Obtain barcode type
     *
     * @param iSymbology barcode symbology
     * @return barcode type (1: contrast, 2: two dimensional, 4: symbology whose upper bits are 201, 99: other)
     */
    protected int getBarCodeType(int iSymbology) {
        int iType = 0;

        // Bar code type
        if ((iSymbology >> 16) == 201 ) {
            iType = 4;
            return iType;
        }

        // Returns 1 or 2 only for the listed codes; every other value, including 0, gives 99.
        switch (iSymbology) {
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
        case 117:
        case 118:
        case 119:
        case 120:
            iType = 1;	// Contrast Barcode
            break;
        case 123:
            iType = 1;	// Contrast Barcode
            break;
        case 131:
        case 132:
        case 506:
        case 507:
            iType = 1;	// Contrast Barcode
            break;

        case 201:
            iType = 2;
            break;
        case 202:
        case 501:
        case 502:
        case 503:
            iType = 2;
            break;
        case 203:
        case 206:
            iType = 2;
            break;
        case 204:
        case 205:
        case 504:
        case 505:
            iType = 2;
            break;
        case 508:
        case 509:
        case 510:
            iType = 2;
            break;

        default:
            iType = 99;
            break;
        }

        return iType;
    }

    /** !
     * Cancel the error
     *
     */
    @Override
    public void cancelError() {
        // Only sets the volatile flag so another thread can see it; the running operation decides
        // when to act on it.
        m_bClearError = true;
    }

    /** !
     * Select slip paper type
     *
     * @param iType slip operation method
     * @throws JposException Capability Exception
     */
    protected void selectSlipPaperType(int iType) throws JposException {
        // check function support
        if (!m_bSelectSlipPaperFunc) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // check slip side
        if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }

        // check parameter
        switch (iType) {
        case 1:
        case 2:
            this.m_iSlipPaperType = iType;
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    /** !
     * Check existance of NV bitmap
     *
     * @param iBMPNumber Bitmap number
     * @return check result
     */
    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        boolean blRet = false;
        if (!m_bXmlUsedNVRAM) {
            // Not supported
            return blRet;
        }
        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return blRet;
        }

        // Each entry occupies 5 elements, the bitmap number first
        for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i = i + 5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                blRet = true;
                break;
            }
        }

        return blRet;
    }

    /** !
     * Check existance of NV bitmap and return index number
     * @param iBMPNumber Bitmap number
     * @return Index number of m_aiXMLRelationKeycodeBitmapNumber
     */
    protected int getNVImageIndex(int iBMPNumber) {
        int iRet = -1;
        if (!m_bXmlUsedNVRAM) {
            // Not supported
            return iRet;
        }
        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return iRet;
        }

        // Returns the start of the matching group, always a multiple of 5 (a match in the second
        // group gives 5), or -1 when NVRAM is unused, the table is null or empty, or nothing
        // matches.
        for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i = i + 5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                iRet = i;
                break;
            }
        }

        return iRet;
    }

    /** !
     * Obtain the Possibility of REC ruled line drawing
     * @throws JposException Not executing open
     * @return Result
     */
    @Override
    public int getCapRecRuledLine() throws JposException {
        final int iStationIndex = 0;

        this.checkOpen();

        int iResult = this.getCapRuledLine(iStationIndex);

        return iResult;
    }

    /** !
     * Obtain the Possibility of SLP ruled line drawing
     * @throws JposException Not executing open
     * @return Result
     */
    @Override
    public int getCapSlpRuledLine() throws JposException {
        this.checkOpen();

        // The slip capability follows the current slip selection, not a fixed index.
        int iSlipSelection = ((PrinterCommonProperties)this.m_objProperties).getSlipSelection();
        int iResult = this.getCapRuledLine(iSlipSelection);

        return iResult;
    }

    /** !
     * Obtain the Possibility of DRAW ruled line drawing
     * @param  iStationIndex detailed station
     * @return result
     */
    protected int getCapRuledLine(int iStationIndex) {
        // Obtain the potential of specified station
        int iResult = ((PrinterCommonProperties)this.m_objProperties).getCapStnRuledLine(iStationIndex);
        // When the station does not exist, it returns 0
        if ( !(((PrinterCommonProperties)this.m_objProperties).getCapStnPresent(iStationIndex)) ) {
            // An absent station reports 0 even if its ruled-line capability is set.
            iResult = 0;
        }

        return iResult;
    }

    /** !
     * Ruled line drawing
     * @param iStation    station to be drawn
     * @param strPositionList detailed coordinate point to draw a ruled line
     * @param iLineDirection Drawing direction
     * @param iLineWidth Line width
     * @param iLineStyle Line style
     * @param iLineColor Line color
     * @exception JposException Other exceptions
     */
    @Override
    public void drawRuledLine(
            int iStation, String strPositionList, int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor)
            throws JposException {
        checkOpenClaimEnable();
        // Its return value is not used; any exception it throws comes before the ones below. The
        // method never completes normally: station 1 gives 1004, any other station 1003.
        this.getStationIndex(iStation);
        if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }
        else {
            // When not supporting
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }
    }

    /** !
     * Aztec process
     *
     * @return Option Information
     */
    protected Object createOptionalInfoAztec() {
        int[] iaOptionalInfo = new int[2];
        // Order matters to the reader of this array: compact mode first, then error correction.
        iaOptionalInfo[0] = m_iXMLAztecCombactMode;
        iaOptionalInfo[1] = m_iXMLAztecErrorCorreaction;
        return iaOptionalInfo;
    }

    /** !
     * Datamatrix process
     *
     * @param iWidth   width
     * @param iHeight  height
     * @return Option Information
     */
    protected Object createOptionalInfoDatamatrix(int iWidth, int iHeight) {
        int iDatamatrixtype = 0;
        // Type 1 only when wider than tall; equal sides give 0.
        if ( iWidth > iHeight ) {
            iDatamatrixtype = 1;
        }

        int[] iaOptionalInfo = new int[1];
        iaOptionalInfo[0] = iDatamatrixtype;
        return iaOptionalInfo;
    }

    /** !
     * QRCode process
     *
     * @return Option Information
     */
    protected QRCodeOptionalInfo createOptionalInfoQRCode() {
        QRCodeOptionalInfo objOptionalInfo = new QRCodeOptionalInfo();
        objOptionalInfo.setErrorCorrection(m_iXMLQRCodeErrorCorrection);
        return objOptionalInfo;
    }

    /** !
     * PDF417 process
     *
     * @return Option Information
     */
    protected PDF417OptionalInfo createOptionalInfoPDF417() {
        PDF417OptionalInfo objOptionalInfo = new PDF417OptionalInfo();
        // Values are passed as they stand, including the -1 defaults when none were set.
        objOptionalInfo.setErrorCorrection(m_iXMLPDF417ErrorCorrection);
        objOptionalInfo.setCompactMode(m_iXMLPDF417CompactMode);
        objOptionalInfo.setColumnCount(m_iXMLPDF417ColumnCount);
        objOptionalInfo.setRowCount(m_iXMLPDF417RowCount);
        objOptionalInfo.setHeight(m_iXMLPDF417Height);
        return objOptionalInfo;
    }

}
