package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import java.util.Arrays;
import java.lang.reflect.Method;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PDF417OptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.QRCodeOptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import java.util.StringTokenizer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProgressEvent;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.DirectIOEvent;
import jpos.events.StatusUpdateEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;

/**
 * Abstract base for the POS printer service. It implements POSPrinterService114 together with the
 * response, initialization, state and firmware listener interfaces, so a single object receives
 * all of those callbacks. open and close are synchronized on the instance, so they never overlap
 * with each other or with other synchronized methods of the same object.
 */
public abstract class CommonPrinterService
extends CommonService
implements
BaseAccessToService,
PrinterResponseListener,
PrinterInitializeListener,
StateListener,
POSPrinterService114,
BaseNotifyFirmProcess,
BaseFirmEventListener {

	/** Use XML parser object. */
	protected XMLParser m_objXMLParser = null;
	/** Use XML operator object. */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	/** Serial property family structure. */
	protected PortInitStruct m_objPortInitStruct = null;
	/* OS  Prot        Class [Control parts]
	 *         Serial  SerialPort
	 *         LPRPort LPRSocket
	 *         USBPort USBPort
	 ************************************************************/
	/** Use port object. */
	protected BasePortControl m_objPort = null;
	/** Device Attribute(static) */
	protected BasePrinterSetting m_objDeviceSetting = null;
	/** Device Attribute */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/** Station Attribute */
	protected BaseStationSetting m_aobjStationSetting[] =	{null,null,null,null,null};
	/** Device Status */
	protected BasePrinterState m_objConfirmState = null;
	/** Print Command Setting and Control */
	protected BaseCommandSetter m_aobjCommandSetter[] = {null,null,null};
	/** Structure of the printer capability */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	/** Transaction Print Operator */
	protected BaseTransactionPrint m_aobjTransactionPrint [] = {null,null,null};
	/** Rotate Print Operator */
	protected BaseRotatePrint m_aobjRotatePrint [] = {null,null,null};
	/** Page Mode Operator */
	protected BasePageMode m_aobjPageMode [] = {null,null,null};
	/** Data Receive Controller */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	/* OS  Port        Class [Control parts]
	 *         Serial  SerialControl
	 *         LPRPort LPRPrintThread
	 *         USBPort USBControl
	 ************************************************************/
	/** Print data output classes. */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	/** Asynchronous data queue. */
	protected AsyncDataQueue m_objDataQueue = null;
	/** Asynchronous thread. */
	protected AsyncThread m_objAsyncThread = null;
	/** Printer initialization classes 1st instance. */
	protected BasePrinterInitialization m_objPrinterInit = null;
	/** JPOS & UPOS Exception Generator Class */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	/** NV Image control classes */
	protected NVImageControl m_objNVControl = null;
	/** Download image data keep structure */
	protected ImageDataStruct m_aobjImageDataStruct[] = {null,null,null};
	/** Use Image data command control structure */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	/** Use class of image control a factory */
	protected ImageControlFactory m_objImageControlFactory = null;
	/** Use object of download image data */
	protected BaseSetBitmap m_aobjSetBitmap[] = {null,null,null};
	/** Use statistical information of our understanding. */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/** It enables download send. */
	protected int	m_iDownloadFreeSize = 0;
	/** Variables to obtain the response results. */
	protected byte[]	m_abyResponseData = null;
	/** Application specified barcode type */
	protected HashMap m_aMapBarCodeType[] = {null,null,null};
	/** Save property when PrintBarCode */
	protected HashMap m_objInternalCharList = null;
	/** Object when error is generated */
	protected Object m_objWaitErrorResponse = new Object();
	/** saved error response  */
	protected int m_iErrorResponse = -1;
	/** Code 128 formats specified by the user */
	protected int m_iCode128Type = 0;
	/** Enabled Auto */
	protected boolean m_bCode128AutoEnabled = false;
	/** Character set conversion table value setting value  */
	protected int m_iBinaryConversion = 0;
	/** Value of ultraviolet transmittance emphasized slip (sVutThickProportion) */
	protected int m_iSlipEmphasis = -1;
	/** Currently selected slip station */
	protected int m_iCurrentSlipIndex = 1;
	/** 0x00000000; Additional features */
	protected int m_iSupportFunction = 0;
	/** cancel slip control */
	protected volatile boolean m_bCancelSlip = false;
	/** Perform error clearance & inspect in the printer */
	protected volatile boolean m_bClearError = false;
	/** Initialize command */
	protected byte[] m_abyInitializeCommand = null;
	/** Number of printers reset process */
	protected int m_iResetCounter = 0;
	/** Number of failed claim processing that are executed internally */
	protected int m_iClaimErrorCount = 0;

	/** Time of the last DirectIO output */
	protected long m_lDirectIOOutputTime = 0;
	/** DirectIO event timeout (milliseconds) */
	protected long m_iXMLDirectIOEventTimeout = 5000;
	/** Whether a response command is created */
	protected boolean m_bCreateResponseCommand = false;
	/** Line end print mode */
	protected boolean m_bAppendLF = false;
	/** First initialize memory switch for firmware recovery flag */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	/** Firmware Download support */
	protected boolean m_bCapFirmwareSupport = false;
	/** Build-in Buzzer inspection function availability setting value */
	protected boolean m_bSupportBuzzer = false;
	/** Details of the selected station */
	protected int m_iLastSelectStation = -1;

	//***********************************
	//[XML settings	Parameters]
	/** Port type */
	protected int m_iXmlPortType					= 0;
	/** Whether statistical function is supported */
	protected boolean m_bXmlSupportStats			= false;
	/** Thread wait when you initialize */
	protected int m_iXmlInitThreadTime				= 1000;
	/** jpos Compatible */
	protected int m_iXmlJposCompatible				= 0;
	/** Full path filename of printer setting file */
	protected String m_strXmlConfigFile					= "";
	/** Timeout Period of Response  On Startup Process (millisecond)  */
	protected int m_iXmlInitializeResponseTimeout	= 1000;
	/** Valid/Invalid Memory Switch Reading Process  */
	protected int m_iXmlMemorySwitch				= 0;
	/** TYPEOFCLASS An early output in the case of printer detected error */
	protected int m_iXmlOutputErrorOption			= 0;
	/** Change the behavior of each process to EndAsync  */
	protected int m_iXmlOutputCompleteType			= 2;
	/** Number of allowed asynchronous processing */
	protected int m_iXmlAsyncProcessingSize			= 2;
	/** Set CSV that printed as two-byte character */
	protected int m_iXmlTwoByteCharacter			= 0;
	/** Printer receipt paper width */
	protected int m_iXmlRecPaperSize				= 80;
	/** Printer can use two colour printing? */
	protected boolean m_bXmlTwoColor				= false;
	/** Custom1 colour assign color value */
	protected int m_rgbXmlCustom1Color				= 0;
	/**Outputting the half-tone setting value of image */
	protected int m_iXmlHalftone					= 0;
	/** Whether NV Graphic is used? */
	protected boolean m_bXmlUsedNVRAM				= false;
	/** Use of NVImage memory */
	protected int m_iXmlNVRAMLevel					= 1;
	/** Slip Close command (ESC/POS command) is ejected? */
	protected boolean m_bXmlSlpReverseEject			= false;
	/** Use International Character Set? */
	protected boolean m_bXmlUsedInterCharacterSet			= false;
	/** Response monitoring internal wait Timeout Period */
	protected long m_lXmlTransmitTimeout			= 30000;
	/** Slip clump time (unit 0.1 sec) */
	protected int m_iXmlSlipClampTime				= 0;
	/** Firmware Download Support ? */
	protected boolean m_bXmlSupportFirmware			= false;
	/** Firmware Progress Range */
	protected int m_iXmlFirmProgressRange			= 0;
	/** Output firmware downloading log ? */
	protected boolean m_bXmlFirmRecordLog					= false;
	/** Generate firmware update all progress events? */
	protected boolean m_bXmlFirmNotifyAllProgressEvents	= false;
	/** Firmware log files for output FullPath Name saved */
	protected String m_strXmlFirmLogFileName				= null;
	/** Firmware log file size for output */
	protected int m_iXmlFirmLogFileSize			= 0;
	/** Preservation buffer size at firmware transformation (KB) */
	protected int m_iXmlOutputBufferSize			= 62;
	/** Build-in Buzzer function in your printer supported */
	protected boolean m_bXmlSupportBuzzer			= false;
	/** Maximum size of image to be transferred to a printer <byte> */
	protected int m_iXmlDisplayMaxImageSize			= -1;
	/** Minimum barcode module element size */
	protected int[] m_aiBarcodeMinimumModuleElement = {0,0,0};

	//[Assembly Parameters]
	/** Use response analysis class name */
	protected String m_strXmlResAnalyzeClass		= null;
	/** A print data output class name  */
	protected String m_strXmlOutputClass			= null;
	/** Class name of asynchronous thread */
	protected String m_strXmlAsyncThreadClass		= null;
	/** Use JPOS & UPOS class name of exception generator */
	protected String m_strXmlExceptionClass				= null;
	/** Use printer initialization class name */
	protected String m_strXmlInitClass				= null;
	/** Use print command setting class name */
	protected String m_strXmlCmdSetClass			= null;
	/** Use regular print control class name */
	protected String m_strXmlNormalClass			= null;
	/** Transaction- class name  */
	protected String m_strXmlTransClass				= null;
	/** Rotate Print control class name */
	protected String m_strXmlRotateClass			= null;
	/** Page Mode control class name */
	protected String m_strXmlPageModeClass			= null;
	/** Print Command Setting Class */
	protected String[] m_astrXmlCmdSetClass			= {null,null,null};
	/** Regular print control class */
	protected String[] m_astrXmlNormalClass			= {null,null,null};
	/** Transaction Print Control Class */
	protected String[] m_astrXmlTransClass			= {null,null,null};
	/** Rotate Print control class */
	protected String[] m_astrXmlRotateClass			= {null,null,null};
	/** Page Mode Control Class */
	protected String[] m_astrXmlPageModeClass		= {null,null,null};
	/** Statistical information class name */
	protected String m_strXmlStatisticsClass		= null;
	/** Firmware information class name */
	protected String m_strXmlFirmwareClass			= null;

	/** Use response analysis class Assembly */
	protected String m_strXmlResAnalyzeClassAssem	= null;
	/** Class assembly for print data output */
	protected String m_strXmlOutputClassAssem		= null;
	/** A class assembly of Asynchronous thread */
	protected String m_strXmlAsyncThreadClassAssem	= null;
	/** Use JPOS & UPOS class assembly of exception generator */
	protected String m_strXmlExceptionClassAssem	= null;
	/** Use printer initialization class assembly */
	protected String m_strXmlInitClassAssem			= null;
	/** Use print command setting class assembly */
	protected String m_strXmlCmdSetClassAssem		= null;
	/** Use regular print control class assembly */
	protected String m_strXmlNormalClassAssem		= null;
	/** Transaction class assembly  */
	protected String m_strXmlTransClassAssem		= null;
	/** Rotate Print Control class assembly */
	protected String m_strXmlRotateClassAssem		= null;
	/** Page Mode control class assembly */
	protected String m_strXmlPageModeClassAssem		= null;
	/** Print Command Setting Class Assembly */
	protected String[] m_astrXmlCmdSetClassAssem	= {null,null,null};
	/** Regular Print Control Class Assembly */
	protected String[] m_astrXmlNormalClassAssem	= {null,null,null};
	/** Transaction Print Control Class Assembly */
	protected String[] m_astrXmlTransClassAssem		= {null,null,null};
	/** Rotate Print Control Class Assembly */
	protected String[] m_astrXmlRotateClassAssem	= {null,null,null};
	/** Page Mode Control class assembly */
	protected String[] m_astrXmlPageModeClassAssem	= {null,null,null};
	/** Statistical information class assembly */
	protected String m_strXmlStatisticsClassAssem	= null;
	/** Firmware information class assembly */
	protected String m_strXmlFirmwareClassAssem		= null;

	// Image mode
	/** Image data-type initial value */
	public static int imageDataType = 0;

	// UPOS
	protected BasePrinterInitialization m_objPrinterPreInit = null;

	protected boolean m_bInitialized = false;

	/** Is the device currently enabled? */
	protected boolean m_bDuringDeviceEnabled = false;

	protected boolean m_bStatusUpdateDone = false;

	/** Whether to notify the initial Status update Event. */
	protected boolean m_bInitNotifyStatusUpdate = false;

	/** Print Mode */
	public static boolean m_setBitmap = false;
	/** Bitmap number */
	public static int m_bitmapNumber = 0;
	/** Horizontal Character count per line  */
	protected String m_strXmlRecCharactersPerLine = "";
	/** Horizontal Character count per line  */
	protected String m_strXmlSlipCharactersPerLine = "";
	/** Receipt Vertical Line Spacing */
	protected int m_iXmlRecLineSpacing = -1;
	/** Slip Vertical line spacing */
	protected int m_iXmlSlipLineSpacing = -1;
	/** Initial value for character set */
	protected int m_iXmlDefaultCodePage = -1;



	/** the extended font of code page */
	protected String m_strXMLExFontCodePage = null;
	/** the extended font of baseline */
	protected String m_strXMLExFontBaseLine = null;
	/** the extended font of count of characters per line */
	protected String m_strXMLExFontCount = null;
	/** the extended font of height */
	protected String m_strXMLExFontHeight = null;
	/** the extended font of width */
	protected String m_strXMLExFontWidht = null;
	/** the extended font of line feeding */
	protected String m_strXMLExFontLineFeed = null;
	/** the extended font of count of registered */
	protected String m_strXMLExFontRegistered = null;
	/** the extended font of use station */
	protected String m_strXMLExFontStation = null;
	/** ExtentionFontHelper object */
	protected ExtentionFontHelper m_objExFontHelper = null;
	/** Gradation value */
	protected int m_iGradationType = 0;
	/** Abort flag control */
	protected volatile boolean m_bMelodyStop = false;
	/** Melody Control Parameter */
	protected int[][] m_iMelodyParameter = null;
	/** Rotational printing support is supported */
	protected boolean m_bIsSlipRotateFontType = false;
	/** Slip print rotation font type number */
	protected int m_iSlipRotateFontType = 0;
	/** Endorse font type specification functions available */
	protected boolean m_bEndorseFont = false;
	/** Horizontal Character count per line  */
	protected String m_strXmlEndorseCharactersPerLine = "";
	/** Endorse Vertical Line Spacing */
	protected int m_iXmlEndorseLineSpacing = -1;
	/** USB serial compatible */
	protected boolean m_bUSBSerialCompatible = false;
	/** Function setting for USB serial compatibility */
	protected boolean m_bIsFunction_USBSerialCompatible = false;
	/** Bar Code Symbology */
	protected int m_iBarCodeSymbology = 0;

	/** Is it currently state that enables offline command execution? */
	protected boolean m_bOfflineCommandExecuteSetting = false;

	/** Whether the Offline command is running */
	protected boolean m_bOfflineCommandExecute = false;

	/** Select Receipt Font A B value of cache */
	protected int m_iSelectRecFontAB = 0;

	/** Slip paper selection method */
	protected int m_iSlipPaperType = 2;
	/**  Is the paper selection slip paper function displayed when already open a slip */
	protected boolean m_bSelectSlipPaperFunc = false;

	/// The default value of internationalCharacterSetMatchUnicodeModule property
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	/// Parameter [Advanced Settings: barcode CODE128 the compact mode of printing]
	protected int m_iXMLCode128CompactPrintMode			= 0x0000;
	/// Parameter [Advanced Settings: Set CODE128 automatic] */
	protected int m_iXMLEnabledCode128Auto				= 0x0000;
	/// Parameter [Advanced Settings: Set bar code GS1-128 FNC1-GS substitution]
	protected boolean m_bXMLGS1128GSReplace				= false;
	/// Parameter [Advanced Settings: QRCODE Error correction level setting]
	protected int m_iXMLQRCodeErrorCorrection			= 0x0000;
	/// Parameter [Advanced Settings: PDF417 error correction level]  */
	protected int m_iXMLPDF417ErrorCorrection			= -1;
	/// Parameter [Advanced Settings: PDF417 of the compact mode]  */
	protected int m_iXMLPDF417CompactMode				= -1;
	/// Parameter [Advanced Settings: PDF417 column count] */
	protected int m_iXMLPDF417ColumnCount				= -1;
	///Parameter [Advanced Settings: PDF417 row count]  */
	protected int m_iXMLPDF417RowCount					= -1;
	/// Parameter [Advanced Settings: height setting of PDF417 module element]  */
	protected int m_iXMLPDF417Height					= -1;
	/// Parameter [Advanced Settings: high image quality printing] */
	protected boolean m_bXMLHighQualityImagePrint		= false;
	/// Bitmap number and Key code correspondence */
	protected int[] m_aiXMLRelationKeycodeBitmapNumber	= null;

	/// Parameter [Advance Settings: Set up Barcode Large the Module Size]
	protected boolean m_bXMLBarcodeLargerModuleSize 	= false;

	/// Parameter [Advance Settings: Set whether or Not Compress the data volumes of image data]
	protected boolean m_bXMLBarcodeCompression			= false;

	/// Parameter [Advance Settings: Setting whether to perform compulsive characters substitution at the time of international character set methods Failure]
	protected boolean m_bXMLForceCharacterReplace 		= true;

	/// Object to control the international character set methods
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/// Parameter [Advance Settings: Set Aztec error correction level]
	protected int m_iXMLAztecErrorCorreaction 			= 23;

	/// Parameter [Advance Settings: Set Aztec Compact Mode]
	protected int m_iXMLAztecCombactMode				= 0x0000;

	/// Journal support (CSTM)
	protected boolean m_bEJSupported					= false;
	/// Is Logging Contents of Journal	 */
	protected boolean m_IsWriteToEJ					= false;


	/** Make it possible to set the settings of multi-interface print **/
	protected boolean m_bXmlMultiInterfacePrinting = false;


	/// Parameter [Advanced Settings: Port control factory class] */
	protected String m_strXmlPortControlFactoryClass = null;

	/// Parameter [Advanced Settings: Port control factory class assembly] */
	protected String m_strXmlPortControlFactoryClassAssem = null;

	/// UPOS compatible mode */
	protected boolean m_bCompatibleMode = false;

	/// Information for the response of the Asb command */
	protected int m_iASBResponse = 0;


	/// Information for the response of the power management command */
	protected int m_iPowerResponse = 0;


	/// Printer status structure */
	protected PrinterStateCapStruct m_objPrinterStateCapStruct = null;

	/// Battery Mode support Flag */
	protected int m_iXmlBatteryMode = 0;

	//Method From POSPrinter「open」

	/**
	 * Initialize Settings for the PosPrinter object
	 *
	 * @param strLogicalName A String having the logic device's name.
	 * @param cb Set the EveneCallbacks.
	 * @exception JposException Service control The error is detected.
	 */
	public synchronized void open(String strLogicalName,EventCallbacks cb) throws JposException {
		 // Runs before every other step. The catch at the end of open relies on serviceClose to
		 // undo it if a later step fails.
		 serviceOpen(strLogicalName,cb,3);

		// m_bCompatibleMode is true only when m_strUPOSSpec is exactly "true". The comparison is
		// case-sensitive, so "TRUE" or "True" leaves compatible mode off.
		m_bCompatibleMode = m_strUPOSSpec.equals("true");

		 // Start the open sequence
		 initializeServiceSetting();    // Setting Service library
		 // Class configuration must finish before the port type check and createCommInstance,
		 // which come next.
		 initializeClassSetting();    // Class configurations

		 // Port type 6 is not supported on Linux
		String strOS = System.getProperty("os.name");
		// os.name must match "Linux" exactly. This check reads m_iXmlPortType, so it has to stay
		// after the settings steps above and before createCommInstance builds the port objects.
		if(strOS.equals("Linux")){
			if(m_iXmlPortType == 6){
				// JPOS_E_ILLEGAL with extended code 1003. This throw happens after serviceOpen and
				// is not covered by the serviceClose in the catch further down.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}
		}

		 // Port objects are created only after the Linux port type check has passed.
		 createCommInstance();         // Create the port operated objects instead
		 // The unicode control is set up right after the port objects and before the command
		 // instances. close deletes it just before deleteCommandInstance.
		 initializeUnicodeControl();  // Create an object to control the unicode

		 // Command instances are created before the properties are initialized, and deleted after
		 // the image objects in close.
		 createCommandInstance();       // Create a print command-related instances
		 initializeProperties();     // Initialize lots of property
		 // Runs after initializeProperties, so the extension font's common settings apply on top
		 // of the base property values.
		 initializeCommonPropertiesByExtentionFont();	// Initializing of common features of the font extension function

		 //--- Parameter analysis in the printer supported functions
		 initializeFirmware();       // Parameter settings associated with  Firmware download function
		 // Basic command settings follow the firmware parameter settings and come before the
		 // extension font step that builds on them.
		 initializeUsingCommand();   // Basic Command Settings
		 // Pairs with initializeUsingCommand above. The extension font settings that depend on the
		 // basic command settings come after them.
		 initializePropertiesByExtentionFont();	// Extension of font function initialization

		 //--- Setting the image
		 initializeImageSetting();   // Image settings instance

		 setSupportCheckHealth(7);
		 // The check health dialog uses the service title, an instruction line, the flag true and
		 // the button label "Print".
		 super.configCheckHealthDialog("POSPrinter Service",
					   "Click [Print] button.",
					   true,
					   "Print");

		 //--Printer status and initialization
		 // checkHealth is based on this property, then do not move ...
		 resetDefaultStation();

		 // Any exception from these three steps, including a NumberFormatException from parseInt,
		 // ends the open here. serviceClose undoes serviceOpen before the error reaches the
		 // caller, and the event thread below is never started.
		 try{
			//Get the version of supported
			String strSOVersion = m_objXMLDeviceInfo.getValue("POSPrinterVersion","ServiceObjectVersion");
			// ServiceObjectVersion must be a plain decimal integer. A missing or non-numeric value
			// makes parseInt throw, and open fails through the catch below.
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

			// DeviceDesc comes from m_objEntry, while the updated year comes from the XML device
			// info. Both go into createDeviceDescription.
			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String  strUpdated = m_objXMLDeviceInfo.getValue("POSPrinterVersion","UpdatedYear");
			createDeviceDescription(strDeviceDesc,strUpdated);
		 }catch(Exception ex){
			serviceClose();
			// The original exception is kept as the cause and its message is reused. The error
			// code is -1, not one of the JposConst codes.
			throw new JposException(-1,ex.getMessage(),ex);
		 }

		 // Reached only when every earlier step succeeded, so a failed open never starts the event
		 // thread.
		 startEventThread();

		 // The state becomes JPOS_S_IDLE only as the last step. If open throws, the state is not
		 // set here.
		 m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * The PosPrinter object close processing
	 *
	 * @exception JposException Service control The error is detected.
	 */
	@Override
	public synchronized void close() throws JposException{
		// An unopened service fails here, before anything is released or deleted.
		checkOpen();

		// A claimed device is released first, so the claim is given up while its port, command and
		// image instances still exist.
		if (m_objProperties.getClaimed()) {
			release();
		}

		// Ends the APM process
		NativeAdditionalProcessingModule.terminateAPM();

		// Teardown runs in roughly the reverse order of open. Page mode, bitmap and image objects
		// go first, then the unicode control, command instances, firmware and properties, and the
		// port objects last. Keep deleteCommInstance after the objects that print through the
		// port.
		deletePageModeInstance();
		deleteSetBitmapInstance();
		deleteImageCommandStruct();
		deleteImageDataStruct();
		deleteUnicodeControl();
		deleteCommandInstance();
		deleteFirmware();
		deletePropInstance();
		deleteCommInstance();
		deleteOtherInstance();

		// The event thread is stopped only after all instances are deleted. serviceClose stays
		// last, mirroring serviceOpen as the first step of open.
		stopEventThread();
		// Closes the service that serviceOpen opened, as the final step of close.
		serviceClose();
	}

    /**
     * Resets the XML-derived settings to defaults, then overrides them from m_objEntry. Apart from
     * the three mandatory keys, a missing or unreadable entry is ignored and the default stays;
     * fields not reset here keep their value from a previous call.
     */
    protected void initializeServiceSetting() throws jpos.JposException {
        m_iXmlPortType = 0;
        m_iXmlInitializeResponseTimeout = 1000;
        m_iXmlMemorySwitch = 0;
        m_iXmlOutputErrorOption = 0;


        m_iXmlOutputCompleteType = 2;
        m_iXmlAsyncProcessingSize = 2;
        m_iXmlTwoByteCharacter = 0;
        m_iXmlRecPaperSize = 80;
        m_bXmlTwoColor = false;
        m_rgbXmlCustom1Color = 0x00000000;
        m_iXmlHalftone = 0;
        m_strXmlRecCharactersPerLine = "";
        m_strXmlSlipCharactersPerLine = "";
        m_bXmlUsedNVRAM = false;
        m_iXmlNVRAMLevel = 1;
        m_bXmlSlpReverseEject = false;
        m_bXmlUsedInterCharacterSet = false;
        m_lXmlTransmitTimeout = 30000L;
        m_bXmlSupportStats = false;
        m_iXmlInitThreadTime = 1000;
        m_bXmlSupportFirmware = false;
        // These firmware reset values differ from the field initializers (range 10, logging and
        // all-progress events on, "Firmware.log", size 1000), and the catch blocks below fall back
        // to the same values.
        m_iXmlFirmProgressRange = 10;
        m_bXmlFirmRecordLog = true;
        m_bXmlFirmNotifyAllProgressEvents = true;
        m_strXmlFirmLogFileName = "Firmware.log";
        m_iXmlFirmLogFileSize = 1000;
        m_bXmlSupportBuzzer = false;
        m_strXmlEndorseCharactersPerLine = "";

        m_iXmlBatteryMode = 0;
        // Index 0 is receipt, 1 slip and 2 journal, matching the keys read below.
        Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);


        try
        {
            // DirectIOEventTimeout is not in the reset block above, so on failure it keeps its
            // prior value, 5000 at first.
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        }
        catch (Exception exc)
        {
        }

        // ConfigurationFile, PhysicalDevice and PortType are mandatory: a missing one aborts with
        // JPOS_E_NOSERVICE (104), and fields assigned before that point keep their new values.
        try
        {
            m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception exc)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Only 1 touches m_bCompatibleMode, and nothing here sets it back to false; other values
        // clear just the multi-interface flag, and a missing key leaves both unchanged.
        try
        {
            int iXmlMultiInterfacePrinting = m_objEntry.getIntValue("MultiInterfacePrinting");
            switch (iXmlMultiInterfacePrinting)
            {
            case 1:
                m_bCompatibleMode = true;
                m_bXmlMultiInterfacePrinting = true;
                break;
            default:
                m_bXmlMultiInterfacePrinting = false;
                break;
            }
        }
        catch (Exception exc)
        {
        }
        try
        {
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalDevice");
        }
        catch (Exception exc)
        {


            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        try
        {
            m_iXmlPortType = m_objEntry.getIntValue("PortType");
        }
        catch (Exception exc)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        // Port types 3 and 5, or SupportBuzzer true further down, turn buzzer support on; nothing
        // in this method turns it off.
        if( (m_iXmlPortType == 3)
        ||  (m_iXmlPortType == 5)
        ){
            m_bSupportBuzzer = true;
        }
        try
        {
            m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
        }
        catch (Exception exc)
        {
        }
        try
        {
            m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
        }
        catch (Exception exc)
        {

        }

        try
        {
            m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
        }
        catch (Exception exc)
        {

        }


        try
        {
            m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
        }
        catch (Exception exc)
        {
        }

        // AsyncProcessingSize is read only for OutputCompleteType 2, which is also the default
        // when that key is missing; any other type forces 1. For example OutputCompleteType 1 with
        // AsyncProcessingSize 4 gives 1.
        if (m_iXmlOutputCompleteType == 2)
        {
            try
            {
                m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
            }
            catch (Exception exc)
            {
                m_iXmlAsyncProcessingSize = 2;
            }
        }
        else
        {
            m_iXmlAsyncProcessingSize = 1;
        }
        try
        {
            m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
        }
        catch (Exception exc)
        {
        }

        // Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal; a missing or
        // unparsable value falls back to 0x00FF0000. Without two colors the value is forced to 0.
        if (m_bXmlTwoColor)
        {
            try
            {
                m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color")).intValue();
            }
            catch (Exception exc)
            {
                m_rgbXmlCustom1Color = 0x00FF0000;
            }
        }
        else
        {
            m_rgbXmlCustom1Color = 0;
        }

        try
        {
            m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
        }
        catch (Exception exc)
        {
        }

        // NVRAMControlLevel is read only when NVRAM is used; otherwise, or when the key is
        // missing, the level is 1.
        if (m_bXmlUsedNVRAM)
        {
            try
            {
                m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
            }
            catch (Exception exc)
            {
                m_iXmlNVRAMLevel = 1;
            }
        }
        else
        {
            m_iXmlNVRAMLevel = 1;
        }

        try
        {
            m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
        }
        catch (Exception exc)
        {
        }

        // POSPrinterSlpClampTime wins; DefaultSlpClampTime is tried only when it is missing, and
        // if both are missing the value from before this call stays, since it is not reset above.
        try
        {
            m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        }
        catch (Exception exc)
        {
            try
            {
                m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
            }
            catch (Exception exc2)
            {
            }
        }

        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception exc) {
            m_bXmlSupportFirmware = false;
        }
        // The capability mirrors the XML flag and is false when SupportFirmware is missing.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        try {
            m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception exc) {
            m_iXmlFirmProgressRange = 10;
        }

        try {
            m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception exc) {
            m_bXmlFirmRecordLog = true;
        }

        try {
            m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception exc) {
            m_bXmlFirmNotifyAllProgressEvents = true;
        }

        try {
            m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception exc) {
            m_strXmlFirmLogFileName = "Firmware.log";
        }

        try {
            m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception exc) {
            m_iXmlFirmLogFileSize = 1000;
        }

        try
        {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        }
        catch (Exception exc)
        {
        }

        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception exc) {
        }
        if(m_bXmlSupportBuzzer) {
            m_bSupportBuzzer = true;
        }

        try {
            m_iXmlBatteryMode = m_objEntry.getIntValue("BatteryMode");
        } catch (Exception exc) {
        }

        try {
            m_aiBarcodeMinimumModuleElement[2] =
                    m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[2] = 0;
        }

        try {
            m_aiBarcodeMinimumModuleElement[0] =
                    m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[0] = 0;
        }

        try {
            m_aiBarcodeMinimumModuleElement[1] =
                    m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[1] = 0;
        }
        try {
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        } catch (Exception exc) {
        }

        // 1 clears and 2 sets the endorsement font flag; other values and a missing key leave it
        // unchanged.
        try
        {
            int iTemp = m_objEntry.getIntValue("EndorseFontMode");
            switch (iTemp)
            {
                case 1:
                    m_bEndorseFont = false;
                    break;

                case 2:
                    m_bEndorseFont = true;
                    break;

                default:
            }
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
        }
        catch (Exception exc)
        {
        }


        // Compatibility needs this key true, PortType 2 and m_bIsFunction_USBSerialCompatible
        // already true before this call, since this method never sets that flag. A missing key
        // keeps the previous value.
        try
        {
            boolean bRet = m_objEntry.getBooleanValue("Upos.USB_Serial");
            if (bRet && m_iXmlPortType == 2)
            {
                if (m_bIsFunction_USBSerialCompatible)
                {
                    m_bUSBSerialCompatible = true;
                }
                else
                {
                    m_bUSBSerialCompatible = false;
                }
            }
            else
            {
                m_bUSBSerialCompatible = false;
            }
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception exc)
        {
        }

        // Only 1 and 2 are accepted; any other value keeps the current type, 2 at first.
        try
        {
            int iTemp = m_objEntry.getIntValue("SlipPaperType");

            switch (iTemp)
            {
                case 1:
                    m_iSlipPaperType = 1;
                    break;

                case 2:
                    m_iSlipPaperType = 2;
                    break;
                default:
            }

        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        }
        catch (Exception exc)
        {
        }
        // Modes 1 and 2 also force m_iCode128Type to 2; 3 and 4 are stored without touching it;
        // any other value is stored as 0. m_iCode128Type is never set back here, and a missing key
        // leaves the mode unchanged.
        try
        {
            m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
            switch (m_iXMLCode128CompactPrintMode)
            {
                case 1:
                case 2:
                    m_iCode128Type = 2;
                    break;
                case 3:
                case 4:
                    break;
                case 0:
                default:
                    m_iXMLCode128CompactPrintMode = 0;
                    break;

            }
        }
        catch (Exception exc)
        {
        }

        // Only 0, 1 and 2 are kept; any other value or a missing key gives 0.
        try {
            m_iXMLEnabledCode128Auto = m_objEntry.getIntValue("EnabledCode128Auto");
            switch (m_iXMLEnabledCode128Auto)
            {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    m_iXMLEnabledCode128Auto = 0;
                    break;
            }
        }catch(Exception e){
            m_iXMLEnabledCode128Auto = 0;
        }


        try
        {
            int iReplace = m_objEntry.getIntValue("GS1-128GSReplace");
            switch (iReplace)
            {

                case 1:
                    m_bXMLGS1128GSReplace = true;
                    break;
                case 0:
                default:
                    m_bXMLGS1128GSReplace = false;
                    break;

            }
        }
        catch (Exception exc)
        {
            m_bXMLGS1128GSReplace = false;
        }

        try
        {
            // Values outside 0-3, or a missing key, give 0.
            m_iXMLQRCodeErrorCorrection = m_objEntry.getIntValue("QRErrorCorrection");
            if( m_iXMLQRCodeErrorCorrection < 0 ||
                    3 < m_iXMLQRCodeErrorCorrection)
            {
                m_iXMLQRCodeErrorCorrection = 0;
            }

        }
        catch (Exception exc)
        {
            m_iXMLQRCodeErrorCorrection = 0;
        }

        // Accepted ranges are 0-8 and 10-400; 9, negatives and values above 400 leave the current
        // value (initially -1) unchanged instead of resetting it.
        try
        {
            int iXMLPDF417ErrorCorrection = m_objEntry.getIntValue("PDF417ErrorCorrection");

            if (0 <= iXMLPDF417ErrorCorrection && iXMLPDF417ErrorCorrection <= 8)
            {
                m_iXMLPDF417ErrorCorrection = iXMLPDF417ErrorCorrection;
            }
            if (10 <= iXMLPDF417ErrorCorrection && iXMLPDF417ErrorCorrection <= 400)
            {
                m_iXMLPDF417ErrorCorrection = iXMLPDF417ErrorCorrection;
            }
        }
        catch (Exception exc)
        {
        }

        // Only 0 and 1 are applied; anything else keeps the current value.
        try
        {
            int iXMLPDF417CompactMode = m_objEntry.getIntValue("PDF417CompactMode");

            if (iXMLPDF417CompactMode == 0)
            {
                m_iXMLPDF417CompactMode = iXMLPDF417CompactMode;
            }

            if (iXMLPDF417CompactMode == 1)
            {
                m_iXMLPDF417CompactMode = iXMLPDF417CompactMode;
            }
        }
        catch (Exception exc)
        {
        }

        // Values outside 0-90 are ignored and the current value stays, initially -1.
        try
        {
            int iXMLPDF417ColumnCount = m_objEntry.getIntValue("PDF417ColumnCount");

            if (0 <= iXMLPDF417ColumnCount && iXMLPDF417ColumnCount <= 90)
            {
                m_iXMLPDF417ColumnCount = iXMLPDF417ColumnCount;
            }
        }
        catch (Exception exc)
        {
        }

        // Accepts 0 or 3-90; 1, 2 and values above 90 are ignored and the current value stays.
        try
        {
            int iXMLPDF417RowCount = m_objEntry.getIntValue("PDF417RowCount");

            if (iXMLPDF417RowCount == 0)
            {
                m_iXMLPDF417RowCount = iXMLPDF417RowCount;
            }
            if (3 <= iXMLPDF417RowCount && iXMLPDF417RowCount <= 90)
            {
                m_iXMLPDF417RowCount = iXMLPDF417RowCount;
            }
        }
        catch (Exception exc)
        {
        }

        // Values outside 1-8 are ignored and the current value stays, initially -1.
        try
        {
            int iXMLPDF417Height = m_objEntry.getIntValue("PDF417Height");

            if (1 <= iXMLPDF417Height && iXMLPDF417Height <= 8)
            {
                m_iXMLPDF417Height = iXMLPDF417Height;
            }
        }
        catch (Exception exc)
        {
        }

        // 1 enables and any other value disables; a missing key leaves the flag unchanged.
        try
        {
            int iXMLHighQualityImagePrint = m_objEntry.getIntValue("HighQualityImagePrint");
            switch (iXMLHighQualityImagePrint)
            {
                case 1:
                    m_bXMLHighQualityImagePrint = true;
                    break;
                default:
                    m_bXMLHighQualityImagePrint = false;
                    break;
            }
        }
        catch (Exception exc)
        {
        }

        // 1 enables and any other value or a missing key disables.
        try
        {

            int iReplace = m_objEntry.getIntValue("BarcodeLargerModuleSize");
            if (iReplace == 1)
            {
                m_bXMLBarcodeLargerModuleSize = true;
            }
            else
            {
                m_bXMLBarcodeLargerModuleSize = false;
            }
        }
        catch (Exception exc)
        {
            m_bXMLBarcodeLargerModuleSize = false;
        }

        // 1 enables and any other value or a missing key disables.
        try
        {

            int iReplace = m_objEntry.getIntValue("BarcodeCompression");
            if (iReplace == 1)
            {
                m_bXMLBarcodeCompression = true;
            }
            else
            {
                m_bXMLBarcodeCompression = false;
            }
        }
        catch (Exception exc)
        {
            m_bXMLBarcodeCompression = false;
        }

        try
        {
            // Keycode mappings are read only when UsedNVRAM is true; otherwise the array keeps its
            // current value, null at first.
            if (m_bXmlUsedNVRAM)
            {
                String strKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");

                // Comma-separated entries of five colon-separated values; each valid entry is appended.
                String strKeys[] = strKeycode.split(",");
                String strValue[] = null;
                int iValue = 0;
                int aiKeycode1Set[] = new int[5];
                int iIndex = 0;
                int aiBuffer[] = null;

                for (int i=0;i<strKeys.length;i++)
                {
                    strValue = strKeys[i].split(":");

                    // Entries that do not split into exactly five fields are skipped silently;
                    // since j never exceeds 4, j % 5 below always equals j.
                    if (strValue.length == 5)
                    {
                        iIndex = 0;

                        for (int j=0;j<strValue.length;j++)
                        {
                            iValue = 0;
                            // Integer.parseInt does not trim, so a field with spaces or any
                            // non-digit throws; the outer catch then stops all parsing, keeping
                            // entries already appended and dropping the rest.
                            iValue = Integer.parseInt(strValue[j]);

                            if (j % 5 == 0)
                            {
                                // The first field must be 1 to 20 (0x01-0x14); a bad field breaks
                                // out of this entry only, so nothing from it is appended, and
                                // iIndex is reset before the next entry.
                                if (iValue < 0x01 || iValue > 0x14)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 1)
                            {
                                // The second and third fields must lie in 0x20-0x7E; the fourth
                                // and fifth accept any integer.
                                if (iValue < 0x20 || iValue > 0x7e)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 2)
                            {
                                if (iValue < 0x20 || iValue > 0x7e)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 3)
                            {
                            }
                            else if (j % 5 == 4)
                            {
                            }

                            aiKeycode1Set[iIndex++] = iValue;

                            // Reached only after all five fields pass, and the array grows by one
                            // whole entry each time, so its length is always a multiple of 5. For
                            // example "1:65:66:0:0,2:67:68:9:9" gives {1,65,66,0,0,2,67,68,9,9}.
                            if (iIndex == 5)
                            {
                                int iRegByteLen = 0;

                                // This array is not cleared by initializeServiceSetting, so
                                // entries are appended after whatever an earlier call left in it.
                                if (m_aiXMLRelationKeycodeBitmapNumber != null)
                                {
                                    iRegByteLen = m_aiXMLRelationKeycodeBitmapNumber.length;
                                }

                                aiBuffer = new int[iRegByteLen + aiKeycode1Set.length];

                                if (iRegByteLen > 0 )
                                {
                                    System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
                                }

                                // Copying into a fresh buffer keeps the stored array separate from
                                // aiKeycode1Set, which is reused for the next entry.
                                System.arraycopy(aiKeycode1Set, 0, aiBuffer, iRegByteLen, aiKeycode1Set.length);

                                m_aiXMLRelationKeycodeBitmapNumber = aiBuffer;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exc)
        {
        }

		// Only an explicit 0 disables replacement; any other value or a missing key enables it.
		try
		{
			int value = m_objEntry.getIntValue("ForceCharacterReplace");
			if(value==0){
				m_bXMLForceCharacterReplace = false;
			}
			else {
				m_bXMLForceCharacterReplace = true;
			}
		}
		catch (Exception exc)
		{
			m_bXMLForceCharacterReplace =true;
		}

		// A missing key sets -1 rather than keeping the previous value.
		try
		{
			m_iXmlDisplayMaxImageSize = m_objEntry.getIntValue("DisplayMaxImageSize");
		}
		catch (Exception exc)
		{
			m_iXmlDisplayMaxImageSize = -1;
		}

	

        // Values outside 5-95 keep the current value, initially 23.
        try
        {
            int value = m_objEntry.getIntValue("AztecErrorCorrection");
            if(5 <= value
                    && value <= 95)
            {
                m_iXMLAztecErrorCorreaction = value;
            }
        }
        catch (Exception exc)
        {
        }

        // Only 1 is applied, so a configured 0 does not clear a 1 set by an earlier call, because
        // this field is not reset above.
        try
        {
            int value = m_objEntry.getIntValue("AztecCompactMode");
            if(value == 1)
            {
                m_iXMLAztecCombactMode = value;
            }
        }
        catch (Exception exc)
        {
        }
    }

	//==========================================================
	// Initialization
	//==========================================================

	/**
	 * Setting Class to Service Class
	 */
	protected void initializeClassSetting ()
			throws JposException
	{
			// -------------------------------
			// XML Parser
			// -------------------------------
			try {
					//-----------------------------------------
					//	create instance and read XML file
					//-----------------------------------------
					if(m_objXMLParser == null){

							//-------------------------------------
							//	execute XML Parser
							//-------------------------------------
							XMLParser.executeParser(m_strXmlConfigFile);

							//-------------------------------------
							//	create XMLParser instance.
							//-------------------------------------
							m_objXMLParser = new XMLParser();

							//---------------------------------
							//	read XML data
							//---------------------------------
							m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);

					}

					//-----------------------------------------
					//	create XML instance.
					//-----------------------------------------
					if(m_objXMLDeviceInfo == null){
							// Device info is looked up only while the field is still null, so a
							// repeated call reuses the parser and device info from the first call
							// instead of parsing the configuration file again.
							m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
					}

					//-----------------------------------------
					//	get class name
					//-----------------------------------------
					getIOClassName();
					// The IO lookup runs first because it also creates the exception creator. The
					// remaining lookups then read their own sections of the same device info.
					getPortControlFactoryClassName();
					getInitClassName();
					getStateClassName();
					getCommandClassName();
					getImageClassName();
					getBarCodeClassName();
					getStatisticsClassName();
					getFirmwareClassName();

			}catch(JposException e){
					// A JposException from a lookup keeps its own code and message. Any other
					// failure, such as a missing section or a null value, is reported as code 104
					// with the original exception attached.
					throw e;
			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(JposConst.JPOS_E_NOSERVICE,
									0,
									"The information is not described in XML.",
									e
					);
			}

	}

	/**
	 * Get the name of IO class
	 */
	protected void getIOClassName()
			throws JposException
	{
			// Only names that are present but empty are rejected here with code 104. A null value
			// fails on length() with a NullPointerException, which the outer catch turns into code
			// -1 tagged "getIOClassName".
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlResAnalyzeClass    = m_objXMLDeviceInfo.getValue(
									"PrinterIO", "ResponseAnalyzer");

					// The assembly name is read but never checked, so it may be empty.
					m_strXmlResAnalyzeClassAssem  = m_objXMLDeviceInfo.getValue(
									"PrinterIO", "ResponseAnalyzerAssem");

					//-----------------------------------------
					//	based on processing timing,
					//		acquire output class name and
					//		asynchronous class name.
					//-----------------------------------------

					if(m_iXmlOutputCompleteType == 2){
							// Only the exact value 2 takes this branch. Both the output class and
							// the async-thread class come from the same EndPrint or Transmit
							// group, so they always match each other.
							m_strXmlOutputClass          = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintOutput");

							m_strXmlOutputClassAssem     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintOutputAssem");

							m_strXmlAsyncThreadClass     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintAsyncThread");

							m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintAsyncThreadAssem");

					}else{
							m_strXmlOutputClass          = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitOutput");

							m_strXmlOutputClassAssem     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitOutputAssem");

							m_strXmlAsyncThreadClass     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitAsyncThread");

							m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitAsyncThreadAssem");
					}

					//-----------------------------------------
					//	based on exception handling,
					//		acquire class name.
					//-----------------------------------------
					m_strXmlExceptionClass = null;
					// A zero compatibility value selects the Upos key names and any other value
					// selects the Jpos key names. Inside each branch, an error option of zero
					// reads the plain key and any other value reads the Option key.
					if(m_iXmlJposCompatible == 0){
							if(m_iXmlOutputErrorOption == 0){
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposException");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionAssem");

							}else{
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionOption");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionOptionAssem");

							}

					}else{
							if(m_iXmlOutputErrorOption == 0){
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposException");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionAssem");

							}else{
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionOption");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionOptionAssem");
							}
					}

					//-----------------------------------------
					//	check class name
					//-----------------------------------------
					if(m_strXmlResAnalyzeClass.length() == 0){
							// The class names are checked only after all of them have been read.
							// An empty name in the XML therefore stops initialization before
							// anything is instantiated.
							throw new JposException(
											JposConst.JPOS_E_NOSERVICE,
											"The information is not described in XML.");
					}

					if(m_strXmlOutputClass.length() == 0){
							throw new JposException(
											JposConst.JPOS_E_NOSERVICE,
											"The information is not described in XML.");
					}

					if(m_strXmlAsyncThreadClass.length() == 0){
							throw new JposException(
											JposConst.JPOS_E_NOSERVICE,
											"The information is not described in XML.");
					}

					if(m_strXmlExceptionClass.length() == 0){
							throw new JposException(
											JposConst.JPOS_E_NOSERVICE,
											"The information is not described in XML.");
					}

					//-----------------------------------------
					//	instantiate exception class.
					//-----------------------------------------
					try{
							// Any failure is swallowed here: an unknown class, a failed
							// constructor, or a class that is not a BaseUPOSExceptionCreator. The
							// field is not cleared first, so on a repeated call a failure leaves
							// the creator from the earlier call in place.
							m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();
					}catch(Exception e){
							// fall back to the common creator below
					}

					// After this method returns normally, the creator is never null. The common
					// creator is used whenever the configured class could not be created.
					if(m_objUPOSExceptionCreator == null){
							m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
					}


			}catch(JposException e){
					throw e;

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(
									-1,
									"getIOClassName",
									e
					);
			}

	}

	/**
	 * Get the name of initialization class
	 */
	protected void getInitClassName()
			throws JposException
	{
			// Only the initialization class name is mandatory. A null value fails on length() and
			// is wrapped as code -1 tagged "getInitClassName".
			try{

			//-----------------------------------------
			// name
			//-----------------------------------------
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue(
							"PrinterInitialize", "PrinterInitialization");

			// As with the other assembly names, an empty value is accepted.
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue(
							"PrinterInitialize","PrinterInitializationAssem");

			//-----------------------------------------
			//	check class name
			//-----------------------------------------
			if(m_strXmlInitClass.length() == 0){
					throw new JposException(
									JposConst.JPOS_E_NOSERVICE,
									"The information is not described in XML.");
			}

		}catch(JposException e){
				throw e;

		}catch(Exception e){
				//---------------------------------
				//	when error occurred,
				//		throw JposException
				//---------------------------------
				throw new JposException(
								-1,
								"getInitClassName",
								e
				);
		}
	}

	/**
	 * Get the name of port control factory class
	 */
	protected void getPortControlFactoryClassName()
			throws JposException
	{
			// The factory class name is mandatory, because createCommInstance and
			// deleteCommInstance both load it by name.
			try{

			//-----------------------------------------
			// name
			//-----------------------------------------
			m_strXmlPortControlFactoryClass = m_objXMLDeviceInfo.getValue(
							"PortControl",
							"PortControlFactory");

			// This key ends in "AssemblyName", not the "Assem" suffix used by the other sections.
			m_strXmlPortControlFactoryClassAssem = m_objXMLDeviceInfo.getValue(
					"PortControl","PortControlFactoryAssemblyName");

			//-----------------------------------------
			//	check class name
			//-----------------------------------------
			if(m_strXmlPortControlFactoryClass.length() == 0){
					throw new JposException(
									JposConst.JPOS_E_NOSERVICE,
									"The information is not described in XML.");
			}

		}catch(JposException e){
				throw e;

		}catch(Exception e){
				//---------------------------------
				//	when error occurred,
				//		throw JposException
				//---------------------------------
				throw new JposException(
								-1,
								"getPortControlFactoryClassName",
								e
				);
		}
	}

	/**
	 * Get the name of state class
	 */
	protected void getStateClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of command class
	 */
	protected void getCommandClassName()
			throws JposException
	{

			//=============================================
			// all data
			//=============================================
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "CommandSetter");

					m_strXmlNormalClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "NormalCommandCreator");

					m_strXmlTransClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "TransactionCommandCreator");

					m_strXmlRotateClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "RotateCommandCreator");

					m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "PageModeCommandCreator");

					// A shared command set is used only when all four of these names are
					// non-empty. The page-mode name is read but does not take part in this test.
					if( (m_strXmlCmdSetClass.length() == 0)
					 || (m_strXmlNormalClass.length() == 0)
					 || (m_strXmlTransClass.length() == 0)
					 || (m_strXmlRotateClass.length() == 0) )
					{

							// A null setter name is the signal that switches to the per-station
							// lookup below. One empty shared name therefore discards the other
							// three.
							m_strXmlCmdSetClass = null;
							m_strXmlNormalClass = null;
							m_strXmlTransClass = null;
							m_strXmlRotateClass = null;

					}else{
							m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "CommandSetterAssem");

							m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "NormalCommandCreatorAssem");

							m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "TransactionCommandCreatorAssem");

							m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "RotateCommandCreatorAssem");

							m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "PageModeCommandCreatorAssem");

					}

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(
									-1,
									"getCommandClassName All",
									e
					);
			}

			//=============================================
			// individual data
			//=============================================
			if(m_strXmlCmdSetClass == null){
					//------------------------------
					//	Journal class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnCommandSetter");

							// Journal is read first, then receipt, then slip. An exception in one
							// station stops the method, and later stations are not read.
							m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnNormalCommandCreator");

							m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnTransactionCommandCreator");

							m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnRotateCommandCreator");

							m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[2].length() == 0)
							 || (m_astrXmlNormalClass[2].length() == 0)
							 || (m_astrXmlTransClass[2].length() == 0)
							 || (m_astrXmlRotateClass[2].length() == 0)
							 || (m_astrXmlPageModeClass[2].length() == 0))
							{
									// A station with any empty name has all five names blanked. A
									// station is thus either complete or counted as absent by the
									// checks below.
									m_astrXmlCmdSetClass[2] = "";
									m_astrXmlNormalClass[2] = "";
									m_astrXmlTransClass[2] = "";
									m_astrXmlRotateClass[2] = "";
									m_astrXmlPageModeClass[2] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Journal",
										  e
							);
					}

					//------------------------------
					//	Receipt class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecCommandSetter");

							m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecNormalCommandCreator");

							m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecTransactionCommandCreator");

							m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecRotateCommandCreator");

							m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[0].length() == 0)
							 || (m_astrXmlNormalClass[0].length() == 0)
							 || (m_astrXmlTransClass[0].length() == 0)
							 || (m_astrXmlRotateClass[0].length() == 0)
							 || (m_astrXmlPageModeClass[0].length() == 0))
							{
									// Same all-or-nothing rule as for the journal, applied to the
									// receipt slot.
									m_astrXmlCmdSetClass[0] = "";
									m_astrXmlNormalClass[0] = "";
									m_astrXmlTransClass[0] = "";
									m_astrXmlRotateClass[0] = "";
									m_astrXmlPageModeClass[0] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Receipt",
										  e
							);
					}

					//------------------------------
					//	Slip class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpCommandSetter");

							m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpNormalCommandCreator");

							m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpTransactionCommandCreator");

							m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpRotateCommandCreator");

							m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[1].length() == 0)
							 || (m_astrXmlNormalClass[1].length() == 0)
							 || (m_astrXmlTransClass[1].length() == 0)
							 || (m_astrXmlRotateClass[1].length() == 0)
							 || (m_astrXmlPageModeClass[1].length() == 0))
							{
									// Same all-or-nothing rule, applied to the slip slot.
									m_astrXmlCmdSetClass[1] = "";
									m_astrXmlNormalClass[1] = "";
									m_astrXmlTransClass[1] = "";
									m_astrXmlRotateClass[1] = "";
									m_astrXmlPageModeClass[1] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Slip",
										  e
							);
					}

					//------------------------------
					//	check class name
					//------------------------------
					if( (m_astrXmlCmdSetClass[2] == null)
					 && (m_astrXmlCmdSetClass[0] == null)
					 && (m_astrXmlCmdSetClass[1] == null) )
					{
							// This is reached only when the shared setter name was null. All three
							// stations missing is reported as code 104.
							throw new JposException(
										  JposConst.JPOS_E_NOSERVICE,
										  "The information is not described in XML.");
					}

					// At least one station must have a complete set of names. For example, journal
					// blank, receipt complete and slip blank passes.
					if( (m_astrXmlCmdSetClass[2].length() == 0)
					 && (m_astrXmlCmdSetClass[0].length() == 0)
					 && (m_astrXmlCmdSetClass[1].length() == 0) )
					{
							throw new JposException(
										  JposConst.JPOS_E_NOSERVICE,
										  "The information is not described in XML.");
					}

					//-----------------------------------------
					//	assembly name
					//-----------------------------------------
					try{

							// Assembly names are assigned one by one. If an XMLParserException
							// occurs partway through, the names already read are kept and the rest
							// stay as they were, null by default.
							m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnCommandSetterAssem");

							m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnPageModeCommandCreatorAssem");

							m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecCommandSetterAssem");

							m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecPageModeCommandCreatorAssem");

							m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpCommandSetterAssem");

							m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpPageModeCommandCreatorAssem");

					}catch(XMLParserException e){
							//-----------------------------------------
							//	assembly names are optional;
							//		keep what has been read.
							//-----------------------------------------
					}

			}

	}

	/**
	 * Get the name of image class
	 */
	protected void getImageClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of BarCode class
	 */
	protected void getBarCodeClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of statistics class
	 */
	protected void getStatisticsClassName()
			throws JposException
	{
			// Errors other than JposException are wrapped as code -1 tagged
			// "getStatisticsClassName".
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue(
									"Common", "Statistics");

					// Only the statistics class name must be non-empty. Its assembly name may be
					// empty.
					m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue(
									"Common","StatisticsAssem");

					//-----------------------------------------
					//	check class name
					//-----------------------------------------
					if(m_strXmlStatisticsClass.length() == 0){
							throw new JposException(
											JposConst.JPOS_E_NOSERVICE,
											"The information is not described in XML.");
					}

			}catch(JposException e){
					throw e;

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException
					//---------------------------------
					throw new JposException(
									-1,
									"getStatisticsClassName",
									e
					);
			}
	}

	/**
	 * Get the name of Firmware Update class
	 */
	protected void getFirmwareClassName()
			throws JposException
	{
			// Only the two reads are inside the try. The emptiness test below runs outside it.
			try{
					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue(
									"Common", "Firmware");

					// An empty firmware class name is allowed here. It only turns off the
					// firmware-support flag below.
					m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue(
									"Common","FirmwareAssem");
			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException
					//---------------------------------
					throw new JposException(
									-1,
									"getFirmwareClassName",
									e
					);
			}
			//--------------------------------------------------
			//		Firmware update is not supported
			//		when the firmware update class is not described
			//--------------------------------------------------
			if(m_strXmlFirmwareClass.length() == 0){
				// This only ever sets the flag to false. A non-empty name leaves the flag as it
				// already was and does not set it to true.
				m_bCapFirmwareSupport = false;
			}

	}


	/*========================================================*/
	/*		Instance class creation						*/
	/*========================================================*/

	/**
	 * Create an instance for communication
	 */
	protected void createCommInstance ()
			throws JposException
	{
			//---------------------------------------------
			//	Create a object of port parameters
			//---------------------------------------------
			try{
					//-----------------------------------------
					//	create a object of port parameters.
					//-----------------------------------------
					m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

					//-----------------------------------------
					//  Create Port Class instance via XML
					//-----------------------------------------
					Class classPortControl = Class.forName(m_strXmlPortControlFactoryClass);
		            // The factory class must expose a public createInstance(PortInitStruct)
		            // method. Because it is invoked with a null target, that method must be
		            // static.
		            Method method_createInstance = classPortControl.getMethod("createInstance",
		            		new Class[] { PortInitStruct.class }
		            );

		            // Any reflection failure, including a non-static method or a wrong return
		            // type, is reported as code 104. A null return is rejected separately below.
		            m_objPort =
		                (BasePortControl)method_createInstance.invoke(
		                    null,
		                    new Object[] {
		                        m_objPortInitStruct
		                    }
		                );

			}catch(Exception e){
					//-----------------------------------------
					//	create exception
					//-----------------------------------------
					throw new JposException(
									JposConst.JPOS_E_NOSERVICE,
									"The information is not described in XML.",
									e);
			}

			//---------------------------------------------
			//	check whether port object is created
			//---------------------------------------------
			if(m_objPort == null){
					//-----------------------------------------
					//	if port object isn't created
					//-----------------------------------------
					//	create exception on this function
					//-----------------------------------------
        			throw new JposException(
        					JposConst.JPOS_E_NOSERVICE,
			                "Could not create an instance.");
			}

	}

	/**
	 * Delete an instance for communication
	 */
	protected void deleteCommInstance()
	{
			//---------------------------------------------
			//	if a instance is created
			//---------------------------------------------
			if(m_objPort != null){
					//-----------------------------------------
					//	Invoke method of PortFactory Class via XML
					//-----------------------------------------
					Class classPortControl = null;
					// Release goes through the same factory class named in the XML. Failures are
					// ignored, so the fields below are always cleared even if the factory cannot
					// be reached.
					try {
						classPortControl = Class.forName(m_strXmlPortControlFactoryClass);
						Method method_deleteInstance = classPortControl.getMethod("deleteInstance",
			            		new Class[] { PortInitStruct.class }
			            );

						// The same PortInitStruct that was passed to createInstance is handed
						// back. That is why it must still be set at this point and is cleared only
						// afterwards.
						method_deleteInstance.invoke(
			                    null,
			                    new Object[] {
			                        m_objPortInitStruct
			                    }
			                );

					}catch(Exception e) {
						// No handling
					}
			}

			//---------------------------------------------
			//	Delete the port objects
			//---------------------------------------------
			m_objPort            = null;
			// This field is cleared only after deleteInstance, because deleteInstance needs it as
			// its argument.
			m_objPortInitStruct  = null;


	}

	/**
	 * Create an instance for the command class
	 */
    protected abstract void createCommandInstance() throws JposException;

	/**
	 * Delete an instance for the command class
	 */
	protected void deleteCommandInstance()
	{
			//---------------------------------------------
			//	Delete instance
			//---------------------------------------------
			m_objCapStruct = null;

			// Only the slots are cleared. The three-element array itself is kept, so indices 0 to
			// 2 stay valid when the instances are created again.
			int iLoopSize = m_aobjCommandSetter.length;
			for(int i=0; i < iLoopSize; i++){
					m_aobjCommandSetter[i] = null;
			}

	}

	/**
	 * Delete an instance for the property class
	 */
	protected void deletePropInstance()
	{
			//----------------------------------
			// BasePrinterSetting Class
			//----------------------------------
			m_objPrinterSetting = null;

			//----------------------------------
			// BasePrinterSetting Class
			//----------------------------------
			m_objDeviceSetting = null;

			//----------------------------------
			// BaseStationSetting Class
			//----------------------------------
			int iLoopSize = m_aobjStationSetting.length;
			// All five station slots are cleared, and the array is kept for reuse in the same way.
			for(int i=0; i < iLoopSize; i++){
					m_aobjStationSetting[i] = null;
			}

			//----------------------------------
			// BaseProperties Class
			//----------------------------------
			if(m_objProperties != null){
					// The properties object is reset before its reference is dropped.
					m_objProperties.reset();
			}
			// The reference is cleared even when it was already null, so calling this method twice
			// is harmless.
			m_objProperties = null;

	}

    protected void deleteOtherInstance()
    {
        clearInternalCharList();

        // clear miscellaneous references.
        m_objXMLParser = null;
        m_objXMLDeviceInfo = null;
        m_objUPOSExceptionCreator = null;
    }

    protected void initializeProperties()
    {
        setInternalCharList();

        initializeCommonProperties();

        initializeJournalProperties();
        initializeReceiptProperties();
        initializeSlipProperties();

        // Property setting about capStatistics and capUpdateStatistics
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        // Property setting about capCompareFirmwareVersion and capUpdateFirmware
        m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
        m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
    }

    /**
     * Initialize PageMode class
     *
     * @param iStationIndex (i)Station Index
     * @throws JposException
     *              Failed to create or initialize the PageMode instance<br>
     */
    protected void initializePageModeStation(int iStationIndex) throws JposException
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // PageMode Available?
        if(objProperties.getCapStnPageMode(iStationIndex)){

            BasePageMode objPageMode = null;
            // Create PageMode instance
            objPageMode = createPageModeInstance(
                                        m_astrXmlPageModeClass[iStationIndex],
                                        m_astrXmlPageModeClassAssem[iStationIndex]);

            try{
                // PageMode instance initialize
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);

                //write command creator
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

                //Set device Capability
                objPageMode.setDeviceCapability(m_objCapStruct);

                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

                //Set UnicodeCharacterControl
                if(objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }

                if (objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                }

                try {
                    // A rejected service reference is ignored; the page mode is still used.
                    objPageMode.setPrinterService(this);
                } catch(IllegalParameterException e) {
                    // Ignored.
                }

                // Only index 1, the slip station, gets the slip emphasis.
                if(iStationIndex == 1) {
                    //set Emphasis
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }
            }
            catch(IllegalParameterException ex){
                // The instance is stored only after every setup step succeeds, so a failure leaves
                // the slot as it was.
                throw new JposException(-1, ex.getMessage(), ex);
            }

            m_aobjPageMode[iStationIndex] = objPageMode;
        }
    }

    /**
     * Create instance of PageMode class
     *
     * @param strClassName (i)Class name
     * @param strAssemblyName (i)Assembly name (not used)
     * @throws JposException
     *              Create failed
     * @return BasePageMode class instance
     */
    protected BasePageMode createPageModeInstance(
                                        String strClassName,
                                        String strAssemblyName) throws JposException
    {
        Class objClass           = null;
        BasePageMode objPageMode = null;

        try{
            // strAssemblyName is not used. The class must have a public no-argument constructor
            // and extend BasePageMode; any failure, including a null name, becomes JposException
            // -1.
            objClass = Class.forName(strClassName);
            objPageMode = (BasePageMode)objClass.newInstance();
            return objPageMode;
        }
        catch(Exception ex){
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Delete PageMode class
     */
    protected void deletePageModeInstance()
    {
        // Each slot is deleted and set to null, so repeated calls do nothing.
        deletePageModeInstance(2);
        deletePageModeInstance(0);
        deletePageModeInstance(1);
    }

    /**
     * Delete PageMode class
     *
     * @param iStation (i)Station Number
     */
    protected void deletePageModeInstance(int iStation)
    {
        if(m_aobjPageMode[iStation] != null){
            //Call PageMode delete method
            m_aobjPageMode[iStation].deleteInstance();
            m_aobjPageMode[iStation] = null;
        }
    }

    /**
     * This method is a claim method.
     *
     * @param iTimeout (i)Time(ms)
     * @throws JposException
     *          JPOS_E_ILLEGAL - Parameter is illegal, or the device access right has not been acquired<br>
     */
    synchronized public void claim(int iTimeout)
            throws JposException
    {
        int iMultiInterfacePrintingTimeout = 0;

        //Check that services is in open condition
        checkOpen();

        //Parameter is illegal
        if(iTimeout != -1 && iTimeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // A second claim while already claimed returns quietly and does not reinitialize the
        // device.
        if(m_objProperties.getClaimed()) {
            return;
        }

        claimExclusivePretension(iTimeout);

        // The multi-interface wait is capped at 20000 ms. 5000 stays 5000, while 30000 and
        // JPOS_FOREVER both become 20000.
        if(iTimeout <= 20000 &&
           iTimeout != JposConst.JPOS_FOREVER) {

            iMultiInterfacePrintingTimeout = iTimeout;
        }
        else {
            iMultiInterfacePrintingTimeout = 20000;
        }

        if(!m_bXmlMultiInterfacePrinting) {
            //Open communication port
            openPort();
        }
        else {

            connectPort(iMultiInterfacePrintingTimeout);
        }

        claimDevice();

        // Claimed is set only after the port and the device are both ready. Any failure above
        // leaves it false.
        m_objProperties.setClaimed(true);
    }

    /**
     * Initialize the device after the port has been opened.
     *
     * @throws JposException
     *           Failed to initialize the device
     */
    protected void claimDevice() throws JposException
    {
        // Temporarily stores the initialization class.
        BasePrinterInitialization objTempPrinterInit = null;

        try{
            if(!m_bCompatibleMode) {

                //Initialize device of control
                initializeDevice();

                // Temporarily stores the initialization class.
                objTempPrinterInit = m_objPrinterInit;

                // During updateProperties and updateUsingCommand, m_objPrinterInit temporarily
                // points to a PrinterPreInitialization. The instance created by initializeDevice
                // is put back afterwards, and also in the catch below.
                m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
                m_objPrinterInit = m_objPrinterPreInit;
                //Initialize properties
                updateProperties();
                //Update properties that require commands
                updateUsingCommand();
                // Returns the original initialization class.
                m_objPrinterInit = objTempPrinterInit;
            }
            else {

                //Initialize device of control
                initializeDevice();
            }
        }
        catch(JposException ex) {

            if(!m_bCompatibleMode) {
                // Returns the original initialization class.
                m_objPrinterInit = objTempPrinterInit;
            }

            releaseDevice();

            // For a plain port the original exception passes through. For multi-interface printing
            // every failure is reported as JPOS_E_ILLEGAL 1031 after the disconnect sequence.
            if(!m_bXmlMultiInterfacePrinting) {
                closePort();
                throw ex;
            }
            else {
                disconnectPort();

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
            }
        }
    }

    /**
     * release yourself (DeviceService class)
     *
     * @see #releaseDevice
     * @see #deleteResponseInstance
     *
     * @throws JposException
     *          JPOS_E_ILLEGAL - The device is not claimed
     */
    synchronized public void release() throws JposException
    {
        //Check that services is in open condition
        checkOpen();

        //Whether you accept the service object?
        if(! m_objProperties.getClaimed()){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 0, "The exclusive access right had not been acquired.");
        }

        //if device enabled.
        if(m_objProperties.getDeviceEnabled()==true){

            // Queued output is cleared and locks are dropped before the device is disabled, so
            // nothing is left pending when it goes down.
            if(m_objDataQueue!=null){

                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                m_objDataQueue.clearData();
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            }

            clearAllPrinterLocks();

            disableDevice();

            //Device enabled = false
            m_objProperties.setDeviceEnabled(false);
        }

        releaseDevice();

        // The port is closed the same way claim opened it: closePort for a plain port,
        // disconnectPort for multi-interface printing.
        if(!m_bXmlMultiInterfacePrinting) {
            closePort();
        }
        else {
            disconnectPort();
        }

        // Claimed = false
        m_objProperties.setClaimed(false);
    }

    /**
     * Release device
     */
    protected void releaseDevice()
    {
        // Error recovery runs first, while m_objConfirmState still exists. deleteResponseInstance
        // later sets it to null.
        releaseRecoverError();

        if(m_objPrinterInit != null) {

            m_objPrinterInit.removePrinterInitializeListener(this);
            // stopInitialization is called only when the initialization was marked as started. The
            // flag is cleared so that a second release does not stop it again.
            if(m_bInitialized) {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.stopInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                m_bInitialized = false;
            }
        }

        // Stop firmware recover process
        suspendRecoverFromFirmwareProcess();

        // Delete statistics.
        deleteStatistics();

        //Delete Output Instance.
        deleteOutputInstance();

        //Delete Init Information
        deleteInitInformation();

        //Delete Response Instance
        deleteResponseInstance();

        //Clear Buffering Data
        clearBufferingData();

        //Clear Error Event List
        clearAllEvents();
        //Release Exclusive access
        releaseExclusiveAccess();
    }

    /**
     * Recover from error
     */
    protected void releaseRecoverError()
    {
        if( m_objConfirmState != null ) {
            int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
            // Only these error states are recovered on release.
            if( iErrorState == 5002
                    || iErrorState == 5003) {
                // Recovery failures are ignored so that release always finishes.
                try {

                    //Recover from error
                    recoverError();
                }
                catch(JposException ex) {
                }
            }
        }
    }

    /**
     * Open communication port
     *
     * @throws JposException
     *           Could not open port
     */
    protected void openPort() throws JposException
    {
        try {
            // USB-serial mode has to be set before the port is opened.
            if(m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
            }

            m_objPort.openPort();
        }
        catch(CommControlException ex) {
            // A failed open gives up exclusive access and counts as a failed claim. This needs
            // m_objUPOSExceptionCreator, which deleteOtherInstance sets to null.
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }

    /**
     * Open the port and wait until the printer accepts this interface.
     *
     * @param iTimeout (i)Time(ms)
     * @throws JposException
     *           The device access right has not been acquired
     */
    protected void connectPort(int iTimeout) throws JposException
    {
        try {
            // openPort has already released exclusive access and counted the failure; only the
            // error code changes here.
            openPort();
        }
        catch(JposException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }

        try {
            PortHandlerIOStruct phis = new PortHandlerIOStruct();
            phis.setCommandID(10000);
            phis.setRequestType(0);
            m_objPort.ioControl(phis);

            m_objPort.setAsyncMode(false);

            byte[] abyWriteCheckMultiInterfaceData = {0x10, 0x14, 0x06, 0x04, 0x00, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};

            // -1 matches any byte
            byte[] abyBaseData = {0x37, 0x5C, -1, 0x00};
            byte[] abyResponseData = {0, 0, 0, 0};
            boolean bValue = false;

            // lTimeout starts at about iTimeout. Each write and each read is given at least 1000
            // ms even when less time remains, so the loop can run past iTimeout. With iTimeout 0
            // there is still one attempt: the write gets 1000 ms, the read gets 1000 ms, and then
            // the remaining time is negative, which ends the loop.
            long lLimitTime = System.currentTimeMillis() + iTimeout;
            long lTimeout = lLimitTime - System.currentTimeMillis();

            // Repeat the request until the printer answers with 0x30 or the time runs out.
            do {
                if(lTimeout < 1000) {
                    lTimeout = 1000;
                }

                m_objPort.writePortSync(abyWriteCheckMultiInterfaceData, 0, abyWriteCheckMultiInterfaceData.length, 1, (int)lTimeout, this);

                lTimeout = lLimitTime - System.currentTimeMillis();
                if(lTimeout < 1000) {
                    lTimeout = 1000;
                }

                bValue = confirmCommandResponse(abyBaseData, abyResponseData, (int)lTimeout);

                // Index 2 is the wildcard position in abyBaseData, so any byte is accepted there.
                // Only 0x30 counts as success; any other value repeats the request until the time
                // runs out.
                if(bValue && abyResponseData[2] == 0x30) {
                    break;
                }

                lTimeout = lLimitTime - System.currentTimeMillis();
            } while(lTimeout > 0);

            // The loop can also end because time ran out, so success is checked again here. Only
            // on success are request type 1 and async mode applied, which undoes the type 0
            // request and sync mode set before the handshake.
            if(bValue && abyResponseData[2] == 0x30) {
                phis.setCommandID(10000);
                phis.setRequestType(1);
                m_objPort.ioControl(phis);

                m_objPort.setAsyncMode(true);
                return;
            }

            // The port is already open at this point, so a failed handshake must close it as well
            // as release exclusive access. The caller sees the same 1031 error as for a
            // communication failure.
            closePort();
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }
        catch(CommControlException ex) {
            closePort();
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }
    }

    /**
     * Close communication port
     */
    protected void closePort()
    {
        // Each step is tried on its own and errors are ignored, so closing never throws on the
        // release or failure paths.
        try {
            m_objPort.closePort();
        }
        catch(CommControlException ex) {
        }

        try {
            m_objPort.deletePortReserveObject(this);
        }
        catch(CommControlException ex) {
        }
    }

    protected void disconnectPort()
    {
        int iOpenCount = 0;

        try {
            // iOpenCount stays 0 if the port name cannot be read, and that skips the end sequence.
            iOpenCount = (Integer) PortControl.g_mapPortName.get(m_objPort.getConnectedPortName());
        }
        catch(CommControlException ex) {
        }

        // The end sequence is sent only when this service is the port's single opener, the power
        // response is not 2002 and the status capabilities exist. In every case the port is closed
        // afterwards.
        if(iOpenCount == 1 &&
           m_iPowerResponse != 2002 &&
           m_objPrinterStateCapStruct != null){

            byte[] abyMultiIntefaceEndCommand = {0x1B, 0x3D, 0x01, 0x0C};
            byte[] abyMultiIntefaceEndCommandBySerial = {0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};

            byte[] abyBaseData = {0x37, 0x25, 0x00};
            byte[] abyResponseData = {0, 0, 0};
            boolean bValue = true;
            boolean bSerialValue = true;

            try {
                PortHandlerIOStruct phis = new PortHandlerIOStruct();
                phis.setCommandID(10000);
                phis.setRequestType(0);
                m_objPort.ioControl(phis);

                m_objPort.setAsyncMode(false);

                // If any of the three ASB bits is set, port type 0 gets the serial end sequence
                // and a 1000 ms response wait. Port types 3 and 5 get a port reset instead.
                if( checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_RecEnd()) ||
                    checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_Cover()) ||
                    checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_Automatically())) {

                    if(m_iXmlPortType == 0) {

                        m_objPort.writePortSync(abyMultiIntefaceEndCommandBySerial, 0, abyMultiIntefaceEndCommandBySerial.length, 0, 1000, this);
                        bValue = confirmCommandResponse(abyBaseData, abyResponseData, 1000);
                        // Once the serial variant has been sent, the general end command below is
                        // never sent, whatever the response was.
                        bSerialValue = false;
                    }

                    if((m_iXmlPortType == 3) ||
                       (m_iXmlPortType == 5)) {

                        m_objPort.resetPort();
                    }
                }

                // bValue starts true, so the general end command goes out whenever the serial
                // branch was not taken. Communication errors are ignored so that closePort still
                // runs.
                if(bValue &&
                   bSerialValue) {

                    m_objPort.writePortSync(abyMultiIntefaceEndCommand, 0, abyMultiIntefaceEndCommand.length, 0, 1000, this);
                }
            }
            catch(CommControlException ex) {
            }
        }

        closePort();
    }

    /**
     * Reads one byte at a time and matches it against abyBaseData in order. A -1 entry accepts any
     * byte. The first mismatch ends the wait with no resync, and the result is false. Matched
     * bytes are copied into abyResponseData, which must be at least as long as abyBaseData; on
     * failure it may hold a partial match.
     */
    protected boolean confirmCommandResponse(byte[] abyBaseData, byte[] abyResponseData, long lTimeout)
    {
        long lEndTime = System.currentTimeMillis() + lTimeout;
        long lWaitTime = lTimeout;
        byte [] abyData = new byte[1];
        int iCount = 0;
        int iDataNumber = 0;

        do {
            try {
                iDataNumber = 0;
                iDataNumber = m_objPort.readPortSync(abyData, 1, (int)lWaitTime, this);
            }
            catch(CommControlException ex) {

                break;
            }

            if(iDataNumber != 0) {

                if(abyData[0] == abyBaseData[iCount] || abyBaseData[iCount] == -1) {

                    abyResponseData[iCount] = abyData[0];
                    iCount ++;
                }
                else {

                    iCount = 0;
                    break;
                }
            }

            // A negative remaining time ends the wait. When the deadline is hit exactly (0),
            // reading continues only while the previous read still returned a byte.
            lWaitTime = lEndTime - System.currentTimeMillis();
            if(lWaitTime < 0) {
                lWaitTime = 0;

                break;
            }
        } while(iCount != abyBaseData.length && (lWaitTime != 0 || iDataNumber != 0));

        return iCount == abyBaseData.length;
    }

    /**
     * A zero mask means the bit is not defined, so it returns false rather than the true that (x &
     * 0) == 0 would give. Every bit of the mask must be set: ASB 0x0C with mask 0x04 gives true,
     * with mask 0x14 gives false.
     */
    protected boolean checkASB(int iASB, int iCheckBit)
    {
        if(iCheckBit == 0) {
            return false;
        }
        else {

            return ((iASB & iCheckBit) == iCheckBit);
        }
    }

    /**
     * Initialize printer service
     * <p>
     *
     * @see #createResponseInstance
     * @see #initializePrinter
     * @see #createOutputInstance
     *
     * @throws JposException
     *              Failed to initialize the device<br>
     */
    protected void initializeDevice() throws JposException
    {
        // The order matters: the response and state objects must exist before the printer is
        // initialized, and output objects are created only after that.
        createResponseInstance();
        initializePrinter();
        createOutputInstance();
    }

    /**
     * Create Response Instance.
     *
     * @see #deleteResponseInstance
     *
     * @throws JposException
     *              JPOS_E_NOSERVICE - Failed create class instance
     */
    protected void createResponseInstance() throws JposException{
        try{
            // The state object is created first because both the response analyzer and the
            // initialization class are wired to it below. A null result from any factory becomes
            // JPOS_E_NOSERVICE.
            m_objConfirmState = (BasePrinterState) PrinterStateFactory.createInstance(
                                                                            m_objEntry,
                                                                            m_strPhysicalDeviceName);
            if(m_objConfirmState == null){
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else{
                m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);
                m_objConfirmState.setBatteryMode(m_iXmlBatteryMode);
            }

            // create Response Analyzer class
            m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
                                                            m_objPort,
                                                            m_strXmlResAnalyzeClass,
                                                            null);

            if(m_objResponseAnalyzer==null){
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else{
                m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
                m_objResponseAnalyzer.addPrinterResponseListener(this, true);
            }

            // The endorse font mode is set on the port before the initialization class is created
            // for that port.
            if(m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).setEndorseFontMode(m_bEndorseFont);
            }
            // create Initialize class
            m_objPrinterInit = PrinterInitializeFactory.createInstance(
                                                            m_objPort,
                                                            m_strXmlInitClass,
                                                            null);

            if(m_objPrinterInit == null) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else {

                m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objConfirmState);
            }

            // The initialization class supplies the status capabilities, and the state object uses
            // them for its analysis.
            PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.setPrinterCapStruct(objCapStruct);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }
        catch(IllegalParameterException ex){
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Delete Response Instance
     *
     * @see #createResponseInstance
     */
    protected void deleteResponseInstance(){
        // Listeners are removed before the factories drop their instances, which are looked up by
        // port.
        if( m_objPrinterInit != null ) {
            m_objPrinterInit.removePrinterInitializeListener(this);

            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }

        if(m_objResponseAnalyzer != null){
            m_objResponseAnalyzer.removePrinterResponseListener(this);

            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objResponseAnalyzer = null;
        }

        if(m_objConfirmState != null){
            PrinterStateFactory.deleteInstance(m_objConfirmState);
            m_objConfirmState = null;
            // The slip index returns to its default of 1 together with the state object.
            m_iCurrentSlipIndex = 1;
        }
    }
    
    /**
     *  Initialize the printer.
     *
     *  @throws JposException
     *      UninitializedException
     *      OtherUnavailableException
     *      IllegalParameterException
     */
    protected void initializePrinter() throws JposException {
        // setInitInformation always runs. The printer is initialized here only in compatible mode;
        // otherwise initializeOnEnable does it. The listener is added only after initialization
        // and completeInitialize both succeed.
        try {
            // configure the static setting in the printer.
            setInitInformation();
            
            // execute initialization each
            if (m_bCompatibleMode) {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

                // other processes when initialization ends
                completeInitialize();
                
                // addListener
                m_objPrinterInit.addPrinterInitializeListener(this);
            }
        }
        catch (JposException ex) {
            // Pairs with the " - in" trace when startInitialization or completeInitialize throws.
            TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
            
            // Counted on every failed initialization. initializeStatistics reports this count
            // under 1012 and then resets it.
            m_iClaimErrorCount++;
            // confirm the current printer condition.
            try {
                m_objConfirmState.confirmCondition(-1);
            }
            catch (IllegalParameterException iex) {
                throw new JposException(-1, iex.getMessage(), iex);
            }
            catch (PrinterStateException psx) {
                // Error codes -2 and 2004 from the condition check are tolerated, and processing
                // goes on to the ASB check. Any other code replaces the original exception.
                if (psx.getErrorCode() != -2 &&
                    psx.getErrorCode() != 2004) {
                    throw m_objUPOSExceptionCreator.createJposException(psx, false);
                }
            }
            
            // get the last asb in the initialization
            int iLastASB = m_objPrinterInit.getLastASB();
            // The ASB check is skipped when getLastASB returns Integer.MIN_VALUE. If the check
            // passes, the original exception is still thrown below, so this block can only change
            // which exception is thrown.
            if (iLastASB != Integer.MIN_VALUE) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iLastASB, -1);
                }
                catch (PrinterStateException psx) {
                    // when an offline command has been sent and the asb error is 201, throw the original exception.
                    if (m_bOfflineCommandExecute && psx.getErrorCode() == 201) {
                        throw ex;
                    }
                    throw m_objUPOSExceptionCreator.createJposException(psx, false);
                }
            }
            
            // printer initialize failed.
            throw ex;
        }
        
        // Reached only after a successful initialization; a failure above always leaves by a
        // throw.
        try {
            if (m_bCompatibleMode) {
                // get the cap struct to confirm the condition from the get cap instance.
                PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
                // back up condition cap
                if (m_bXmlMultiInterfacePrinting) {
                    // For multi-interface printing, a clone() is kept as the backup before the
                    // struct is handed to the state checker.
                    m_objPrinterStateCapStruct = (PrinterStateCapStruct)objCapStruct.clone();
                }
                
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setPrinterCapStruct(objCapStruct);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            }
        }
        catch (IllegalParameterException iex) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            throw new JposException(-1, iex.getMessage(), iex);
        }
    }
    
    /**
     * Set the data to enable in the printer initialization at the time.
     */
    protected void setInitInformation() {
        // configure the timeout information in the instance.
        m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
        // Both values default to 1000 ms.
        m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
        // configure the information about the detail function in the initialization.
        m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
        
        // if NVImage use
        if (m_bXmlUsedNVRAM) {
            // NV image settings are passed only when NVRAM is used. deleteInitInformation clears
            // them with "" and 0.
            m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
        }
        
        // memory switch, buffer size, display max image size
        m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));
        // Setting keys 7, 13 and 14 carry the memory switch, buffer size and display max image
        // size from the XML settings (defaults 0, 62 and -1).
        m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));
        m_objPrinterInit.setDeviceSetting(14, new Integer(m_iXmlDisplayMaxImageSize));
        
        // collect the commands to send at initialization
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
        // Send order is the initialize command, then the image downloads, then the slip
        // reverse-eject setting. A write on ByteArrayOutputStream does not fail, so the empty
        // catch only satisfies the declared IOException.
        try {
            // initialization command
            if (m_abyInitializeCommand != null) {
                objOutStream.write(m_abyInitializeCommand);
            }
            // download the image data
            objOutStream.write(getDownloadImageData());
            // slip reverse when cancelling
            if (getCapPresent(1) == true) {
                // The slip reverse-eject command is added only when station 1 is present, so
                // command setter [1] must exist in that case.
                byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject(m_bXmlSlpReverseEject);
                objOutStream.write(abyCommand);
            }
        }
        catch (IOException ioe) {
        }
        m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
        
        // A transmit image size from the device setting is used once and then cleared. Without a
        // device setting the size falls back to 128, passed with the flag true.
        if (m_objDeviceSetting != null) {
            // image send buffer size
            m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
            // clear transmit image size
            m_objDeviceSetting.clearTransmitImageSize();
        }
        else {
            // default null data size
            m_objPrinterInit.setNullDataSize(128, true);
        }
    }
    
    /**
     * The byte array to be downloaded is obtained.
     * (Image)
     * 
     * @return 
     *    The byte array to be downloaded is returned.
     */
    protected byte[] getDownloadImageData() {
        // For each station that has a SetBitmap instance, image numbers 1 to 20 are scanned. Only
        // command types 257, 289 and 290 are kept, each preceded by that station's select command.
        // Example: images 2 and 5 qualify on station 0, giving select, setting(2), select,
        // setting(5). The result is empty when nothing qualifies.
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
        
        // Checks up to three stations.
        for (int i = 0; i < m_aobjSetBitmap.length; i++) {
            if (m_aobjSetBitmap[i] != null) {
                // Obtains the command to choose the configuration paper.
                byte[] abySelectCommand = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
                int iCommandType = 0;
                for (int j = 1; j <= 20; j++) {
                    // An exception for one image number only skips that number; the scan continues
                    // with the next.
                    try {
                        iCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
                        // Only these processing types are downloaded.
                        if (iCommandType == 257 ||
                            iCommandType == 289 ||
                            iCommandType == 290) {
                            // Adds the configuration command choice.
                            objOutStream.write(abySelectCommand);
                            // Adds the setup command
                            objOutStream.write(m_aobjSetBitmap[i].getSettingCommand(j));
                        }
                    }
                    catch (Exception ex) {
                        // Since the command for the image number cannot be obtained,
                        // a message is not output.
                    }
                }
            }
        }
        
        // Returns the command data.
        return objOutStream.toByteArray();
    }
    
    /**
     * Delete the setting data in the printer control.
     */
    protected void deleteInitInformation() {
        // if the instance is created
        if (m_objPrinterInit != null) {
            // clear nv setting
            m_objPrinterInit.setNVImageSetting("", 0);
            // clear printer setting commands
            m_objPrinterInit.setPrinterSetting(new byte[0]);
            // clear device settings
            Integer iSetting = new Integer(-1);
            // Device setting keys 6, 1, 2 and 3 are reset to -1.
            m_objPrinterInit.setDeviceSetting(0x06, iSetting);
            m_objPrinterInit.setDeviceSetting(0x01, iSetting);
            m_objPrinterInit.setDeviceSetting(0x02, iSetting);
            m_objPrinterInit.setDeviceSetting(0x03, iSetting);
        }
    }
    
    /**
     * Create the instance required for data transmission.
     *
     * @throws JposException 
     *      OtherUnavailableException
     *      UninitializedException
     *      IllegalParameterException
     */
    protected void createOutputInstance() throws JposException {
        // execute up to when the instance is created for the first time.
        try {
            // Runs only when no async thread exists yet. Once created, output, queue and thread
            // are all left as they are on later calls.
            if (m_objAsyncThread == null) {
                // create OutputToPrinter instance
                m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();
                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // other information configuration
                m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
                // open with the port and the response analyzer.
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                // set the exception creator.
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
                
                // create AsyncDataQueue instance
                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // configure the execution priority control.
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                
                // create AsyncThread instance
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // The thread is handed the opened output, this service, the event source cast to
                // POSPrinter, and the queue. The event source must therefore be a POSPrinter.
                m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
                // Started and then immediately suspended, so the thread is left suspended when
                // this method returns.
                m_objAsyncThread.start();
                // wait starting
                m_objAsyncThread.suspendThread();
            }
        }
        catch (Exception ex) {
            // Any failure, including a missing class or a wrong class type from the configured
            // names, is wrapped with code -1 and the cause kept.
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }
    
    /**
     * Delete the instance controlling data transmission.
     */
    protected void deleteOutputInstance() {
        // Order matters: the queue is cleared first so no queued data is left for the thread, then
        // the thread is stopped, and only then is the output closed that the thread was given in
        // setInstance.
        if (m_objDataQueue != null) {
            // delete the data queue
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }
        // delete the thread
        if (m_objAsyncThread != null) {
            // wait until the state becomes idle or the timeout passes
            Object objWait = new Object();
            long lStartTime = System.currentTimeMillis();
            synchronized (objWait) {
                // Waits at most twice the transmit timeout for the state to reach 2, polling every
                // 25 ms. With the default 30000 ms this is up to 60000 ms. If the state never
                // reaches 2, the thread is stopped anyway once the time has passed. An interrupt
                // is swallowed and the loop keeps waiting.
                while ((lStartTime + (m_lXmlTransmitTimeout * 2) >= System.currentTimeMillis()) &&
                        (m_objProperties.getState() != JposConst.JPOS_S_IDLE)) {
                    try {
                        // wait() is only legal while holding the monitor of objWait, hence the
                        // synchronized block. Nothing ever notifies this private object, so each
                        // call is a plain 25 ms pause.
                        objWait.wait(25);
                    }
                    catch (InterruptedException ie) {
                    }
                }
            }
            
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        // delete an instance of data transmission
        if (m_objOutputToPrinter != null) {
            m_objOutputToPrinter.close();
            m_objOutputToPrinter = null;
        }
        // Runs even when none of the instances existed.
        clearWritingData(true);
    }
    
    /**
     * Create the instance related with the image.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void initializeImageSetting() throws JposException {
        // create ImageControlFactory instance.
        m_objImageControlFactory = new ImageControlFactory();
        // create image instance.
        createSetBitmapInstance();
        // create image status.
        createImageDataStruct();
        // NVRAM information creation
        if (m_bXmlUsedNVRAM) {
            // The NV control is looked up by logical name and NVRAM level.
            m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
        }
        // create instance related to the image command
        createImageCommandStruct();
    }
    
    /**
     * Create the instance to create the image controlling data.<br>
     * 
     * Created for the station indexes 0 and 1 that support bitmaps.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void createSetBitmapInstance() throws JposException {
        // Only stations 0 and 1 get a SetBitmap, so station 2 is never part of the image download.
        // Existing instances are kept.
        if (getCapBitmap(0) == true &&
            m_aobjSetBitmap[0] == null) {
            m_aobjSetBitmap[0] =
                m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
        }
        if (getCapBitmap(1) == true &&
            m_aobjSetBitmap[1] == null) {
            m_aobjSetBitmap[1] =
                m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
        }
    }

    /**
     * Delete the instance to create the image controlling data.
     */
    protected void deleteSetBitmapInstance() {
        // Also drops the NV control, since NV use is tied to the image setup.
        int iLoopSize = m_aobjSetBitmap.length;
        // delete setting information
        for (int i = 0; i < iLoopSize; i++) {
            m_aobjSetBitmap[i] = null;
        }
        if (m_objNVControl != null) {
            m_objNVControl = null;
        }
    }
    
    /**
     * Create a data struct to control the image.
     */
    protected void createImageDataStruct() {
        // Existing structs are reused, but all settings are re-applied on each call. Two-color
        // applies only to station 0; station 1 is always monochrome.
        int iStationIndex = 0;
        int iDpiX = 1;
        int iDpiY = 1;
        
        // for receipt
        if (getCapBitmap(0) == true) {
            // RECEIPT index
            iStationIndex = 0;
            // if already created should use existed struct.
            if (m_aobjImageDataStruct[iStationIndex] == null) {
                // image data transmission struct of RECEIPT
                m_aobjImageDataStruct[iStationIndex] =
                                new ImageDataStruct(getLineWidth(iStationIndex, false));
            }
            // setting transmission data (Halftone, bithmap, expansion)
            m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
            // DMA adjusting is always off for both stations.
            m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
            // setting device information
            m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
            if (m_bXmlTwoColor == false) {
                // setting color information (monochrome)
                m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00});
            }
            else {
                // setting two-color information
                m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00, m_rgbXmlCustom1Color});
            }
            // setting expansion ratio
            iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
            iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
            if (iDpiX != iDpiY) {
                // Ratio is Y over X and is set only when they differ. The float cast avoids
                // integer division: X=360, Y=180 gives 0.5, whereas int division would give 0.
                m_aobjImageDataStruct[iStationIndex].setDPIRatio(iDpiY / (float)iDpiX);
            }
        }
        // for slip
        if (getCapBitmap(1) == true) {
            // SLIP index
            iStationIndex = 1;
            // if already created should use existed struct.
            if (m_aobjImageDataStruct[iStationIndex] == null) {
                // image data transmission struct of SLIP
                m_aobjImageDataStruct[iStationIndex] =
                                new ImageDataStruct(getLineWidth(iStationIndex, false));
            }
            // setting transmission data (Halftone, bithmap, expansion)
            m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
            m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
            // setting device information
            m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
            // setting color information (monochrome)
            m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00});
            // setting expansion ratio
            iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
            iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
            if (iDpiX != iDpiY) {
                m_aobjImageDataStruct[iStationIndex].setDPIRatio(iDpiY / (float)iDpiX);
            }
        }
    }
    
    /**
     * Delete the data structs to control the image.
     */
    protected void deleteImageDataStruct() {
        int iLoopSize = m_aobjImageDataStruct.length;
        
        // delete setting information
        for (int i = 0; i < iLoopSize; i++) {
            m_aobjImageDataStruct[i] = null;
        }
    }
    
    /**
     * Create an instance related to the image.
     */
    protected abstract void createImageCommandStruct();
    
    /**
     * Delete an instance related to the image.
     */
    protected void deleteImageCommandStruct() {
        // erase each processing
        m_objImageCommandControl.setStationIndex(0);
        // The control acts on the currently selected station, so the index must be set before
        // clearing each station's info.
        m_objImageCommandControl.setImageCommandInfo(null);
        
        m_objImageCommandControl.setStationIndex(1);
        m_objImageCommandControl.setImageCommandInfo(null);
        
        // The field is left null, so a second call would throw NullPointerException at
        // setStationIndex unless a new instance is assigned.
        m_objImageCommandControl = null;
    }
    
    /**
     * Create the instance related with the barcode.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void initializeBarCodeSetting() throws JposException {
        // create TypeBarInstance
        setBarCodeList();
    }

    /**
     * 
     * Create an instance related to the barcode.
     *
     */
    protected abstract void setBarCodeList();
    
    /**
     * Configure statistics control.<br>
     * 
     * It enables sending when using the statistics.
     */
    protected void initializeStatistics() {
        // Statistics instances are created only when statistics are supported. The claim error
        // count is reset either way.
        if (m_bXmlSupportStats == true) {
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                            m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
                            m_objPortInitStruct.getPortType());
            createStatisticsInstance(m_objPort);
            // Claim error
            countData(1012, m_iClaimErrorCount);
        }
        m_iClaimErrorCount = 0;
    }

    /**
     * Save statistics data, and delete the statistics instance.
     */
    protected void deleteStatistics() {
        // Data is saved before the instance is deleted; the reverse order would lose it.
        saveStatisticsData(true);
        deleteStatisticsInstance();
    }
    
    /**
     * If enabling may be done by any means, and the printer model is checked to be connected
     * before enabling.
     * 
     * @param bEnabled The given argument of setDeviceEnabled.
     * @throws JposException 
     *      OtherUnavailableException
     *      UninitializedException
     */
    public synchronized void setDeviceEnabled(boolean bEnabled)
            throws JposException
    {
        // checks up to claim.
        checkOpenClaim();

        // If it is the same as a current status, the processing is complete at this point.
        if(bEnabled == m_objProperties.getDeviceEnabled()) {
            // The claim check runs first, so an unclaimed device still throws even when the state
            // would not change.
            return;
        }

        // When enabling.
        if(bEnabled) {
            // Initializes when it enables (initializes the printer).
            initializeOnEnable();

            // Updates the information of a device.
            m_objProperties.setDeviceEnabled(bEnabled);

            // enables the device.
            enableDevice();
        }
        // When disabling.
        else{
            // Updates the information of a device.
            m_objProperties.setDeviceEnabled(bEnabled);

            // When disabling, the property is cleared before the device is disabled. When
            // enabling, initializeOnEnable runs before the property is set, so a failed
            // initialization leaves DeviceEnabled false.
            disableDevice();
        }
    }
    
    /**
     *  When enabling, it initializes.
     * 
     *  When power condition is off, it will be abnormal.
     * 
     *  @throws JposException
     *      OtherUnavailableException
     *      UninitializedException
     *      IllegalParameterException
     */
    protected void initializeOnEnable() throws JposException {
        // does not act to initialization each.
        if (m_bCompatibleMode) {
            // In compatible mode initializePrinter already ran the initialization, so nothing is
            // done on enable.
            return;
        }
        
        // when initialized.
        if (m_bInitialized == true) {
            // power condition check.
            checkPrinterPowerOff();
        }
        // when not initialized.
        else {
            // If synchronous initialization fails, a power-off printer stops enabling here with an
            // exception. Otherwise initialization is retried asynchronously. The listener is added
            // in both cases.
            try {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                
                // other processes when initialization each ends
                completeInitialize();
            }
            catch (JposException ex) {
                // check the power condition
                checkPrinterPowerOff();
                // if error occurs, will change to asynchronous processing.
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startAsyncInitialization(this);
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
            }
            
            // addListener
            m_objPrinterInit.addPrinterInitializeListener(this);
        }
    }
    
    /**
     * Determine that the power switch of the printer is not off.
     * 
     * @throws JposException    When power is off of the printer.
     */
    protected void checkPrinterPowerOff() throws JposException {
        try {
            // get the power condition.
            int power_check = m_objPort.getPowerStatus();
            // In USB-serial compatible mode status 4 is mapped to 3, so the power-off check below
            // can never fire for it.
            if(m_bUSBSerialCompatible == true && power_check == 4){
                power_check = 3;
            }
            // power off.
            if (power_check == 4) {
                throw new PrinterStateException(2002,
                                                "The power supply of the device is off.");
            }
        }
        // if the power is off, there is no response at the time of enpc. check state and throw exception.
        catch(CommControlException cce) {
            // A CommControlException becomes a power-off error only while the service is not
            // enabled and the message matches this exact text. In every other case it is swallowed
            // and the method returns normally.
            try {
                if (super.getDeviceEnabled() == false) {
                    // compatible check message "Enpc response was incorrect."
                    if (cce.getMessage().equals("Enpc response was incorrect.")) {
                        throw new PrinterStateException(2002,
                                                        "The power supply of the device is off.");
                    }
                }
            }
            catch(PrinterStateException ex) {
                // when occur PrinterStateException, createJposException.
                throw m_objUPOSExceptionCreator.createJposException(ex, false);
            }
        }
        catch(PrinterStateException ex) {
            // when occur PrinterStateException, createJposException.
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }
    
    /**
     * Return this instance of event type.<br>
     * 
     * Default information is 0x98.
     * 
     * @return Event type
     */
    protected int notifyEventType() {
        // initialize eventtype
        int iNotifyType = 0x98;

        // power notification
        int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
        // Base 0x98 always sets bits 0x08, 0x10 and 0x80. Example: power notify on and station 1
        // present, nothing else: 0x98 | 0x01 | 0x20 = 0xB9.
        if (1 == m_objProperties.getPowerNotify()) {
            iNotifyType |= 0x01;
        }
        // cartridge notify is enabled
        if (iCartridgeNotify == 1) {
            iNotifyType |= 0x02;
        }
        // firmware function 0x2000000
        if ((m_objPrinterInit.getOtherFunction() & 0x2000000) ==
                0x2000000) {
            iNotifyType |= 0x04;
        }

        // does it have the index 1 station?
        if (getCapPresent(1) == true) {
            iNotifyType |= 0x20;
        }
        // firmware function 0x40
        if((m_objPrinterInit.getOtherFunction() & 0x40) ==
                                                 0x40) {
            // Firmware bits 0x40 and 0x100 are passed through to the same bit positions; 0x2000000
            // maps to 0x04.
            iNotifyType |= 0x40;
        }
        // firmware function 0x100
        if((m_objPrinterInit.getOtherFunction() & 0x100) ==
                0x100) {
            iNotifyType |= 0x100;
        }

        return iNotifyType;
    }

	///////////////////////////////////////////////////////////////////////////
	// インタフェース：CommonService
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 現在のオブジェクトを使用するステーションの状態遷移出力を開始します。
	 * このメソッドはenableDeviceから呼び出されます。
	 */
	protected void deviceStatusUpdate() {

		// The listener is registered before notifyStatusUpdate so the current state is reported to
		// a listener that is already in place. A parameter error is only traced, and the
		// FlagWhenIdle event and status update are still sent.
		int iNotifyType = notifyEventType();

		try {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.addStateListener(
					this,
					iNotifyType,
					true);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}

		// フラグ値更新イベント通知
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

		// 現在のステートを通知
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
	}

	/**
	 * 現在のオブジェクトを使用するステーションの状態遷移出力を停止します。
	 * このメソッドはdisableDeviceから呼び出されます。
	 */
	protected void resetDeviceStatusUpdate() {
		try {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.removeStateListener(this);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
		// Power state becomes unknown once this object no longer receives state notifications.
		m_objProperties.setPowerState(jpos.JposConst.JPOS_PS_UNKNOWN);
	}

	/**
	 * 現在のオブジェクトを使用可能にします。
	 * このメソッドはENABLE=TRUE設定に呼び出されます。
	 *
	 * @throws JposException JPOS例外
	 */
	protected void enableDevice() throws JposException {
		
		// ステータス変化通知要求
		deviceStatusUpdate();

		// 非同期処理スレッドの再開
		m_objAsyncThread.resumeThread();
	}

	/**
	 * 現在のオブジェクトを使用不能にします。
	 * このメソッドはENABLE=FALSE設定に呼び出されます。
	 *
	 * @throws JposException JPOS例外
	 */
	protected void disableDevice() throws JposException {
		// ステータス変化通知要求停止
		resetDeviceStatusUpdate();

		// 非同期処理スレッドのサスペンド
		m_objAsyncThread.suspendThread();

		// 非同期処理が終わるまでWAIT（タイムアウト値の2倍まで）
		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		synchronized (objWait) {
			// Waits at most twice m_lXmlTransmitTimeout (60000 ms with the default 30000) for the
			// async thread to go idle, polling every 25 ms. It leaves early once the thread
			// reports it is suspended or the queue is no longer processing. When the deadline
			// passes it simply falls through, and disable goes on without an error.
			while (lStartTime + (m_lXmlTransmitTimeout * 2)
					>= System.currentTimeMillis()) {
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
				if (m_objAsyncThread.isSuspend() ||
					!m_objDataQueue.isAsyncProcessing()) {
					TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
					break;
				}
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
				try {
					// objWait is local, so nothing else can notify it; this wait is only a 25 ms
					// pause that must hold its own monitor. An interrupt is ignored and the loop
					// runs until its deadline.
					objWait.wait(25);
				} catch (InterruptedException e) {
				}
			}
		}
		
		// WAIT中のプロセスをリセット
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
		synchronized (m_objWaitErrorResponse) {
			// The value 11 lets the waiter tell a release by disableDevice apart from one by
			// clearOutput (12). notify wakes only one thread blocked on m_objWaitErrorResponse.
			m_iErrorResponse = JposConst.JPOS_ER_RETRY;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
	}

	/**
	 * 各デバイス別ヘルスチェック処理を実行します。
	 */
	@Override
	protected void doCheckHealthInternal() throws JposException {
		int iStationIndex = m_objDeviceSetting.getStation();
		
		// オフラインコマンド実行中は最後に選択したステーションを使用
		if (m_bOfflineCommandExecute) {
			// During an offline command the configured station is not used. -1 means no station
			// has been selected yet, and index 0 is used instead.
			iStationIndex = m_iLastSelectStation;
			if (iStationIndex == -1) {
				iStationIndex = 0;
			}
		}

		
		// ステータス状態の取得
		try {
			m_objConfirmState.confirmCondition(
					iStationIndex);
		} catch (IllegalParameterException e) {
			// Parameter errors become JposException with code -1 and extended code 0, keeping the
			// cause.
			throw new JposException(-1,
										0,
										e.getMessage(),
										e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}
	}

	/**
	 * 各デバイス別詳細異常取得の処理を実行します。
	 * @throws JposException JPOS例外
	 */
	@Override
	protected void checkExtendInteractive()
		throws JposException {
		try {
			// m_bCompatibleModeがtrueの場合、エラー処理をしない
			if (!m_bCompatibleMode) {
				checkInitialized();
			}
		} catch (JposException e){
			throw e;
		}
	}

	/**
	 * 外部チェックヘルスイベントを発行します
	 *
	 * @throws JposException JPOS 例外
	 */
	@Override
	protected void doCheckHealthExternal()
		throws JposException {
		StringBuffer strHealthData = new StringBuffer();
		strHealthData.append("External HCheck !!");
		strHealthData.append("\nEPSON UPOS ADK");
		strHealthData.append("\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion));
		strHealthData.append("\nDeviceName = " + m_strPhysicalDeviceName);
		// The text ends with a UPOS escape sequence that executeNormalPrint receives embedded in
		// the data.
		strHealthData.append("\n\u001B|fP");
		String strData = strHealthData.toString();

		// executeNormalPrint reads m_iLastSelectStation, so resetDefaultStation runs first
		// whenever it is still -1.
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}

		// プリンタデータ印字実行
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/**
	 * インタラクティブヘルスチェックイベントを発行します
	 *
	 * @param dlg ヘルスダイアログ管理オブジェクト
	 * @throws JposException JPOS例外
	 */
	@Override
	protected void doCheckHealthInteractive(BaseCheckHealth dlg)
		throws JposException {

		StringBuffer strHealthData = new StringBuffer();
		strHealthData.append("Interactive HCheck !!");
		strHealthData.append("\nEPSON UPOS ADK");
		strHealthData.append("\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion));
		strHealthData.append("\nDeviceName = " + m_strPhysicalDeviceName);
		strHealthData.append("\n\u001B|fP");
		String strData = strHealthData.toString();

		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}

		// プリンタデータ印字実行
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/////////////////////////////////////////////////////////////
	// インタフェース：POSPrinterService
	/////////////////////////////////////////////////////////////

	/**
	 *
	 * プリンタの出力をクリアします。
	 * @throws JposException JPOS例外
	 */
	public synchronized void clearOutput()
		throws JposException {
		// プリンタデバイスOpen & Claimチェック
		checkOpenClaim();

		// EJ非同期出力中はクリアしない
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			// Refuses before anything is discarded, so EJ output in progress loses nothing.
			throw new JposException(JposConst.JPOS_E_BUSY, 0,
					"Printer is being used by another process.");
		}

		// 出力中イベントのクリア
		clearOutputEvents();

		// 印刷中データを破棄
		if (m_objDataQueue != null) {
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
		}

		// WAIT中のプロセスをリセット
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
		synchronized (m_objWaitErrorResponse) {
			// Sets 12 before notify, under the same lock, so the woken waiter sees why it was
			// released.
			m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);

		// 印刷中管理データクリア
		// 回転印字データ、トランザクション印刷データ、ページモードを破棄
		clearBufferingData();

		// レスポンス応答予約情報のクリア
		m_bCreateResponseCommand = false;

		// ステータスの状態を更新
		if (m_objDataQueue != null && m_objDataQueue.isEmpty() == true) {
			// 何もしなければ、印刷終了状態
			TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
			// State becomes IDLE only when the queue exists and is empty; a non-empty queue leaves
			// it BUSY. When there is no queue, the state is left as it was.
			synchronized (m_objProperties) {
				m_objProperties.setState(jpos.JposConst.JPOS_S_IDLE);
			}
			TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
			if (m_objConfirmState != null) {
				m_objConfirmState.setAsyncOutput(false);
			}
		} else {
			// そうでなければ、まだBusy中
			if (m_objDataQueue != null) {
				TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
				synchronized (m_objProperties) {
					m_objProperties.setState(jpos.JposConst.JPOS_S_BUSY);
				}
				TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
			}
		}
		((PrinterCommonProperties)m_objProperties).setErrorLevel(jpos.POSPrinterConst.PTR_EL_NONE);
		((PrinterCommonProperties)m_objProperties).setErrorString("");

		// 残っているアクセスロックを全て解除
		clearAllPrinterLocks();
	}

	/**
	 *
	 * 印刷途中のデータをクリアします。
	 *
	 */
	protected void clearBufferingData() {
		// 文字回転領域を全て破棄
		int i = 0;
		int iCount = m_aobjRotatePrint.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjRotatePrint[i] != null) {
				m_aobjRotatePrint[i].flushRotateData();
				// Setting the slot to null makes later print calls treat the station as having no
				// rotate region.
				m_aobjRotatePrint[i] = null;
			}

			// Rotation mode is reset to normal for every station index, including ones that had no
			// rotate region.
			if (m_objPrinterSetting.getStationSettingObject(i) != null)
				m_objPrinterSetting.getStationSettingObject(i).setRotationMode(jpos.POSPrinterConst.PTR_RP_NORMAL);
		}

		// トランザクション印刷データを破棄
		iCount = m_aobjTransactionPrint.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjTransactionPrint[i] != null) {
				(m_aobjTransactionPrint[i]).flushData();
				m_aobjTransactionPrint[i] = null;
			}
		}

		// ページモードオブジェクトを破棄
		iCount = m_aobjPageMode.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjPageMode[i] != null) {
				// The page mode object is released before its slot is cleared, so a later
				// isPageMode check on that station sees null.
				m_aobjPageMode[i].deleteInstance();
				m_aobjPageMode[i] = null;
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// インタフェース：POSPrinterService
	///////////////////////////////////////////////////////////////////////////
	/**
	 *
	 * Station値からステーション番号を取得します。
	 *
	 */
	protected int getStationIndex(int iStation)
		throws JposException {
		int iStationIndex = 0;

		// The index selects the slot in the three-element per-station arrays: receipt 0, slip 1,
		// journal 2. Unknown values throw before confirmStation is reached.
		switch (iStation) {
		case jpos.POSPrinterConst.PTR_S_JOURNAL:
			iStationIndex = 2;
			break;
		case jpos.POSPrinterConst.PTR_S_RECEIPT:
			iStationIndex = 0;
			break;
		case jpos.POSPrinterConst.PTR_S_SLIP:
			iStationIndex = 1;
			break;
		default:
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"station\" parameter is illegal.");
		}

		confirmStation(iStationIndex);
		return iStationIndex;
	}

	/**
	 * BarCode印刷を実行します。
	 * <code>setMapMode</code> の単位で印刷されます。
	 * 
	 * @param iStation 対象ステーション
	 * @param strData  印刷データ
	 * @param iSymbology  シンボル種別
	 * @param iHeight  高さ
	 * @param iWidth  幅
	 * @param iAlignment  アライメント
	 * @param iTextPosition  テキストポジション
	 *
	 * @throws JposException JPOS例外
	 */
	public synchronized void printBarCode(int iStation,
			String strData,
			int iSymbology,
			int iHeight,
			int iWidth,
			int iAlignment,
			int iTextPosition)
		throws JposException {

		// The flag is raised before the try so the finally below always clears it, even when a
		// check throws. It is raised only for the receipt station and only when EJ is supported.
		if (m_bEJSupported && iStation == jpos.POSPrinterConst.PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			// プリンタデバイスOpen & Claim & Enableチェック
			checkOpenClaimEnable();

			// プリンタ初期化チェック
			if (m_bCompatibleMode != true) {
				checkInitialized();
			}

			// ステーション番号の取得
			int iStationIndex = getStationIndex(iStation);

			// Journal is a valid station for getStationIndex, so it is rejected here, after
			// confirmStation has already run.
			if(iStation == jpos.POSPrinterConst.PTR_S_JOURNAL){
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"station\" parameter is illegal.");
			}

			// バーコードCAP判定
			if (getCapBarCode(iStationIndex) != true) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1003,
						"There is no function.");
			}


			// ページモード時のバーコード印刷機能CAPチェック
			if (m_aobjPageMode[iStationIndex] != null &&
				m_aobjPageMode[iStationIndex].isPageMode() == true) {
				if (checkPageModePrintBarcode(iStationIndex) == false) {
					throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
							1003,
							"There is no function.");
				}
			}

			// The copies stay in caller units for the parameter check; only positive values are
			// converted to dots afterwards. Zero and negative values pass through unchanged, which
			// keeps the JavaPOS alignment constants, all negative, intact.
			int iHeightDots = iHeight;
			int iWidthDots = iWidth;
			int iAlignmentDots = iAlignment;

			// バーコード印刷パラメータのチェック
			checkPrintBarCodeParameter(iStationIndex,
					strData,
					iSymbology,
					iHeightDots,
					iWidthDots,
					iAlignmentDots,
					iTextPosition);

			int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
			// if the current mapmode is not MODE_DOT, then convert data to dots.
			if( iCurrentMapMode != jpos.POSPrinterConst.PTR_MM_DOTS ){
				// unit of height is converted in reference to VDPI.
				if( iHeightDots > 0 ){
					// Height is a vertical size, so it uses the Y resolution; width and alignment
					// use the X resolution.
					iHeightDots = UnitConversion.convertMapToDot(
										iHeight,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiY(iStationIndex) );
				}

				// unit of width is converted in reference to HDPI.
				if( iWidthDots > 0 ){
					iWidthDots = UnitConversion.convertMapToDot(
										iWidth,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiX(iStationIndex) );
				}
				// unit of alignment is converted in reference to HDPI.
				if( iAlignmentDots > 0 ){
					iAlignmentDots = UnitConversion.convertMapToDot(
										iAlignment,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiX(iStationIndex) );
				}
			}

			// バーコードデータエンコード処理
			byte[] abyData = null;
			try {
				// Any encoding failure is reported as an illegal data parameter; the original
				// exception is not chained.
				abyData = convertBarCodeData(strData, iSymbology);
			} catch (JposException je) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"data\" parameter is illegal.");
			}

			// ページモード判定
			if (m_aobjPageMode[iStationIndex] == null ||
				m_aobjPageMode[iStationIndex].isPageMode() == false) {

				// 回転印字領域にバーコードが存在しているか
				int iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
				boolean bRotatePrintMode = false;
				boolean bAddRotateCommand = false;
				boolean bTransaction = false;
				iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

				// Only a rotate region that holds a barcode supplies the mode; a 90-degree region
				// marks the barcode as sideways.
				if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()){
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()){
						bRotatePrintMode = true;
					}
				}

				// 回転モードチェック
				iRotateMode = checkRotatePrint(	iStationIndex,
						iRotateMode,
						false,	// 文字
						false,	// ビットマップ
						true);	// バーコード

				// 設定値が回転印字でない場合は回転コマンドの挿入が必要
				if( bRotatePrintMode != true && iRotateMode != jpos.POSPrinterConst.PTR_RP_NORMAL ){
					// A rotate command is embedded only when the barcode is not already inside a
					// 90-degree rotate region and the checked mode is not normal. This avoids
					// rotating twice.
					bAddRotateCommand = true;
				}

				// トランザクション印刷領域を持っているか
				if( bRotatePrintMode != true && m_aobjTransactionPrint[iStationIndex] != null ){
					// Sideways barcodes go through printSidewayBarCode, so the transaction buffer
					// is used only for non-sideways output.
					bTransaction = true;
				}

				// バーコード印字コマンド作成処理
				BarCodeCommandStruct objCommandStruct = null;

				try {
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance( 
																	iStationIndex, 
																	iHeightDots,
																	iWidthDots,
																	iAlignmentDots,
																	iTextPosition,
																	iRotateMode);

					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));

					if( bRotatePrintMode == true ){
						// Sideways printing swaps the axes. X takes the maximum page height and Y
						// takes the station line width.
						objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
						objCommandCreator.setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
					} else {
						objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
						objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
					}

					// set font size(HRI). zero with PTR_BC_TEXT_NONE.
					if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE ){
						// HRI width is the default character width times the number of input
						// characters, not encoded bytes. For example, 12 dots × 13 characters =
						// 156.
						objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length() );
						objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight(iStationIndex) );
					} else {
						objCommandCreator.setHRIFontSizeX( 0 );
						objCommandCreator.setHRIFontSizeY( 0 );
					}

					objCommandStruct = objCommandCreator.createBarCodeCommand(
										iSymbology,
										abyData,
										bAddRotateCommand);

					// if bAddRotateCommand is true, then iRotateMode is assumed as NORMAL.
					if( bAddRotateCommand == true ){
						iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
					}
				} catch (PrintBarCodeException e) {
					throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
											e.getErrorCode(),
											e.getMessage(),
											e);
				} catch (IllegalParameterException e) {
					// The creator's parameter errors are reported with code -1 and the cause kept.
					throw new JposException( -1,
													e.getMessage(),
													e);
				}

				if( bRotatePrintMode == true ){
					printSidewayBarCode(iStationIndex,
							objCommandStruct,
							iRotateMode);
				} else {
					// プリンタ印刷実行
					printNormalBarCode(iStationIndex,
							objCommandStruct.getCommand(),
							iRotateMode,
							bTransaction);

					// 統計情報印字
					StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
					objPrintStruct.setCharPrintedCount(
										objCommandStruct.getHeight(),
										objCommandStruct.getWidth(),
										m_objCapStruct.getDefaultCharHeight(iStationIndex),
										m_objCapStruct.getDefaultCharWidth(iStationIndex),
										m_objPrinterSetting.getLineSpacing());
					objPrintStruct.setBarCodePrintedCount(1);
					// Inside a transaction the statistics are added to the transaction object
					// instead of being recorded at once.
					if (bTransaction != true) {
						setPrintedData(objPrintStruct);
					} else {
						// トランザクション印字時
						(m_aobjTransactionPrint[iStationIndex]).incrementPrintData(objPrintStruct);
					}
					objPrintStruct = null;
				}
			} else {
				
				try {
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance( 
							iStationIndex, 
							iHeightDots,
							iWidthDots,
							0,	// 回転設定があるので常にAlignmentはNone
							iTextPosition,
							getRotateModeFromPageModeDirection(iStationIndex));

					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

					// set font size(HRI). zero with PTR_BC_TEXT_NONE.
					if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE ){
						objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length() );
						objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight(iStationIndex) );
					} else {
						objCommandCreator.setHRIFontSizeX( 0 );
						objCommandCreator.setHRIFontSizeY( 0 );
					}

					executePageModePrintBarcode( 
							iStationIndex, 
							iSymbology, 
							iAlignmentDots, 
							abyData, 
							objCommandCreator );
				} catch (IllegalParameterException e) {
					throw new JposException( -1,
													e.getMessage(),
													e);
				}
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * printBarCodeメソッドの引数をチェックします。
	 *
	 * @param iStationIndex   ステーション番号
	 * @param strData         印刷データ
	 * @param iSymbology      バーコードタイプ
	 * @param iHeight         高さ
	 * @param iWidth          幅
	 * @param iAlignment      配置
	 * @param iTextPosition   文字位置
	 * @throws JposException JPOS例外
	 */
	protected void checkPrintBarCodeParameter( int iStationIndex,
			String strData,
			int iSymbology,
			int iHeight,
			int iWidth,
			int iAlignment,
			int iTextPosition)
		throws JposException {

		// 印刷データチェック
		if (strData == null || strData.length() == 0) {
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"data\" parameter is illegal.");
		}

		// バーコードタイプチェック
		checkBarCodeType(iStationIndex, iSymbology);
		// The symbology is recorded once the type check passes, before the size check, so it stays
		// set even if a later check throws.
		setBarCodeSymbology(iSymbology);

		// バーコードサイズ
		int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		
		// A rotate region holding a barcode overrides RotateSpecial, and page mode overrides both.
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()){
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
		}

		// ページモード判定
		if (m_aobjPageMode[iStationIndex] != null &&
			m_aobjPageMode[iStationIndex].isPageMode() == true) {
			/////////////////// ページモード時 ///////////////////
			iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
		}

		// 回転モードチェック
		iRotateMode = checkRotatePrint(	iStationIndex,
				iRotateMode,
				false,	// 文字
				false,	// ビットマップ
				true);	// バーコード

		// 有効バーコードサイズチェック
		checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

		// バーコード文字出力位置チェック
		if (iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE &&
			iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_ABOVE &&
			iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_BELOW) {
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"textPosition\" parameter is illegal.");
		}
	}

	/**
	 * バーコードタイプのチェックをします。
	 *
	 * @param iStationIndex  ステーション番号
	 * @param iSymbology     バーコードタイプ
	 * @throws JposException JPOS例外
	 */
	protected void checkBarCodeType( int iStationIndex,
			int iSymbology)
		throws JposException {

		// A station without a symbology map rejects every barcode with code -1.
		if(m_aMapBarCodeType[iStationIndex] == null){
			throw new JposException( -1,
					"There is no function.");
		}

		// バーコードタイプチェック
		switch (iSymbology) {
		// 1次元バーコードタイプ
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
		// 2次元バーコードタイプ
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 501:
			break;
		default:
			// 501以上の値は許容する
			if (iSymbology < 501) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"symbology\" parameter is illegal.");
			}
			break;
		}

	    // HashMapから検索する
		Integer objSymbology = new Integer(iSymbology);
		// Passing the switch is not enough: the symbology must also be a key in this station's
		// map.
		Integer objStation = (Integer)(m_aMapBarCodeType[iStationIndex].get(objSymbology));

		if(objStation == null){
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1003,
					"\"symbology\" parameter is illegal.");
		}

	}
    
    /**
     * Checks the size of a barcode. (Throws an Exception when any errors are found)
     * @param iStationIndex Station index
     * @param iHeight height 
     * @param iWidth width
     * @param iAlignment Align position
     * @param iRotateMode Rotate print mode
     * @exception JposException
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode ) throws JposException {
        // Check the parameters themselves
        if (iHeight <= 0) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1004,
                "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1004,
                "\"width\" parameter is illegal.");
        }

        // Among negative values only -1, -2 and -3 are accepted. Zero and positive values pass
        // here, and positive values are checked against the line width below.
        if ((iAlignment < 0) && (iAlignment != POSPrinterConst.PTR_BC_LEFT) && (iAlignment != POSPrinterConst.PTR_BC_CENTER) && (iAlignment != POSPrinterConst.PTR_BC_RIGHT)) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1004,
                "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth;
        int iMaxHeight;

        iMaxWidth = getLineWidth(iStationIndex, true);
        iMaxHeight = getMaxPageHeight(iStationIndex, true);

        // 90 degrees rotate print, the width and height are reversed
        if ((iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (iRotateMode == POSPrinterConst.PTR_RP_LEFT90)) {
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // Check height
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            // The height limit is 255 dots, converted to the current map mode
            int iBoundaryValue = 255;
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            // In map mode 1 the 255 limit is used as is. Other modes convert it using the
            // station's vertical DPI.
            if (iMapMode != 1) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"height\" parameter is illegal.");
            }
        }

        // Check width
        if (iWidth > iMaxWidth) {
            throw new JposException(
                JposConst.JPOS_E_ILLEGAL,
                1004,
                "\"width\" parameter is illegal.");
        }

        // A positive alignment is a left offset, and it must fit on the line together with the
        // barcode. For example, with a line width of 512, a width of 400 and an alignment of 150,
        // the total of 550 is rejected.
        if (iAlignment > 0){
            // The alignment and the barcode width together must fit in the line width
            if (iAlignment > iMaxWidth) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"alignment\" parameter is illegal.");
            }

            if ((iWidth + iAlignment) > iMaxWidth) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"width\" parameter is illegal.");
            }

            // Command acquisition
            if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                // An empty left-margin command means the offset cannot be expressed. It is
                // reported with a different extended code from the range errors above.
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "\"alignment\" parameter is illegal.");
            }
        }
        else if ((iAlignment == POSPrinterConst.PTR_BC_CENTER)
         || (iAlignment == POSPrinterConst.PTR_BC_RIGHT)) {
            // Command acquisition
            if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * Convert the barcode data and return it as an array of byte[] types.
     * @param strData BARCODE data
     * @param iSymbology Barcode symbol system
     * @return BARCODE data as byte[] type
     * @exception JposException
     */
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;

        // Symbologies whose type is not 1 go through the binary conversion setting. Type-1 data
        // must map one character to one byte.
        if (getBarCodeType(iSymbology) != 1) {
            // BinaryConversion Set
            abyData = convertStringToBytes(strData, m_iBinaryConversion);
        }
        else {
            String strBarCodeData = strData;

            // Set the code set for CODE128 barcode characters
            if (   (iSymbology == 110)
                || (iSymbology == 123)) {
                // The result is kept in a field, and createBarCodeCommandCreator reads it later to
                // pick the creator class. Conversion must therefore run before the creator is
                // built, or the creator follows the previous barcode's setting.
                m_bCode128AutoEnabled = checkCode128Enabled(strData);

                // The code set prefix is added only when auto is off and compact print mode is
                // neither 3 nor 4. In those cases the data reaches the creator exactly as given.
                if (   (m_bCode128AutoEnabled == false)
                    && (m_iXMLCode128CompactPrintMode != 3)
                    && (m_iXMLCode128CompactPrintMode != 4)) {
                    strBarCodeData = appendCode128Function(strData);
                }
            }

            char[] acBarCodeData = strBarCodeData.toCharArray();
            // The output length always equals the character count, including any prefix added
            // above.
            abyData = new byte[acBarCodeData.length];

            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];
            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];

                abyDummy[0] = (byte) ((acTempData[0] >> 0) & 0xff);
                abyDummy[1] = (byte) ((acTempData[0] >> 8) & 0xff);
                // Any character above 0xFF is rejected rather than truncated. For example, 'A'
                // (0x0041) gives a high byte of 0x00 and is kept as 0x41, while U+3042 gives a
                // high byte of 0x30 and fails.
                if (abyDummy[1] != 0x00) {
                    throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"data\" parameter is illegal.");
                }

                abyData[iCount] = abyDummy[0];
            }
        }
        
        // Deal with GS1-128
        if((iSymbology & 0x78)== 120) {
            abyData = convertGS1128Data(abyData, iSymbology);
        }
        
        return abyData;
    }
    
    /**
     * Check options, whether CODE128 auto is valid or not.
     * @param strBarcodeData Barcode
     * @return Whether CODE128 auto is enabled
     */
    protected boolean checkCode128Enabled(String strBarcodeData) {
        boolean bRet = false;

        switch (m_iXMLEnabledCode128Auto) {
            case 0 :
            // Not available
                bRet = false;
                break;
            case 1 :
            // Available when the data contains no "{" and the code set is not B or C
                if (   (strBarcodeData.indexOf("{") == -1)
                    && (m_iCode128Type != 1)
                    && (m_iCode128Type != 2)) {
                    bRet = true;
                }
                break;
            case 2 :
            // Always available
                bRet = true;
                break;
        }

        return bRet;
    }

    /**
     * Transform the GS character in GS1-128 data into {1.
     * @param abyBarCodeData Barcode data
     * @param  iSymbology Barcode symbol system
     * @return Converted data
     */
    protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology)
    {
        // Return the barcode data as it is if GS replacement is not used
        if (!m_bXMLGS1128GSReplace) {
            return abyBarCodeData;
        }
        
        ByteArray objNewData = new ByteArray();
        int iCount = 0;
        int iCurrentPosition = 0;
        boolean bSeparator = false;
        
        // Copy the leading part up to the "\|" separator unchanged
        if(iSymbology>>16 == 201) {
            for(iCount = 0; iCount<abyBarCodeData.length; iCount++) {
                // bSeparator is true only when the previous byte was '\' (0x5C). A '|' (0x7C)
                // after any other byte does not end the leading part.
                if(bSeparator == true && abyBarCodeData[iCount] == 0x7c) {
                    objNewData.append(abyBarCodeData[iCount]);
                    // The replacement loop below starts right after the '|', which has already
                    // been copied.
                    iCurrentPosition = iCount+1;
                    break;
                }
                else if(abyBarCodeData[iCount] == 0x5c) {
                    bSeparator = true;
                }
                else {
                    bSeparator = false;
                }
                objNewData.append(abyBarCodeData[iCount]);
            }
        }
        
        for(iCount = iCurrentPosition; iCount < abyBarCodeData.length; iCount++) {
            // Each GS (0x1D) becomes the two bytes "{1", so the output grows by one byte per GS.
            // For example, "01", GS, "10" (5 bytes) becomes "01{110" (6 bytes).
            if(abyBarCodeData[iCount] == 0x1D) {
                objNewData.append(0x7B); // {
                objNewData.append(0x31); // 1
            }
            else {
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        return objNewData.getBytes();
    }
    
    /**
     * Refer to the Station Setting and return the data with the code set added at the beginning of the Barcode Data Character String.
     * @param strData The specified barcode
     * @return Specified barcode with the code set added
     */
    protected String appendCode128Function(String strData) throws JposException {
        // Variables
        String strAppendData = null;

        // Data that already starts with {A, {B or {C is returned unchanged. Otherwise the prefix
        // comes from m_iCode128Type, so type 2 with "1234" gives "{C1234". A type outside 0 to 2
        // leaves the prefix empty and the data unchanged.
        if (   (!strData.startsWith("{A"))
            && (!strData.startsWith("{B"))
            && (!strData.startsWith("{C"))) {
            // Prepend the code set when none is given
            String strAddData = "";
            switch (m_iCode128Type) {
                case 0 :
                    strAddData = "{A";
                    break;
                case 1 :
                    strAddData = "{B";
                    break;
                case 2 :
                    strAddData = "{C";
                    break;
            }
            strAppendData = strAddData + strData;
        }
        else {
            strAppendData = strData;
        }

        return strAppendData;
    }

    /**
     * Create an instance of BARCODE creation class.
     * @param iStationIndex Station index
     * @param iHeight height
     * @param iWidth width
     * @param iAlignment Align position
     * @param iTextPosition String print position
     * @param iRotateMode Rotate print mode
     * @return BARCODE creation class instance
     * @exception JposException  Thrown when arguments are not correct.
     * @exception IllegalParameterException Thrown when a setting is illegal
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(
        int iStationIndex,
        int iHeight,
        int iWidth,
        int iAlignment,
        int iTextPosition,
        int iRotateMode)
        throws JposException,
        IllegalParameterException
    {
        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            // Instance creation
            objCommandCreator = createBarCodeCommandCreator(iStationIndex);

            // Max Width
            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);

            // 90 degrees rotate print, the width and height are reversed
            if ((iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (iRotateMode == POSPrinterConst.PTR_RP_LEFT90)) {
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            }
            else {
                // Without 90-degree rotation, the height limit is 255 for type-1 symbologies and
                // unlimited otherwise. Here 255 is passed as is, while checkBarCodeSize converts
                // it to the current map mode.
                if(getBarCodeType(m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 255;
                } else {
                    // No height limit for other barcode types
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            // Font
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            // Map the station font index to the barcode font value
            switch (iFontIndex) {
                case 0 :
                    iFontIndex = 1;
                break;
                case 1 :
                    iFontIndex = 2;
                break;
                case 2 :
                    iFontIndex = 4;
                break;
                default:
                    iFontIndex = 1;
            }
            objCommandCreator.setFont(iFontIndex);

            // Station number conversion (stations 3 and 4 use the settings of station 1)
            int iBaseStation = iStationIndex;
            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            // Height
            objCommandCreator.setHeight(iHeight);

            // Width
            objCommandCreator.setWidth(iWidth);

            // Character height (base of alignment)
            objCommandCreator.setFontHeight(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());

            // Align. Position
            objCommandCreator.setAlignment(iAlignment);

            // The print position of the characters
            objCommandCreator.setText(iTextPosition);

            // Rotate print mode
            objCommandCreator.setRotateMode(iRotateMode);

            // Adding Left / Right margins
            objCommandCreator.setWithMargin(true);

            // BARCODE minimum module width diversion setting
            objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);

            // CODE128 compact print mode
            objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);

            // BARCODE big module width
            objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);

            // BARCODE compression process
            objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);

            // Option information
            switch (m_iBarCodeSymbology) {
                case 201 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
                    break;
                case 203 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth, iHeight));
                    break;
                case 204 :
                case 205 :
                case 504 :
                case 505 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
                    break;
                case 206 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
                    break;
            }
        } catch (IllegalParameterException ex) {
            throw ex;
        }

        return objCommandCreator;
    }
    
    /**
     * Generate AZTEC optional information.
     * @return Array of optional information
     */
    protected Object createOptionalInfoAztec()
    {
        // Order matters: compact mode comes first and error correction second, and the consumer
        // reads the values by position.
        return new int[]{m_iXMLAztecCombactMode, m_iXMLAztecErrorCorreaction};
    }

    /**
     * Generate a DATAMATRIX optional information.
     * @param iWidth width
     * @param iHeight height
     * @return Array of optional information
     */
    protected Object createOptionalInfoDatamatrix(int iWidth, int iHeight)
    {
        // Type of DATAMATRIX
        // Width > height: type 1, otherwise type 0
        int iDatamatrixtype = 0;
        // A square symbol (width equal to height) gives type 0.
        if (iWidth > iHeight) {
            iDatamatrixtype = 1;
        }

        return new int[]{iDatamatrixtype};
    }

    /**
     * Generate QRCode option information.
     * @return QRCode optional information
     */
    protected QRCodeOptionalInfo createOptionalInfoQRCode()
    {
        QRCodeOptionalInfo objOptionalInfo = new QRCodeOptionalInfo();

        // Error correction ability
        objOptionalInfo.setErrorCorrection(m_iXMLQRCodeErrorCorrection);

        return objOptionalInfo;
    }

    /**
     * Generate PDF417 option information.
     * @return PDF417 optional information
     */
    protected PDF417OptionalInfo createOptionalInfoPDF417()
    {
        PDF417OptionalInfo objOptionalInfo = new PDF417OptionalInfo();

        // Error correction ability
        objOptionalInfo.setErrorCorrection(m_iXMLPDF417ErrorCorrection);

        // PDF417 Compact mode
        objOptionalInfo.setCompactMode(m_iXMLPDF417CompactMode);

        // Number of columns
        objOptionalInfo.setColumnCount(m_iXMLPDF417ColumnCount);

        // Number of rows
        objOptionalInfo.setRowCount(m_iXMLPDF417RowCount);

        // Height
        objOptionalInfo.setHeight(m_iXMLPDF417Height);

        return objOptionalInfo;
    }

    /**
     * Creates an instance of BARCODE creator; the extended CODE128 creator is used when CODE128 auto is enabled.
     * @param iStationIndex Station index
     * @return BARCODE creation class instance
     * @exception JposException Cannot generate class
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex)
    throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null; 

        // With auto enabled, the extended CODE128 factory is named explicitly. Otherwise the
        // factory comes from the device information for the station.
        if(m_bCode128AutoEnabled == true) {
            // Try to create an instance of the extended CODE128
            try {
                // Set class name
                BarCodeNameStruct objNameStruct = new BarCodeNameStruct();
                objNameStruct.setCommandFactoryClassName(
                    "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.CodeFactory_ExtendCode128");
                objNameStruct.setCommandFactoryClassAssemName("Epson.opos.tm.service");
                objNameStruct.setCreateBarCodeClassName(
                    "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandCreator");
                objNameStruct.setCreateBarCodeClassAssemName("Epson.opos.tm.service");

                objCommandCreator = BarCodeControlFactory.create(objNameStruct);
            } catch (Exception ex) {
                // Do nothing
            }
        } else {
            // Create the instance from the device information
            try {
                objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
            } catch (Exception ex) {
                // Do nothing
            }
        }

        // Exceptions from either path are swallowed and leave the creator null. This single
        // exception is then all the caller sees, without the original cause.
        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

    /**
     * Perform normal barcode processing.
     * @param iStationIndex Station index
     * @param abyData Barcode data
     * @param iRotateMode Rotate print mode
     * @param bTransaction Transaction mode
     * @exception JposException  Thrown when arguments are not correct.
     */
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction)
        throws JposException
    {
        // Set up the settings for normal barcode printing
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        // The clone is taken after the rotation and buffer flag are set, so the end setting
        // carries the same rotation. Only the buffer flag differs between the start and end
        // settings.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (bTransaction == false) {
            // Print Output Processing
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Whether the send is asynchronous follows the current getAsyncMode setting.
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        }
        else {
            // When in transaction management, manage data
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

    /**
     * Generate data for bar code sideways print and attach it.
     * @param iStationIndex Station index
     * @param objCommandStruct Structure of the completed barcode
     * @param iRotateMode Rotate print mode
     */
    protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct, int iRotateMode)
        throws JposException
    {
        try {
            // Confirm available station
            if (iStationIndex == 1) {
                // Sideways barcode printing is not supported on this print side
                int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
                // Only station 1 checks the print side. Side 2 rejects sideways barcodes before
                // any data is appended.
                if (iPrintSide == 2) {
                    throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "Function is not supported.");
                }

                // The slip selection must match the one at the start of rotate print
                if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Processing for Rotate Print
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);

            m_aobjRotatePrint[iStationIndex].appendBarcodeData(
                objCommandStruct,
                objPrinterSetting,
                (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException ex) {
            // The printer command error codes are carried over unchanged into the JposException.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Confirm if the printer can print barcodes in Page Mode
     * @param iStationIndex Station index
     * @return true:Barcode can be printed
     *                false:Barcode cannot be printed
     */
    protected boolean checkPageModePrintBarcode(int iStationIndex)
    {
        int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
        int iDescriptor = ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);
        int iFunctionBitMask = 0;

        // Determine the bit required for the print direction,
        // which is used as the filter when checking the capability information.
        switch (iDirection) {
            // Directions 1 and 3 need bit 2 of the descriptor, and directions 2 and 4 need bit 8.
            // Any other direction leaves the mask at 0, so the result is false.
            case 1 :
                iFunctionBitMask = 2;
                break;
            case 2 :
                iFunctionBitMask = 8;
                break;
            case 3 :
                iFunctionBitMask = 2;
                break;
            case 4 :
                iFunctionBitMask = 8;
                break;
        }

        boolean bRet = false;
        if ((iDescriptor & iFunctionBitMask) != 0) {
            // Barcode printing is available when the required bit is in the capability information
            bRet = true;
        }
        return bRet;
    }

    /**
     * Perform Barcode processing in Page Mode
     * @param iStationIndex Station index
     * @param iSymbology Bar Code Type
     * @param iAlignment Align position
     * @param abyData The specified barcode
     * @param objCommandCreater Command setter for Barcode
     * @exception JposException  Thrown when arguments are not correct.
     */
    protected void executePageModePrintBarcode(
        int iStationIndex,
        int iSymbology,
        int iAlignment,
        byte[] abyData,
        BaseBarCodeCommandCreator objCommandCreater)
        throws JposException
    {
        BarCodeCommandStruct objCommandStruct = null;

        // Get barcode command
        try {
            objCommandStruct = objCommandCreater.createBarCodeCommand(iSymbology, abyData, false);

            // Align. Position
            objCommandStruct.setAlignment(iAlignment);
        } catch (PrintBarCodeException ex) {
            // Barcode creation errors keep their own extended code in the resulting JposException.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // Get station setting value
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // Append the barcode data to the page mode data
        try {
            m_aobjPageMode[iStationIndex].appendBarcodeData(
                objCommandStruct,
                objPrinterSetting,
                (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Determine the rotation mode based on the printing direction of PageMode.
     * @param iStationIndex Station index
     * @return Rotate print mode
     */
    protected int getRotateModeFromPageModeDirection(int iStationIndex)
    {
        // Defaults to 1 when page mode is off or the direction is unknown. Direction 2 gives 258
        // and direction 4 gives 257, the modes that swap width and height in checkBarCodeSize.
        int iRotateMode = 1;

        if (   (m_aobjPageMode[iStationIndex] != null)
            && (m_aobjPageMode[iStationIndex].isPageMode() == true)) {
            int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);

            // Process according to print direction
            switch (iDirection) {
                case 1 :
                    iRotateMode = 1;
                    break;
                case 2 :
                    iRotateMode = 258;
                    break;
                case 3 :
                    iRotateMode = 259;
                    break;
                case 4 :
                    iRotateMode = 257;
                    break;
            }
        }

        return iRotateMode;
    }

    /**
     * Add a key in Barcode Symbology Setting Value.
     * @param iStationIndex Station index
     * @param iSymbology Barcode symbol system
     */
    protected void addBarCodeList(int iStationIndex, int iSymbology)
    {
        // The map is created on first use for each station.
        if (m_aMapBarCodeType[iStationIndex] == null) {
            m_aMapBarCodeType[iStationIndex] = new HashMap(0);
        }

        Integer objSymbology = new Integer(iSymbology);
        // A symbology already listed keeps its first entry, so duplicates are ignored. The stored
        // value is the station index.
        if (m_aMapBarCodeType[iStationIndex].get(objSymbology) == null) {
            Integer objStation = new Integer(iStationIndex);
            m_aMapBarCodeType[iStationIndex].put(objSymbology, objStation);
        }
    }

    /**
     * Clear BarcodeList.
     */
    protected void clearBarcodeList()
    {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }

        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    //--------------------------------------------------------------------------
    //	protected methods
    //--------------------------------------------------------------------------
    /**
     * <p>Convert data to bytes based on BinaryConversion.</p>
     *
     * @param strData Data to convert
     * @param iBinaryConversion Conversion method
     * @return Converted value
     * @throws JposException Error occurred
     */
    protected byte[] convertStringToBytes(String strData,
                                          int iBinaryConversion)
        throws JposException {

        byte[] abyData = null;

        // Process according to conversion method
        switch (iBinaryConversion) {
            // Each character minus '0' becomes one nibble, so "1234" becomes {0x12, 0x34}. An
            // empty string yields an empty array.
            case 1:
                // every two characters make one byte, one nibble each

                // string length check(even number)
                if (strData.length() % 2 != 0) {
                    // Odd lengths are rejected before any byte is converted.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                char[] acData = strData.toCharArray();
                int iHigh = 0;         // high nibble
                int iLow = 0;          // low nibble
                abyData = new byte[acData.length / 2];

                int iOffset = 0;
                for (int i = 0; i < acData.length; i += 2) {
                    // convert to one byte
                    iHigh = acData[i] - '0';
                    iLow = acData[i + 1] - '0';
                    abyData[iOffset++] = (byte) (iHigh << 4 | iLow);
                }
                break;
            // Three decimal digits form one byte, so "065066" becomes {65, 66}. The byte cast
            // keeps only the low eight bits, so "300" yields 44.
            case 2:
                // every three decimal digits make one byte

                // string length check(multiple of 3)
                if (strData.length() % 3 != 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                char[] acData2 = strData.toCharArray();
                int iData = 0;
                abyData = new byte[acData2.length / 3];

                int iOffset2 = 0;
                for (int i = 0; i < acData2.length; i += 3) {
                    iData = (acData2[i] - '0') * 100;
                    iData += (acData2[i + 1] - '0') * 10;
                    iData += (acData2[i + 2] - '0');
                    abyData[iOffset2++] = (byte) iData;
                }
                break;
            default:

                // Get code page
                String strEncodingName =
                    ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));

                // An unsupported encoding name makes getBytes throw, and the platform default
                // charset is used instead.
                try {
                    abyData = strData.getBytes(strEncodingName);
                } catch (Exception ex) {
                    abyData = strData.getBytes();
                }
                break;
        }

        return abyData;
    }

    //--------------------------------------------------------------------------
    //	POSPrinterService implementation, public methods
    //--------------------------------------------------------------------------

    /**
     * <p>Prints an image file.</p>
     *
     * @param iStation The printing station
     * @param strFileName Name of the file to print
     * @param iWidth Width of the image to print
     * @param iAlignment Alignment of the image to print
     * @throws JposException Class that processes errors
     */
    public synchronized void printBitmap(int iStation, String strFileName,
                                         int iWidth, int iAlignment) throws JposException {

        // The flag is set before the try so the finally block clears it on every exit, including
        // failures in checkOpenClaimEnable and the parameter checks. Only the receipt station on a
        // device with electronic journal support sets it.
        if (m_bEJSupported && iStation == POSPrinterConst.PTR_S_RECEIPT) {
            // Only for electronic journal support devices and when printing on the receipt
            m_IsWriteToEJ = true;
        }

        try {
            checkOpenClaimEnable();

            // Get station index
            int iStationIndex = getStationIndex(iStation);
            // Check parameters
            if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
                // The journal station cannot print images
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
            } else
            if (!getCapBitmap(iStationIndex)) {
                // The device does not support the corresponding function.
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
            } else
            if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()
                && !checkPageModePrintBitmap(iStationIndex)) {
                // Bitmap printing is not supported in the current page print direction
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
            } else
            if (strFileName == null
                || strFileName.length() == 0) {
                // No file name given
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file type is different.");
            } else
            if (m_iGradationType == 1) {
                // With this gradation type
                // 90 and 270 degree rotation of images is not possible
                if (m_aobjRotatePrint[iStationIndex] != null
                    && m_aobjRotatePrint[iStationIndex].isRotate90()
                    && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    // With gradation type 1, 90/270-degree rotated bitmaps and page mode are
                    // rejected with extended code 1005 before any parameter conversion.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                } else
                // Page mode printing is not possible
                if (m_aobjPageMode[iStationIndex] != null
                    && m_aobjPageMode[iStationIndex].isPageMode()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Check print parameters
            int iWidthDots = iWidth;
            int iAlignmentDots = iAlignment;
            checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

            // Get XDPI for printing
            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            // The X resolution is the default. The Y resolution replaces it when the bitmap is
            // rotated 90/270 or page mode prints in direction 2 or 4.
            int iXDPI =
                m_objCapStruct.getPrintDpiX(iStationIndex);
            // When printing with rotation angle 90 or 270
            if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                iXDPI =
                    m_objCapStruct.getPrintDpiY(iStationIndex);
            }
            // Page mode flag
            boolean bPageMode = false;
            if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
                // In the case of page mode
                bPageMode = true;
                // Get the page mode print direction
                int iDirection =
                    ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(
                        iStationIndex);
                // Directions 2 and 4 are the same ones that checkPageModePrintBitmap tests against
                // bit 4 of the page mode descriptor.
                if (iDirection == 4
                    || iDirection == 2) {
                    // Vertical print directions use the Y resolution
                    iXDPI =
                        m_objCapStruct.getPrintDpiY(iStationIndex);
                }
            }
            // Conversion of print parameters when MapMode is not Dots
            if (iCurrentMapMode != POSPrinterConst.PTR_MM_DOTS) {
                // Conversion of print width
                if (iWidthDots > 0) {
                    // Only positive values are map units. Zero and negative JavaPOS constants such
                    // as PTR_BM_ASIS must reach the image code unchanged.
                    iWidthDots = UnitConversion.convertMapToDot(
                        iWidth, iCurrentMapMode, iXDPI);
                }
                // Conversion of print (horizontal) position
                if (iAlignmentDots > 0) {
                    // Negative alignment constants (PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT) skip
                    // conversion and stay recognisable later on.
                    iAlignmentDots = UnitConversion.convertMapToDot(
                        iAlignment, iCurrentMapMode, iXDPI);
                }
            }

            // The print width is converted again with the X resolution of the station
            if (iCurrentMapMode != POSPrinterConst.PTR_MM_DOTS && iWidthDots > 0) {
                // The width is converted again with the station's X resolution, which overwrites
                // the value computed above. Only the alignment keeps the Y resolution chosen for
                // 90/270-degree rotation or vertical page directions. In metric map mode (0.01
                // mm), a width of 2540 at 180 dpi becomes about 180 dots.
                iWidthDots = UnitConversion.convertMapToDot(
                    iWidth, iCurrentMapMode,
                    m_objCapStruct.getPrintDpiX(iStationIndex));
            }

            // The execution of page mode is different from normal mode
            if (bPageMode) {
                // The page mode path returns here, so none of the rotation, transaction or
                // statistics handling below applies to it.
                executePageModePrintFileBitmap(iStationIndex, strFileName,
                    iWidthDots, iAlignmentDots);

                // exit
                return;
            }

            // The following is processing in the case of normal mode

            // Get rotation angle
            int iRotateMode = 1;
            // Sideways print flag
            boolean bRotatePrintMode = false;
            // Transaction mode flag
            boolean bTransaction = false;

            if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                // Get rotation angle
                iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                // Any bitmap rotation supplies iRotateMode, but only 90/270 switches to sideways
                // printing. checkRotatePrint below may still change the mode.
                if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    // Printing in sideways mode
                    bRotatePrintMode = true;
                }
            }

            // Check the rotation for bitmap printing
            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);
            // bRotatePrintMode is only true when m_aobjRotatePrint[iStationIndex] is non-null,
            // which printSidewayBitmap relies on. Transaction handling applies only to
            // non-sideways printing.
            if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
                // When it is not in sideways mode and it is in transaction mode
                bTransaction = true;
            }

            // Create the image control object for the device
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

            // When using the gradation processing of the device
            // set a gradation type in the image control.
            if (objPrintBitmap instanceof BaseBitmapGradation) {
                ((BaseBitmapGradation)objPrintBitmap).setGradationType(m_iGradationType);
            }

            // Image data type obtained from file name extension
            if (strFileName.endsWith(".bmp")) {
                // The extension match is case-sensitive, so "A.BMP" falls through to type 3.
                imageDataType = 1;
            } else
            if (!strFileName.endsWith(".jpg")
                && !strFileName.endsWith("jpeg")
                && !strFileName.endsWith("jpe")) {
                // Any name not ending in .bmp, .jpg, jpeg or jpe gets type 3. The last two also
                // match without a dot.
                imageDataType = 3;
            } else {
                imageDataType = 2;
            }

            // Get image command
            byte[] abyData = getPrintBitmapCommand(
                iStationIndex, imageDataType, strFileName, null,
                iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);


            // Sideways printing does not use abyData; it buffers the image structure in the
            // rotate-print object. getPrintBitmapCommand still has to run first, because it fills
            // m_objPrintStruct, which printSidewayBitmap adds to the rotated print's statistics.
            if (bRotatePrintMode) {
                // In the case of sideways printing
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            } else {
                try {
                    // Printing in the case of other than the sideways printing
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

                    // Inside a transaction the statistics go to the transaction instead of being
                    // recorded now.
                    if (!bTransaction) {
                        // Update the printed statistics
                        setPrintedData(m_objPrintStruct);
                    } else {
                        // In the case of transaction mode
                        // add the statistics to the transaction.
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }

                } catch (JposException ex) {
                    throw ex;
                } finally {
                    // The statistics structure is reset on success and on failure, so this image
                    // cannot be counted again by a later call.
                    m_objPrintStruct = null;
                }
            }

        } finally {
            m_IsWriteToEJ = false;
        }
    }

    //--------------------------------------------------------------------------
    //	protected methods
    //--------------------------------------------------------------------------
    /**
     * <p>Builds the print command for an image.</p>
     *
     * @param iStationIndex Index number of the station
     * @param eImageDataType Image data type
     * @param strFileName		Pathname of the graphics file.
     * @param objBitmap		Array of bitmap data.
     * @param iWidth			Desired print width of print image excluding offset.
     * @param iAlignment		Horizontal print position in print frame.
     * @param objPrintBitmap		Image control object
     * @param iRotateMode Rotation mode
     * @return Image command byte string
     * @throws JposException Class that processes errors
     */
    protected byte[] getPrintBitmapCommand(
        int iStationIndex,
        int eImageDataType, String strFileName, byte[] objBitmap,
        int iWidth, int iAlignment,
        BasePrintBitmap objPrintBitmap, int iRotateMode)
        throws JposException {

        byte[] abyPrintData = null;

        // The shared m_objImageCommandControl is reset for this station before each command. Its
        // letter quality must be set before the structures below are built.
        try {
            // Image command initialization
            m_objImageCommandControl.setStationIndex(iStationIndex);
            m_objImageCommandControl.setSetBitmap(false);
            // Print quality of the image
            if (m_bXMLHighQualityImagePrint) {
                // The XML high-quality setting overrides the station's own letter quality.
                m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
            } else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            // Get image command structure object
            ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);

            // Get image data structure object
            ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

            // Image command structure object adjustments
            adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

            // check bitmap data whether memory or file
            if(strFileName != null && !(strFileName.equals("")) && (objBitmap == null)) {
                // bitmap data is file name
                abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode,
                        objDataStruct, objCommandStruct);

            } else {
                // bitmap data is byte[] list of BMP format data
                if (objBitmap == null) {
                    throw new PrinterImageException(
                        JposConst.JPOS_E_NOEXIST,
                        "The file was not found.");
                }
                // This path is taken whenever objBitmap is non-null, even if a file name is also
                // given. With neither a name nor data, the exception above is thrown.
                abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, iRotateMode,
                        objDataStruct, objCommandStruct);

            }
            // Instantiate a structure.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // PTR_BM_ASIS is treated as the original image size.
            int iImageWidth = iWidth;
            // PTR_BM_ASIS means original size, so the statistics use the image's own width instead
            // of the constant.
            if (iWidth == POSPrinterConst.PTR_BM_ASIS) {
                iImageWidth = objDataStruct.getOrgImageWidth();
            }
            // Set the necessary information of the image in the structure.
            m_objPrintStruct.setCharPrintedCount(iImageWidth,
                objDataStruct.getOrgImageWidth(),
                objDataStruct.getOrgImageHeight(),
                m_objCapStruct.getDefaultCharHeight(iStationIndex),
                m_objCapStruct.getDefaultCharWidth(iStationIndex),
                m_objPrinterSetting.getLineSpacing());

        } catch (PrinterImageException ex) {
            // Image errors keep their error code and extended code. IllegalParameterException and
            // other exceptions become error code -1.
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(),
                ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        } catch (JposException ex) {
            // An existing JposException is passed on unchanged instead of being wrapped as -1 by
            // the handler below.
            throw ex;
        } catch (Exception ex) {
            // other exception.
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            // Image data is cleared on every exit, whether the command was built or not.
            objPrintBitmap.clearImageData();
        }

        return abyPrintData;
    }

    /**
     * <p>Performs processing of bitmap printing in the case of non-sideways mode.</p>
     *
     * @param iStationIndex Index number of the station
     * @param abyData    Print data
     * @param iRotateMode    Rotation mode
     * @param bTransaction Transaction object flag
     * @throws JposException Class that processes errors
     */
    protected void printNormalBitmap(
        int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction)
        throws JposException {
        // -------------------------------------------
        // Set print buffering and end of buffering in front and in rear.
        // -------------------------------------------
        // Start setting turns buffering on.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(POSPrinterConst.PTR_RP_NORMAL);
        objStartSetting.setBuffer(true);
        // End setting turns buffering off.
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        // The end setting is cloned after the start setting got rotation mode 1 and buffering on,
        // so it inherits rotation mode 1. Buffering is switched off only on the clone.
        objEndSetting.setBuffer(false);
        objEndSetting.clearTransmitImageSize();
        // The end setting carries the size of exactly this command; a 1024-byte image leaves it at
        // 1024.
        objEndSetting.incrementTransmitImageSize(abyData.length);

        if (!bTransaction) {
            // When out of transaction mode
            // Generate parameter information containing start and end settings, and send print data.
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Send print data.
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        } else {
            // In the case of transaction mode
            // add the data to the transaction.
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }

    }

    /**
     * <p>Performs processing of bitmap printing in the case of sideways printing.</p>
     *
     * @param iStationIndex Index number of the station
     * @param objPrintBitmap      Image control object
     * @param iRotateMode    Rotation mode
     * @throws JposException Class that processes errors
     */
    protected void printSidewayBitmap(
        int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode)
        throws JposException {

        // In the case of sideways printing, the data must use the SidewayPrintImageStruct object not the print command.
        try {
            // When printing to the slip station
            if (iStationIndex == 1) {
                // Currently set print side
                int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
                // On the slip station (index 1), print side 2 is rejected with extended code 1003.
                if (iPrintSide == 2) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "Function is not supported.");
                } else
                // The slip selection has changed since the rotated printing began.
                if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection()) {
                    // The slip selection must still match the one recorded when rotated printing
                    // started; otherwise the call fails with 1005.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Create PrinterSetting from PrinterSetting object in the device class.
            BasePrinterSetting objPrinterSetting =
                m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);

            // Get the structure
            SidewayPrintImageStruct objSidewayStruct =
                objPrintBitmap.getSidewayPrintImageStruct();

            // Buffer sideways bitmap data
            m_aobjRotatePrint[iStationIndex].appendBitmapData(objSidewayStruct,
                objPrinterSetting, (PrinterCommonProperties) m_objProperties);

            // After buffering, add the statistics of the image.
            m_aobjRotatePrint[iStationIndex].incrementPrintData(
                m_objPrintStruct);

        } catch (PrinterCommandException ex) {
            // PrinterCommandException codes are passed on without the original exception as cause.
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            // The sideways branch of printBitmap does not reset m_objPrintStruct, so it is
            // released here on every exit.
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    //--------------------------------------------------------------------------
    //	protected methods for Page Mode
    //--------------------------------------------------------------------------
    /**
     * <p>Checks whether image printing is possible in the current page print direction</p>
     *
     * @param iStationIndex Index number of the station
     * @return Possible: Available for printing
     *             Impossible: Impossible to print
     */
    protected boolean checkPageModePrintBitmap(int iStationIndex) {

        // Get the print direction set in the property
        int iDirection =
            ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

        // Page mode capability value
        int iDescriptor =
            ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);

        // Bit mask value of environment information corresponding to the print direction
        int iFunctionBitMask = 0;

        // Directions 1 and 3 need bit 1 of the descriptor, and 2 and 4 need bit 4. Any other
        // direction yields mask 0 and always returns false. A descriptor of 5 allows all four
        // directions; a descriptor of 1 allows only 1 and 3.
        switch (iDirection) {
            case 1:
                iFunctionBitMask = 1;
                break;
            case 2:
                iFunctionBitMask = 4;
                break;
            case 3:
                iFunctionBitMask = 1;
                break;
            case 4:
                iFunctionBitMask = 4;
                break;
            default:
                // Unsupported
                iFunctionBitMask = 0;
                break;
        }

        boolean bRet = false;

        if ((iDescriptor & iFunctionBitMask) != 0) {
            // The XML file specifies that bitmap printing is possible in the corresponding print direction
            bRet = true;
        }

        // True:Available for printing False:Impossible to print
        return bRet;
    }

    /**
     * <p>Performs PrintBitmap printing processing in the case of page mode.</p>
     *
     * @param iStationIndex Index number of the station
     * @param eImageDataType Image data type
     * @param strFileName		Pathname of the graphics file.
     * @param objBitmap		Array of bitmap data.
     * @param iWidthDots 		Desired print width of print image excluding offset.
     * @param iAlignmentDots	Horizontal print position in print frame.
     * @throws JposException Class that processes errors
     */
    protected void executePageModePrintBitmap(
        int iStationIndex,
        int eImageDataType, String strFileName, byte[] objBitmap,
        int iWidthDots, int iAlignmentDots)
        throws JposException {

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;

        // Get parameters necessary for generating bitmap command

        // page print direction
        int iDirection =
            objProperties.getPageModePrintDirection(iStationIndex);
        // rotation mode for the page print direction
        int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);

        // Image command initialization
        m_objImageCommandControl.setStationIndex(iStationIndex);
        m_objImageCommandControl.setSetBitmap(false);
        // Print quality of the image
        if (m_bXMLHighQualityImagePrint) {
            m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
        } else {
            m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
        }

	    // Get image command structure object
	    final int iBdRotate = 258;
	    // The command structure is always requested with 258, whatever the page direction. The
	    // data structure and the adjustment below use the rotate mode derived from the direction.
	    ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iBdRotate, -1);

	    // Get image data structure object
	    ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

	    // Image command structure object adjustments
	    adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

        // Get image device object
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

        // check alignment parameter
        int iAlignment = iAlignmentDots;
        // PTR_BM_LEFT is replaced by the page mode horizontal position, so a left-aligned image is
        // placed there instead.
        if (iAlignment == POSPrinterConst.PTR_BM_LEFT) {
            iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex);
        }
        Rectangle objPrintArea =objProperties.getPageModePrintArea(iStationIndex);

        PageModeImageStruct objPageModeImageStruct = null;

        try {
            // check data and limits, then get the page mode print image structure object.
            objPrintBitmap.checkPageModeImage(eImageDataType, strFileName, objBitmap,
                    iWidthDots, iAlignment, iDirection, objPrintArea.getSize(),
                    objDataStruct, objCommandStruct);
            // The structure has to be fetched here, before the finally block clears the image
            // data.
            objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();
        } catch (PrinterImageException ex) {
            // Extended error 206 reported as JPOS_E_EXTENDED is dropped. The structure stays null,
            // and the method returns below without printing and without an error.
            if (ex.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_TOOBIG
                && ex.getErrorCode() == JposConst.JPOS_E_EXTENDED) {
                // This error is ignored and nothing is printed
            } else {
                throw new JposException(ex.getErrorCode(),
                    ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            // Exceptions other than PrinterImageException
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            objPrintBitmap.clearImageData();
        }

        // This is also reached when getPageModeImageStruct returned null without throwing.
        if (objPageModeImageStruct == null) {
            // Nothing to print
            return;
        }

        // Create PrinterSetting from PrinterSetting object in the device class.
        BasePrinterSetting objPrinterSetting =
            m_objPrinterSetting.getPrinterSetting(iStationIndex);

        try {
            // write to PageMode class the structured information and necessary parameters
            m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct,
                objPrinterSetting, objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        }
    }
    public synchronized void setBitmap(int bitmapNumber, int alignment, String fileName, int width,
            int widthAlignment) throws JposException {
        // The EJ flag set here is reset in the outer finally, so it lasts only for this call, also
        // when an exception is thrown.
        if (m_bEJSupported && alignment == 2) {
            this.m_IsWriteToEJ = true;
        }
        try {
            // These fields are static, so their values are shared by every instance of this class.
            this.m_setBitmap = true;
            this.m_bitmapNumber = bitmapNumber;
            // クレーム、並びに異常値処理は以下のメソッド内で行う

            checkOpenClaimEnable();
            int iStationIndex = getStationIndex(alignment);

            // クレーム判定
            if (alignment == 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"station\" parameter is illegal.");
            }
            if (getCapBitmap(iStationIndex) == false) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1003,
                                        "There is no function.");
            }
            if ((bitmapNumber < 1) || (bitmapNumber > 20)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"bitmapNumber\" parameter is illegal.");
            }
            if (fileName == null) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The file type is different.");
            }

            if (m_bXmlMultiInterfacePrinting) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "Function is not supported.");
            }

            // ファイル名が空の場合
            if (fileName.length() == 0) {
                // 指定したプリンタの指定したイメージ番号のイメージをプリンタより消去する。
                deleteBitmap(iStationIndex, bitmapNumber, true);
                // An empty file name deletes the bitmap and returns before width and alignment are
                // checked, so those values are ignored here.
                return;
            }

            //NVイメージ用のBMP番号で指定する場合の特別な処理
            int iNVBMPKeyCode = -1;
            // For XML-defined bitmap numbers the width comes from the XML table at offset 4. It
            // replaces the caller's width before validation.
            if (this.checkNVBMPImageNumber(bitmapNumber)) {
                iNVBMPKeyCode = getNVImageIndex(bitmapNumber);
                //幅はXML設定から取得する
                width = this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 4];
            }


            int lWidth = width;
            int lAlignment = widthAlignment;
            checkBitmapParameter(iStationIndex, lWidth, lAlignment, true);

            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            // MapModeがドット以外の場合はドットに変換
            if (((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
                // Only positive values are converted; negative codes accepted by
                // checkBitmapParameter pass through unchanged. Validation has already run on the
                // caller's map units.
                if (lWidth > 0) {
                    lWidth = UnitConversion.convertMapToDot(
                            width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
                }
                if (lAlignment > 0) {
                    lAlignment = UnitConversion.convertMapToDot(
                            widthAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
                }
            }

            m_objImageCommandControl.setStationIndex(iStationIndex);
            // 画像印字コマンド情報保持クラス初期設定
            m_objImageCommandControl.setSetBitmap(true);
            // High quality set in XML forces letter quality on; otherwise the station's setting is
            // used.
            if (this.m_bXMLHighQualityImagePrint) {
                m_objImageCommandControl.setLetterQuality(this.m_bXMLHighQualityImagePrint);
            }
            else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            ImageCommandStruct objImageCommandStruct = null;
            boolean bSettedImage = false;

            try {
                // Each pass takes the next command struct. A false result from a registration
                // method means that storage type could not take the image, so the next type is
                // tried. A null struct ends the loop with an exception.
                do {
                    objImageCommandStruct = getImageCommandStruct( iStationIndex, 1, 0 );
                    // 取得した保存タイプのチェック
                    if (objImageCommandStruct != null) {
                        int iCommandType = objImageCommandStruct.getCommandType();
                        // Bits 0x100 and 0x200 both set select NVRAM download, 0x100 alone selects
                        // the other download path, and neither selects a memory image. The NVRAM
                        // test must stay first because its mask also contains 0x100.
                        if ((iCommandType & 0x300) == 0x300) {
                            if (m_objNVControl == null) {
                                // Without an NV image controller the NVRAM type is skipped and the
                                // next struct is fetched.
                                continue;
                            }
                            bSettedImage = setNVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }
                        else if ((iCommandType & 0x100) == 0x100) {
                            bSettedImage = setVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }
                        else {
                            bSettedImage = setMemoryImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }

                        if (bSettedImage) {
                            break;
                        }
                    }
                    else {
                        // No command struct is left, so the image could not be stored by any type.
                        throw new JposException(-1, "setBitmap");
                    }
                } while (true);
            }
            catch (JposException e) {
                throw e;
            } finally {
                // Image data held for the station is cleared on every exit from the registration
                // loop, successful or not.
                m_aobjSetBitmap[iStationIndex].clearImageData();
            }
        } finally {
            // Station=2の場合にEJに出力の確認フラグをfalseに戻す
            this.m_IsWriteToEJ = false;
        }
    }

    /*--------------------------------------------------------------------------*
     * 機  能：ファイル指定のBitmapをページモードで印字<br>
     * [INPUT]：
     *  int iStationIndex 排出ポジション
     *  String strFileName ファイル名
     *  int width 幅
     *  int widthAlignment アラインメント
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     *--------------------------------------------------------------------------*/
    protected void executePageModePrintFileBitmap(
            int iStationIndex, String strFileName, int width, int widthAlignment
        ) throws JposException {
        // Passes the file name with null image bytes; the storage type comes from the static
        // imageDataType.
        executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, width, widthAlignment);
    }

    /*--------------------------------------------------------------------------*
     * 機  能：メモリ上のBitmapをページモードで印字<br>
     * [INPUT]：
     *  int iStationIndex 排出ポジション
     *  byte[] objBitmap イメージバイナリデータ
     *  int width 幅
     *  int widthAlignment アラインメント
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     *--------------------------------------------------------------------------*/
    protected void executePageModePrintMemoryBitmap(
            int iStationIndex, byte[] objBitmap, int width, int widthAlignment) throws JposException {
        // Passes the image bytes with a null file name; the storage type comes from the static
        // imageDataType.
        executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, width, widthAlignment);
    }

    /*-------------------------------------------------------------------------*
     * 機  能：ビットマップのパラメータチェック<br>
     * [INPUT]：
     * 　int iStationIndex 排出ポジション
     * 　int width 幅
     * 　int widthAlignment アラインメント
     * 　boolean bSetBitmap setBitmapからの呼び出しか
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     * [CALLED]：
     * 　setBitmap
     *-------------------------------------------------------------------------*/
    protected void checkBitmapParameter(int iStationIndex, int width, int widthAlignment, boolean bSetBitmap)
            throws JposException {
        //-------------------------------------------------------------
        //  width付近別クレーム判断
        //-------------------------------------------------------------
        if ((width <= 0) && (width != -11)) {
            // width must be positive or exactly -11. widthAlignment must be zero or more, or one
            // of -1, -2 and -3.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"width\" parameter is illegal.");
        }
        //-------------------------------------------------------------
        //  widthAlignment付近別クレーム判断
        //-------------------------------------------------------------
        if (   (widthAlignment < 0)
            && (widthAlignment != -1)
            && (widthAlignment != -2)
            && (widthAlignment != -3) ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"alignment\" parameter is illegal.");
        }
        //-------------------------------------------------------------
        //  スリップ横設定＆Alignmnet ( CENTER, RIGHT, off set指定 ) の組合わせチェック
        //-------------------------------------------------------------
        if( iStationIndex == 1       // スリップ
          && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
          && m_bEndorseFont == false
        ){
            // On the slip with print side 2 and no endorse font, only alignment -1 or 0 is
            // accepted.
            if( widthAlignment == -2
              ||widthAlignment == -3
              ||widthAlignment  > 0 ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"alignment\" parameter is illegal.");

            }

        }
        //-------------------------------------------------------------
        //  ページモード＆回転印字中フラグ
        //-------------------------------------------------------------
        // ※回転・ページモードで "印刷可能" な最大領域(幅)
        boolean bSidewayMode = false;
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            // 回転印字中
            if ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap()
              &&( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) ) {
                bSidewayMode = true;
            }
        }
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode()) {
                int iPageModePrintDirection =
                    ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
                // ページモード内回転印字中
                if (    iPageModePrintDirection == 4
                    ||  iPageModePrintDirection == 2 ) {
                    bSidewayMode = true;
                }
            }
        }
        //-------------------------------------------------------------
        //  回転・ページモード機能データ＆最大印字幅チェック
        //-------------------------------------------------------------
        // 最大印字幅
        int lWidth = getLineWidth(iStationIndex, true);
        // When printing sideways outside setBitmap, the limit becomes the maximum page height.
        // width must still not exceed the normal line width kept here.
        int org_width = lWidth;

        // 横向き印字時の幅チェック
        if( bSidewayMode && !bSetBitmap ) {
            // 最大印字幅＝最大ページ高さ
            lWidth = getMaxPageHeight(iStationIndex, true);
            if( width > org_width ) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"width\" parameter is illegal.");
            }
        }
        if( width > lWidth ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"width\" parameter is illegal.");
        }

        //-------------------------------------------------------------
        //  Alignment値チェック
        //-------------------------------------------------------------
        // スリップの場合、挿入されている面で判断する
        int iStationIndexTmp = iStationIndex;
        // For the slip, command lookups use the selected slip side from the printer settings
        // instead of index 1.
        if (iStationIndexTmp == 1) {
            iStationIndexTmp = m_objPrinterSetting.getSlipSelection();
        }

        if (widthAlignment > 0) {
            //-------------------------------------------------------------
            //  指定値チェック
            //-------------------------------------------------------------
            if (widthAlignment > lWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"alignment\" parameter is illegal.");
            }
            // Width and alignment together must fit. With a limit of 512, width 400 plus alignment
            // 150 gives 550 and is rejected.
            if ((width + widthAlignment) > lWidth) {
                // alignmentとwidthの加算で、用紙幅をオーバーしている場合にはクレーム
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "\"width\" parameter is illegal.");
            }
            // An empty command array means the printer has no such command, which is reported as
            // 1003 instead of 1004.
            if ( m_aobjCommandSetter[iStationIndex].
                    getCommandLeftMargin(widthAlignment, iStationIndexTmp).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1003,
                                        "\"alignment\" parameter is illegal.");
            }
        }
        else if ((widthAlignment == -2)
            ||   (widthAlignment == -3)) {
            //-------------------------------------------------------------
            //  サポートチェック
            //-------------------------------------------------------------
            if ( m_aobjCommandSetter[iStationIndex].
                    getCommandAlignment(widthAlignment, iStationIndexTmp).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1003,
                                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * A null result ends the storage-type search in setBitmap with an exception.
     */
    protected ImageCommandStruct getImageCommandStruct(
            int iStationIndex, int iRotateMode, int keycode) {
        ImageCommandStruct objCommandStruct =
            m_objImageCommandControl.nextImageCommandStruct(iRotateMode, keycode);

        return objCommandStruct;
    }

    protected ImageDataStruct getImageDataStruct(
            int iStationIndex, int iRotateMode) throws JposException {
        // Compatible mode skips the initialization check.
        if (!m_bCompatibleMode) {
           checkInitialized();
        }

        // The settings below are made on the object returned by clone(), not on the array entry.
        ImageDataStruct objDataStruct = (ImageDataStruct)m_aobjImageDataStruct[iStationIndex].clone();

        // 90度回転の場合は横向き
        boolean bSideway = (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)
                            || (iRotateMode == POSPrinterConst.PTR_RP_LEFT90);
        int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
        int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);

        // Rotate modes 257 and 258 swap the limits: maximum page height becomes the width and line
        // width the height. With 180 by 360 dpi the ratio set is 0.5; equal dpi leaves it unset.
        if (bSideway) {
            // 最大印字幅
            objDataStruct.setMaxPaperWidth(
                   m_objCapStruct.getMaxPageHeight(iStationIndex));
            // 最大印字高さ
            objDataStruct.setMaxPaperHeight(
                    getLineWidth(iStationIndex, false));
            if (iDpiX != iDpiY) {
                objDataStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
            }
        }

        return objDataStruct;
    }

    /**
     * イメージ用機体別管理クラスの調整
     */
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        // 機体固有クラスにてオーバーライド
    }

    /*--------------------------------------------------------------------------*
     * 機  能：NVRAMへのビットマップの登録
     * [INPUT]：
     *  iBitmapNumber 登録ビットマップ番号
     *  iStationIndex 排出ポジション
     *  strFileName 画像ファイル名
     *  iWidth 幅
     *  iAlignment アラインメント
     *  objImageCommandStruct 画像印字コマンド情報
     * [OUTPUT]：
     *  無し
     * [RETURN]：
     * 　登録処理を終えた場合true、キーコードがなく登録できない場合false
     *--------------------------------------------------------------------------*/
    protected boolean setNVRAMDownloadImage(
             int iBitmapNumber, int iStationIndex,
             String strFileName, int iWidth, int iAlignment,
             ImageCommandStruct objImageCommandStruct )
             throws JposException {
        // A key code of 0 means no key code is available for registration.
        boolean bDownload = false;
        int iNewKeyCode = 0;

        // NVイメージ用クラスのインスタンス生成
        NVImageStruct objNVImageStruct = new NVImageStruct();
        // Only the search record gets forward slashes; checkImage receives the name as passed.
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));

        //キーコードの取得
        // 登録上限（キーコード）までイメージを登録していない場合は処理を行う
        if (this.m_objNVControl.canRegistoryFile()) {
            // 次に登録で使用するキーコードを取得する
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        //NVイメージ用のBMP番号で指定する場合の特別な処理
        if (this.checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVBMPKeyCode = getNVImageIndex(iBitmapNumber);
            //m_aiXMLRelationKeycodeBitmapNumberからキーコードを取得して
            //設定する
            iNewKeyCode = (this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 1] - 32) * 95;
            // The key code combines two XML entries as (first - 32) * 95 + (second - 32). Entries
            // 33 and 34 give 1 * 95 + 2 = 97. This replaces any key code taken from m_objNVControl
            // above.
            iNewKeyCode = iNewKeyCode + this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 2] - 32;
        }
        // コマンド情報にキーコードをセットする
        objImageCommandStruct.setKeyCode(iNewKeyCode);

        //プリンタ送信コマンド
        byte[] abySettingCommand = null;

        ImageDataStruct objImageDataStruct =
            getImageDataStruct(iStationIndex, 1);
        //機体別管理クラスの調整処理
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
        if (this.checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVBMPKeyCode = getNVImageIndex(iBitmapNumber);
            // For XML-defined bitmap numbers the entries at offsets 3 and 4 give height and width.
            // They override anything adjustImageStruct set, and checkImage then receives an empty
            // file name.
            objImageDataStruct.setImageHeight(this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 3]);
            objImageDataStruct.setImageWidth(this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 4]);
            strFileName = "";
        }
        // 画像チェック
        try{
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(
                                    iBitmapNumber,
                                    strFileName,
                                    iWidth,
                                    iAlignment,
                                    objImageDataStruct,
                                    objImageCommandStruct);

            // キーコードサーチ用保持情報の作成
            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            // チェックサム算出
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            // NVイメージの登録情報検索
            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);

            // For XML-defined bitmap numbers the search result is discarded and the XML key code
            // is used instead.
            if (this.checkNVBMPImageNumber(iBitmapNumber)) {
                iKeyCode = iNewKeyCode;
            }

            if(iKeyCode != -1) {
                // 同じイメージが登録済みの場合はそのキーコードを使う
                iNewKeyCode = iKeyCode;
            } else {
                // 登録用キーコードがなかった場合
                if (iNewKeyCode == 0) {
                    // There is no matching image and no free key code. Returning false lets
                    // setBitmap try the next storage type.
                    return false;
                }
                //ダウンロード確定
                bDownload = true;
            }
        }
        catch (PrinterImageException e) {
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }

        // Free-space check, deletion and download only happen for a newly assigned key code, never
        // for XML-defined bitmap numbers. The old image is deleted first, then the new one is
        // sent. The registry entry is saved only after the registration command has been sent.
        if (bDownload && !this.checkNVBMPImageNumber(iBitmapNumber)) {
            // NVRAMの空き容量をチェックする
            if (!checkNVRAMDownloadSize(iStationIndex, objImageCommandStruct.getImageWidth(),
                    objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, true)) {
                // NVRAM残り容量不足
                return false;
            }
            // 削除するイメージが有るか判断
            try {
                // The image held under this bitmap number is deleted from NVRAM only when no other
                // bitmap number from 1 to 9025 refers to the same key code.
                boolean    bDelete        = true;
                int        iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
                // 他のビットマップ番号で同じキーコードを使用していないか確認
                for (int i=0; i< 9025 ; i++) {
                    if ((i+1) != iBitmapNumber) {
                        if (m_aobjSetBitmap[iStationIndex].getKeyCode(i+1) == iKeycode) {
                            bDelete        = false;
                            break;
                        }
                    }
                }
                if (bDelete) {
                    iKeycode = m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct);
                    // -1 means there is no image to delete.
                    if(iKeycode != -1) {
                        //  使用されなくなったイメージをNVRAMから削除する
                        sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode), true, true, 10*1000);
                    }
                }
            }
            catch (IllegalParameterException e) {
                // ここに来る場合、登録イメージ番号が存在しない。
                // 無視して、そのまま処理する。
            }

            //　登録コマンド送信
            sendOutputCommand(abySettingCommand, true, true, 1*10*1000);

            // NVイメージの登録情報を保存
            m_objNVControl.registoryFile(objNVImageStruct);
            //　登録コマンドを保持する
            m_objNVControl.setRegistorCommand(abySettingCommand);
        }
        // キーコードがある場合はビットマップに登録する
        if ((iNewKeyCode != 0) ||
           (this.checkNVBMPImageNumber(iBitmapNumber) && iNewKeyCode >= 0)) {
            // 実コマンド用にデータに格納
            try{
                // Reached with a non-zero key code, or for an XML-defined bitmap number with a key
                // code of zero or more.
                objImageCommandStruct.
                    setKeyCode(iNewKeyCode);

                // ビットマップに登録する
                m_aobjSetBitmap[iStationIndex]
                     .setBitmap(iBitmapNumber, objImageCommandStruct);

                // キーコードを DirectIOEvent で通知する
                    DirectIOEvent objEvent
                        = new DirectIOEvent(
                            this.getEventSource(), 110, 3,
                            new Integer(iNewKeyCode));
                    // The key code in use is reported on every binding, whether or not it was
                    // downloaded.
                    queueEvent(5, objEvent);

                // ダウンロード回数を加算する
                if (bDownload) {
                    // The download counter only grows when the image was actually sent.
                    countData(2007,1);
                }
            }
            catch (PrinterImageException e) {
                throw new JposException(e.getErrorCode(), e.getMessage());
            }
            catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e.getMessage(), e);
            }
        }
        // Also returns true when a registered key code of 0 was found, even though no binding took
        // place.
        return true;
    }

    protected boolean checkNVRAMDownloadSize(
            int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching)
            throws JposException {
        // NV画像にマッチング処理を行う
        if (bMatching) {
            // Matching runs before the free-size query, so the size is read after any setting
            // command from the matching has been sent.
            matchingNVImage(iStationIndex);
        }
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }

    protected void matchingNVImage(int iStationIndex) throws JposException {
        final byte[] GET_NV_IMAGE_KEYCODEINFO_COMMAND =
                new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
        final byte[] ACK_COMMAND = {0x06};

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        boolean bFinish = false;

        m_abyResponseData = null;

        try {
            // With offline command execution enabled, the condition check gets -1 instead of the
            // station index.
            if (!this.m_bOfflineCommandExecute ) {
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }
        catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e, false);
        }

        // ここでは統計クラスへの加算を行わない

        // タイムアウトのタイマーを停止する
        m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
        Object objWaitResponse = new Object();
        // The timeout timer is paused only while the query is sent, and it is resumed in finally
        // even if the send throws.
        try {
            sendOutputCommand(GET_NV_IMAGE_KEYCODEINFO_COMMAND, 1, true, true);
        } finally {
            // タイムアウトのタイマーを再開
            m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
        }

        do {
            synchronized(objWaitResponse) {
                // m_abyResponseData is filled by another thread. objWaitResponse is local, so
                // nothing notifies it, and wait(50) acts as a 50 ms poll. Each pass checks for
                // offline, so a printer going offline ends the wait with an exception instead of
                // blocking.
                while (m_abyResponseData == null) {
                    try {
                        m_objConfirmState.confirmOffline ();
                    }
                    catch (PrinterStateException e) {
                        throw m_objUPOSExceptionCreator.createJposException(e,false);
                    }

                    try {
                        objWaitResponse.wait(50);
                    }
                    catch (InterruptedException ex) {}
                }
            }

            // データサイズをチェックする
            if (m_abyResponseData == null
                || m_abyResponseData.length < 4
                || (m_abyResponseData.length - 4) % 2 != 0) {
                // A block needs at least 4 bytes, and its length minus 4 must be even. A 9-byte
                // block (payload 5) is rejected.
                throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
            }

            // Keeps the bytes from index 3 up to, but not including, the last byte. A 10-byte
            // block adds 6 bytes.
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);

            // 終了確認を行う
            if (m_abyResponseData[2] == 0x40) {
                bFinish = true;
            }

            // A byte of 0x40 at index 2 marks the last block. The buffer is cleared before the ACK
            // so the next block is not mistaken for this one. Every block, including the last, is
            // acknowledged.
            m_abyResponseData = null;
            sendOutputCommand(ACK_COMMAND, 1, true, false);
        } while (!bFinish);

        CheckNVImage nvImage = new CheckNVImage();
        byte[] abySettingCommand = null;

        // The payloads of all blocks, joined in arrival order, are passed with the NVRAM level
        // from XML.
        abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), this.m_iXmlNVRAMLevel);

        // A null or empty setting command means nothing is sent.
        if (abySettingCommand != null && abySettingCommand.length != 0) {
            sendOutputCommand(abySettingCommand, true, true, 1*10*1000);
        }
    }

    protected boolean checkNVRAMDownloadSize(
            int iWidth, int iHeight, int iColor)
            throws JposException {
        final byte[] GET_NV_IMAGE_FREESIZE_COMMAND =
            new byte[] {0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x03};

        // -1 はフリーサイズ未受信を表す
        m_iDownloadFreeSize = -1;
        // m_iDownloadFreeSize is set to -1 before the query is sent, so a size left over from an
        // earlier call is not taken as the answer. The wait ends when another thread stores a new
        // value, when the printer is found offline, or once the transmit timeout has passed.
        Object objWaitResponse = new Object();
        sendOutputCommand(GET_NV_IMAGE_FREESIZE_COMMAND, 1, true, true);
        long lStartTime = System.currentTimeMillis();
        synchronized(objWaitResponse) {
            while (m_iDownloadFreeSize == -1)                   // 書き換わり待ち処理(実際の書き換わりは別スレッドで発生)
            {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try {
                    // オフライン状態を確認する
                    m_objConfirmState.confirmOffline ();
                }
                catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e,false);
                }
                try {
                    objWaitResponse.wait(50);
                }
                catch (InterruptedException ex) {}
            }
        }

        // サイズの判定は checkGraphDownloadSize() で行う
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }
    /**
     * イメージサイズチェック<br/>
     * サブクラスにオーバーライド
     */
    protected boolean checkGraphDownloadSize(
            int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
        // The base version always reports that the image does not fit. Unless a subclass overrides
        // it, every NVRAM download in setNVRAMDownloadImage returns false, and setBitmap then
        // moves on to the next command struct.
        return false;
    }



	protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex,
										   String strFileName, int iWidth, int iAlignment,
										   ImageCommandStruct objImageCommandStruct)
			throws JposException {

		int     iCurrentDownloadNo                   = 0;
		// Only one image fits the download slot: when it holds a different bitmap number, this
		// call returns false without touching it. A value of -1 means the slot is free.
		if ((m_objImageCommandControl.getDownloadBitmapNo() != -1) && (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo())) {
			return false;
		}
		iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();

		// The slot is cleared before the work starts. Only the size check and send failures below
		// put the old number back. The earlier returns and throws leave it at -1.
		m_objImageCommandControl.setDownloadBitmapNo(-1);

		byte[]                abySettingCommand = null;
		ByteArray             objArray          = new ByteArray();
		ImageDataStruct       objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

		try {
			byte[]  abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
			abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);

			if ((abySettingCommand == null) || (abySettingCommand.length == 0)) {
				return false;
			}
			objArray.append(abySelectCommand);
			objArray.append(abySettingCommand);
			abySettingCommand = objArray.getBytes();
		}

		catch(PrinterImageException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch(IllegalParameterException ex) {
			throw new JposException(ex.getErrorCode(), ex.getMessage());
		}

		try {

			if (m_bOfflineCommandExecute == false) {
				m_objConfirmState.confirmCondition(iStationIndex);
			}
			else {
				m_objConfirmState.confirmCondition(-1);
			}

		} catch (IllegalParameterException ex) {
		     throw new JposException(-1, 0, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			 throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		if (checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
								  objImageCommandStruct.getImageHeight(),
								  objImageDataStruct.getColor().length,
								  m_objImageCommandControl.getDownloadMemorySize()) == false) {
			if (iCurrentDownloadNo != -1) {
				m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
			}
			return false;
		}

		try {
			// The send is bracketed by waitImmediateRequest(true) and waitImmediateRequest(false).
			// The catch releases the bracket before rethrowing, so a failed send does not leave it
			// held.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			sendOutputCommand(abySettingCommand, true, true);
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		} catch (JposException ex) {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
			if (iCurrentDownloadNo != -1) {
				m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
			}
			throw ex;
		}
		try {
			m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
		}
		catch(PrinterImageException  ex) {
		}
		catch(IllegalParameterException  ex) {
		}

		m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
		// The slot number is updated and the event queued only after the command has been sent.
		// Errors from storing the bitmap locally do not stop this.
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 2, new Integer(0));
		queueEvent(5, objEvent);

		return true;
	}

	protected boolean checkVRAMDownloadSize(
								int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException {

		// Each side is rounded up to whole bytes before the two are multiplied. For example, 300 x
		// 100 dots gives 38 x 13 = 494, so a download size of 494 passes and 493 fails.
		int iWidthBytes  = (iWidth + 7) / 8;
		int iHeightBytes = (iHeight + 7) / 8;
		int iCommandSize = iWidthBytes * iHeightBytes;

		if(iCommandSize > iDownloadSize) {
			return false;
		}

		return true;
	}

	protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex,
			String strFileName, int iWidth, int iAlignment,
			 ImageCommandStruct objImageCommandStruct)
			throws JposException {

		// A non-null sideways structure makes both the normal and the sideways form of the image
		// be checked and stored.
		ImageCommandStruct objSidewayCommandStruct = getImageCommandStruct(iStationIndex, 258, 0);
		ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
		adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

		try {
			if (objSidewayCommandStruct == null) {
				m_aobjSetBitmap[iStationIndex].checkImage(
										iBitmapNumber, strFileName, iWidth, iAlignment,
										objImageDataStruct, objImageCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
			}
			else {
				m_aobjSetBitmap[iStationIndex].checkImage(
										iBitmapNumber, strFileName, iWidth, iAlignment,
										objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);
				m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct,objSidewayCommandStruct);
			}
		}
		catch(PrinterImageException  ex) {
		   	throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);

		}
		catch(IllegalParameterException  ex) {
	       	throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// The event detail is 1 for a memory image and 2 for a download-slot image, so listeners
		// can tell the two apart.
		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 1, new Integer(0));
		queueEvent(5, objEvent);

		return true;
	}

	protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap)
										throws JposException {

		int     iCommandType = 0;

		try {
			// The non-volatile image is deleted only when a key code is registered (not -1). Its
			// statistics count is bumped only after the delete command has been sent.
			if((bSetBitmap == true) && (m_objNVControl != null) &&
				(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1)) {
				int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
				m_objNVControl.deleteKeyCode(iKeyCode);
				byte[]  abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);
				sendOutputCommand(abyDeleteCommand, true, true);
				countData(2007, 1);
			}

			// The command type is read before the entry is deleted. Type 257 marks the download
			// slot as free again, so setVRAMDownloadImage will accept any bitmap number next.
			iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);
			m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);

			if(iCommandType == 257) {
				m_objImageCommandControl.setStationIndex(iStationIndex);
				m_objImageCommandControl.setDownloadBitmapNo(-1);
			}
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printNormal(int, java.lang.String)
	 */
	public synchronized void printNormal(int station,String data)
							throws JposException {

		// The flag is set before the try block, so the finally block clears it even when
		// checkOpenClaimEnable throws.
		if (m_bEJSupported == true && station == POSPrinterConst.PTR_S_RECEIPT ) {
			m_IsWriteToEJ = true;
		}

		try {

			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			int       iStationIndex = getStationIndex(station);

			if (data == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			String    strNewData = data;

			// With character set 254 or 255 the text is read as binary under BinaryConversion. A
			// conversion error is reported as an illegal second parameter.
			if ((getCharacterSet() == 254)||(getCharacterSet() == 255)) {
				byte[]    abyData = null;
	            try {
	                abyData = convertStringToBytes(data, m_iBinaryConversion);
	            } catch (JposException ex) {
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
	            }

	            char[]    achData = new char[abyData.length];
	            for (int i=0;i<achData.length;i++) {
	            	// Masking with 0xff keeps bytes from sign-extending. Byte -23 (0xE9) becomes
	            	// char 0x00E9 instead of 0xFFE9, so every char stays in 0-255.
	            	achData[i] = (char)(((int)abyData[i]) & 0xff);
	            }
	            strNewData = new String(achData);
			}

			// 改行コードの置換
			strNewData = replaceCRLF(strNewData);

			// 不正文字の置換
			strNewData = replaceCharacter(strNewData);

			strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

			boolean   bRotatePrintMode = false;
			boolean   bTransaction     = false;
			boolean   bPageMode = false;

//ROTATE
			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}

//PAGE MODE
			if (bRotatePrintMode == false) {
				if (m_aobjPageMode[iStationIndex] != null) {
					if (m_aobjPageMode[iStationIndex].isPageMode()) {
						bPageMode = true;
					}
				}
//TRANSACTION
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}

			// Rotate-90 mode takes precedence, and neither page mode nor transaction is checked
			// while it is on. Page mode takes precedence over a pending transaction.
			if (bPageMode) {
				executePageModePrint(iStationIndex, strNewData);
			}
			else if(bRotatePrintMode == false) {
				executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
			}
//ROTATING
			else {
				executeSidewayPrint(iStationIndex, strNewData);
			}

		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printImmediate(int, java.lang.String)
	 */
	public synchronized void printImmediate(int station,String data)
							throws JposException {
		if (m_bEJSupported == true && station == POSPrinterConst.PTR_S_RECEIPT ) {
			m_IsWriteToEJ = true;
		}
		try {
			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			int       iStationIndex = getStationIndex(station);

			if (data == null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			
			String    strNewData = data;
			
			if ((getCharacterSet() == 254)||(getCharacterSet() == 255)) {
				byte[]    abyData = null;
	            try {
	                abyData = convertStringToBytes(data, m_iBinaryConversion);
	            } catch (JposException ex) {
	                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
	            }
	
	            char[]    achData = new char[abyData.length];
	            for (int i=0;i<achData.length;i++) {
	            	achData[i] = (char)(((int)abyData[i]) & 0xff);
	            }
	            strNewData = new String(achData);
			}
			// 改行コードの置換
			strNewData = replaceCRLF(strNewData);
			
			// 不正文字の置換
			strNewData = replaceCharacter(strNewData);
			
			strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

			// Immediate printing never goes into a transaction. The finally block releases the
			// wait even when printing fails.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			try {
				executeNormalPrint(iStationIndex, strNewData, false, true, true);
			} finally {
				m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
			}

		} finally {
			m_IsWriteToEJ = false;
		}
	}


	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printMemoryBitmap(int, byte[], int, int, int)
	 */
	public synchronized void printMemoryBitmap(int station, byte[] data, int type, int width,
			int alignment) throws JposException {
		if (m_bEJSupported == true && station == POSPrinterConst.PTR_S_RECEIPT ) {
			m_IsWriteToEJ = true;
		}
		try {

			// checkOpenClaimEnableの発行は最初に実行すること
			checkOpenClaimEnable();

			// Type 0 passes this range check but is rejected by checkImageType, so only types 1 to
			// 3 are printed.
			if (type < 0 || type > 3) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
			}

			if (checkImageType(data,type) == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
			}

			int       iStationIndex = getStationIndex(station);

			if (station == POSPrinterConst.PTR_S_JOURNAL) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
			}

			if (!getCapBitmap(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			if (m_aobjPageMode[iStationIndex] != null) {
				if (m_aobjPageMode[iStationIndex].isPageMode()) {

					if(checkPageModePrintBitmap(iStationIndex) == false) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
					}
				}
			}
			int       iWidthDots     = width;
			int       iAlignmentDots = alignment;

			checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

//DPIプロパティ値の取得
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

			int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
			// A rotated bitmap uses the station's Y DPI for conversion. Page mode with direction 2
			// or 4 does the same.
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
			}
			boolean bPageMode = false;
			if (m_aobjPageMode[iStationIndex] != null) {
				if (m_aobjPageMode[iStationIndex].isPageMode()){ 
					bPageMode = true;
					int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);

					if (	iDirection == 4
						 || iDirection == 2
					) {
						iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);

					}
				}
			}
				
			// Map mode 1 leaves width and alignment as given. Values of zero or below are passed
			// through unconverted.
			if (iCurrentMapMode != 1) {

				// 数値を Dot に変換
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
				}

				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
				}

			}

			// Width is recomputed here from getPrintDpiX. Only the alignment keeps the Y DPI
			// chosen above for rotated or page-mode output.
			if (iCurrentMapMode != 1) {
				if(iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width,iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
				}
			}

			// Page mode returns here, before rotation and transaction handling.
			if (bPageMode) {
				executePageModePrintMemoryBitmap(iStationIndex, data, iWidthDots, iAlignmentDots);
				return;
			}

//ROTATION
			int     iRotateMode = 1;

			boolean bRotatePrintMode = false;
			boolean bTransaction     = false;

			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}

				}
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

//TRANSACTION
			if (bRotatePrintMode == false) {
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}

			ImageControlFactory objImageControlFactory = new ImageControlFactory();

			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
			// bitmap形成
			byte[] abyData = getPrintBitmapCommand(
					iStationIndex,type, null, data, iWidthDots, iAlignmentDots, objPrintBitmap,
					iRotateMode);

			if (bRotatePrintMode) {

				printSidewayBitmap(iStationIndex,objPrintBitmap,iRotateMode);
			}
			// command送信
			else {
				try {
					printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

					if (!bTransaction) {
						setPrintedData(m_objPrintStruct);
					}
					else {
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
					}

				} catch(JposException ex) {
					throw ex;
				}
				finally {
					// The statistics record is dropped after each job, whether it succeeds or
					// fails. This keeps it from being counted again by the next print.
					m_objPrintStruct = null;
				}
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * 機種毎の実装に従う
	 */
	public boolean checkImageType(byte[] data,int type) {

		// The result is false for null data or any type outside 1 to 3.
		boolean result = true;

		if (data == null) {
			result= false;
		} else {

			switch (type) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			default:
				result= false;
			}
		}
		return result;

	}

	


	/***
	 * 機種毎の実装に従う
	 * @see jpos.services.POSPrinterService114#printTwoNormal(int, java.lang.String, java.lang.String)
	 */
	public synchronized void printTwoNormal(int stations,String data1,String data2) throws JposException {

		// checkOpenClaimEnableの発行は最初に実行すること
		checkOpenClaimEnable();

		// checkEnable は不要

		switch (stations) {
		// Each pair is accepted in plain form and with bit 0x8000 set: 32771 = 32768 + 3. The
		// shown code only checks the capability for the pair.
		case jpos.POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
		case jpos.POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL:
			if (this.getCapConcurrentJrnRec() != true) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "The specified station is not mounted.");
			}
			break;
		case jpos.POSPrinterConst.PTR_S_JOURNAL_SLIP:
		case jpos.POSPrinterConst.PTR_TWO_SLIP_JOURNAL:
			if (this.getCapConcurrentJrnSlp() != true) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "The specified station is not mounted.");
			}
			break;
		case jpos.POSPrinterConst.PTR_S_RECEIPT_SLIP:
		case jpos.POSPrinterConst.PTR_TWO_SLIP_RECEIPT:
			if (this.getCapConcurrentRecSlp() != true) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
	}

	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow, boolean bImmediate)
							throws JposException {

		byte[]    abyCommand     = null;

		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting is a separate copy, so createNormalData can record the state after the
		// text while the start setting keeps the state before it.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();

		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		if (!bTransaction) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			try {
				sendOutputData(outputData, getAsyncMode(), bFlow,bImmediate);
				setPrintedData(m_objPrintStruct);
			} catch(JposException ex) {
				throw ex;
			}
			finally {
				m_objPrintStruct = null;
			}
		}
		else {
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			// Records whether the transaction text ended without a line feed.
			if (strData.endsWith("\n") == false) {
				m_bAppendLF = true;
			}
			else {
				m_bAppendLF = false;
			}
		}

		// The typeface and Unicode table state left by this text are copied back, so the next call
		// starts from the state the printer was left in.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName()) == false) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}

    protected void executeNormalPrint(int iStationIndex, String strData) throws JposException
    {
        BasePrinterSetting  objStartSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting is a separate copy so the analyzer can change it while the start setting
        // keeps the state before this data.
        BasePrinterSetting  objEndSetting = (BasePrinterSetting)objStartSetting.clone();

        byte[] abyCommand
                = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

        OutputDataStruct        outputData = new OutputDataStruct();
        outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

        try
        {
            // If sending fails the exception propagates, so the settings copy-back below runs only
            // after a successful send.
            sendOutputData(outputData, false, true, false);

            // The finally block clears the structure even on failure, so a later print cannot
            // reuse it.
            setPrintedData(m_objPrintStruct);
        } catch (JposException ex) {
            throw ex;
        } finally {
            // フィールドのクリア
            m_objPrintStruct = null;
        }

        // フォント種別の設定を保存する
        if (objEndSetting.getFontTypeface()
                != m_objPrinterSetting.getFontTypeface()) {
            m_objPrinterSetting.setFontTypeface(
                    objEndSetting.getFontTypeface());
        }
        if (!objEndSetting.getFontTypefaceName().equals(
                m_objPrinterSetting.getFontTypefaceName())) {
            m_objPrinterSetting.setFontTypefaceName(
                    objEndSetting.getFontTypefaceName());
        }
        // The Unicode table, international character and kanji settings are copied back
        // unconditionally, unlike the font fields above.
        m_objPrinterSetting.setCharacterTableForUnicode(
                objEndSetting.getCharacterTableForUnicode());
        m_objPrinterSetting.setInternationalCharForUnicode(
                objEndSetting.getInternationalCharForUnicode());
        m_objPrinterSetting.setKanjiModeForUnicode(
                objEndSetting.getKanjiModeForUnicode());
    }

    protected void executeSidewayPrint(int iStationIndex, String strData)
            throws JposException
    {
        //スリップの印字面と用紙選択のチェック
        if(iStationIndex == 1){
            int  iPrintSide
                    = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();

            if(iPrintSide == 2){

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                        "Function is not supported.");
            }else if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection()){

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                        "The printer state is illegal.");
            }
        }

        // The slip font index is switched only long enough to take the station settings snapshot
        // below. It is restored right after, so the shared setting keeps its font.
        int         iFontIndex = m_objPrinterSetting.getFontIndex();

        //スリップで文字数リストが２つある場合は回転用のフォントに切り替える。
        if(iStationIndex == 1){
            String  strLineChars =  ((PrinterCommonProperties)m_objProperties).
                    getStnLineCharsList(iStationIndex);
            // Switching happens only for exactly two comma-separated entries, e.g. "42,56". A
            // single entry such as "42" leaves the font alone. A rotate font type other than 0 or
            // 1 keeps the index but still refreshes the font info.
            String  [] astrLineChars = strLineChars.split(",");
            if(astrLineChars.length == 2){
                if(m_iSlipRotateFontType == 0){
                    m_objPrinterSetting.setFontIndex(0);
                }else if(m_iSlipRotateFontType == 1){
                    m_objPrinterSetting.setFontIndex(1);
                }
                setSlpCharcterFontInfo();
            }
        }

        BasePrinterSetting  objPrinterSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        //スリップのフォントインデックスを元に戻す。
        if(iStationIndex == 1){
            m_objPrinterSetting.setFontIndex(iFontIndex);
            setSlpCharcterFontInfo();
        }

        //スリップの回転フォント種別を設定する。
        if(iStationIndex == 1 &&
                m_bIsSlipRotateFontType){

            // The rotate font is passed on only when the slip rotate font type is enabled.
            m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
            m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
        }

        try {
            m_aobjRotatePrint[iStationIndex].appendPrintData(strData,
                    objPrinterSetting, (PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException ex) {
            // Command errors keep their error codes. Parameter errors are mapped with error code
            // -1.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    protected void executePageModePrint(int iStationIndex, String strData)
            throws JposException
    {
        BasePrinterSetting  objPrinterSetting
                = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        try {
            m_aobjPageMode[iStationIndex].appendPrintData(strData,
                    objPrinterSetting, (PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    protected byte[] createNormalData(int iStationIndex, String strData,
                                      BasePrinterSetting objStartSetting,
                                      BasePrinterSetting objEndSetting)
            throws JposException
    {
        byte[]                  abyCommand      = new byte[0];
        BaseAnalyzeESCSequence  objESCSequence  = null;

        try {
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

            //センタリング・右寄せのエスケープシーケンスが含まれない場合は
            //"_thermal" を除いたクラスを使用する。
            if(strData.indexOf("\u001b|cA") == -1 &&
                    strData.indexOf("\u001b|rA") == -1 &&
                    strXmlNormalClass.indexOf("_thermal") != -1){
                strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
            }

            // A new analyzer is created by reflection on every call. A missing class or a failed
            // cast ends in the generic handler as error code -1.
            Class objClass =  Class.forName(strXmlNormalClass);
            objESCSequence = (BaseAnalyzeESCSequence)objClass.newInstance();
            objESCSequence.setCommandCreator( m_aobjCommandSetter[iStationIndex] );
            objESCSequence.setDeviceCapability( m_objCapStruct );
            if (m_aobjSetBitmap[iStationIndex] != null) {
                objESCSequence.setImageInstance( m_aobjSetBitmap[iStationIndex] );
            }
            objESCSequence.setPrinterService(this);

            // for Unicode
            if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
                ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(
                        getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(
                        m_objUnicodeCharacterControl);
            }
            // Checked separately from the Unicode analyzer type. An instance of both types
            // receives both sets of calls.
            if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(
                        getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(
                        m_objUnicodeCharacterControl);

            }

            // Updates objEndSetting to the state left after this data. The start setting keeps the
            // state from before it.
            abyCommand = objESCSequence.createPrintCommand(
                    strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

            // Only ever set to true in this class, never cleared here.
            if (objESCSequence.getESCCommandIncluded() == true) {
                m_bCreateResponseCommand = true;
            }

            objStartSetting.setBuffer(objESCSequence.getNeedFeed());

            //回復トライ用構造体にプリント情報を設定
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // The line count is recorded as 1 whatever the data contains. The analyzer is expected
            // to return a non-null structure.
            m_objPrintStruct.setLinePrintedCount(1);

            return abyCommand;
            
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);

        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    public synchronized void rotatePrint(int iStation, int iRotation)
            throws JposException
    {
            // The EJ flag covers only this call on station value 2. The finally block clears it on
            // every exit, including early returns.
            if ((m_bEJSupported) && (iStation == POSPrinterConst.PTR_S_RECEIPT)) {
                    m_IsWriteToEJ = true;
            }

            try {
                    // オープン、クレーム、デバイスイネーブルチェック
                    checkOpenClaimEnable();

                    // ステーションチェック
                    int iStationIndex = getStationIndex(iStation);
                    // Station value 1 is rejected even after getStationIndex accepts it.
                    if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
                            // ステーションパラメータが不正です。
                            throw new JposException(
                                            JposConst.JPOS_E_ILLEGAL, 1004,
                                            "\"station\" parameter is illegal.");
                    }

                    // 2nd パラメータチェック
                    boolean bRotateBitmap = (iRotation & 0x2000) != 0;
                    // Bits 0x2000 and 0x1000 request bitmap and barcode rotation. They are masked
                    // off to get the direction, e.g. 0x2000 | 257 gives direction 257 with bitmap
                    // rotation.
                    boolean bRotateBarcode = (iRotation & 0x1000) != 0;
    
                    int iDirection = checkRotatePrint(iStationIndex, iRotation, true,
                                    bRotateBitmap, bRotateBarcode);

                    // Bitmap or barcode flags are not allowed with direction 1.
                    if (iDirection == 1 &&
                            (bRotateBitmap || bRotateBarcode))
                    {
                            // 2nd パラメータが不正です。
                            throw new JposException(
                                    JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The 2nd parameter is illegal.");

                    }

                    // ページーモードチェック
                    if (m_aobjPageMode[iStationIndex] != null) {
                            if (m_aobjPageMode[iStationIndex].isPageMode()) {
                                    // ページーモード中です。
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                                                    "Under pagemode printing.");
                            }
                    }

                    // 同じモードならば何もしない。
                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            // Compares the full mode including flag bits, so repeating the same
                            // request changes nothing.
                            if (m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
                                    return;
                            }
                    }

                    // With no rotation object the current direction counts as 1.
                    int iCurrentDirection = 1;
                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            iCurrentDirection = (m_aobjRotatePrint[iStationIndex].getMode()
                                            & (~0x3000));
                    }

                    // 方向が違えば方向を変更
                    if (iCurrentDirection != iDirection) {
                            // Only a change of direction rebuilds the rotation state. A change of
                            // flags alone only updates the stored mode below.
                            executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
                    }

                    if (m_aobjRotatePrint[iStationIndex] != null) {
                            m_aobjRotatePrint[iStationIndex].setMode(iRotation);
                    }
            } finally {
                    m_IsWriteToEJ = false;
            }
    }

    protected void executeRotatePrint(int iStationIndex, int iRotateMode,
                                      boolean bAsyncMode)
            throws JposException
    {
        int iDirection = iRotateMode &
                ~0x3000;

        if (m_aobjRotatePrint[iStationIndex] != null)
        {
            // Buffered data is sent only for a 90-degree rotation object. Any other rotation
            // object is flushed and discarded without output.
            if (m_aobjRotatePrint[iStationIndex].isRotate90() == true)
            {
                if(iStationIndex == 1) {

                    int iPrintSide  = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    if(iPrintSide == 2) {
                        // スリップの 90 度回転はサポートしていません。
                        throw new JposException(
                                JposConst.JPOS_E_ILLEGAL, 1003,
                                "Function is not supported.");
                    }
                }
                if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
                    ByteArray objArray = new ByteArray();

                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
                    BasePrinterSetting  objStartSetting
                            = m_aobjRotatePrint[iStationIndex].getStartSetting();
                    BasePrinterSetting  objEndSetting
                            = m_objPrinterSetting.getPrinterSetting(iStationIndex);

                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    // Bit mask of settings to restore. Independent properties are always included,
                    // plus every property where the rotated print setting differs from the current
                    // station setting. A non-zero mask appends commands that bring the printer
                    // back to objEndSetting after the rotated data.
                    long lDifference = m_objPrinterSetting.getIndependentProperties();

                    lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().
                            compareProperties(objEndSetting);

                    if (lDifference != 0) {
                        objArray.append(
                            m_aobjCommandSetter[iStationIndex].getAppendedCommand(
                                lDifference, objEndSetting));
                    }

                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].
                            getStatisticsPrintStruct();

                    // Inside an open transaction the rotated data joins the transaction buffer and
                    // is sent when the transaction ends, not here.
                    if (m_aobjTransactionPrint[iStationIndex] != null) {
                        addTransactionData(iStationIndex, objArray.getBytes(),
                                objStartSetting, objEndSetting);
                    } else {
                        OutputDataStruct    objOutputData = new OutputDataStruct();
                        objOutputData.setDataInformation(objArray.getBytes(),
                                objStartSetting, objEndSetting, true);

                        // コマンド回復対応
                        if (m_aobjRotatePrint[iStationIndex].
                                getESCCommandIncluded() == true)
                        {
                            m_bCreateResponseCommand = true;
                        }

                        try {
                            sendOutputData(objOutputData, bAsyncMode, true, false);

                            // 印字データを回復トライ用構造体にセットする
                            setPrintedData(m_objPrintStruct);

                        } catch (JposException ex)
                        {
                            // On a failed send the rotated data is undone and the exception
                            // propagates before the flush and release at the end of the method.
                            // The rotation object and the recorded rotation mode therefore stay as
                            // they were.
                            m_aobjRotatePrint[iStationIndex].undoRotateData();

                            throw ex;

                        } finally {
                            // フィールドのクリア
                            m_objPrintStruct = null;
                        }
                    }
                }
            }

            // Reached for every existing rotation object, so leaving a direction always discards
            // its object. A new direction gets a fresh instance below.
            m_aobjRotatePrint[iStationIndex].flushRotateData();
            m_aobjRotatePrint[iStationIndex] = null;
        }

        // Direction 1 is normal printing and keeps no rotation object. Any other direction creates
        // a new instance from the configured rotate class.
        if (iDirection != 1) {
            try {
                Class objClass =  Class.forName(m_astrXmlRotateClass[iStationIndex]);
                m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)objClass.newInstance();
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

            try {
                // for Unicode
                if (m_aobjRotatePrint[iStationIndex]
                        instanceof UnicodeRotatePrint) {
                    ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).
                            setDeviceInfoFileName(getDeviceInfoFileName());
                }

                m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);

                // for Unicode
                if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
                    ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).
                            setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }

            m_aobjRotatePrint[iStationIndex].setStartSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));

            if (iStationIndex == 1) {
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(
                        m_iSlipEmphasis);
            }
        }

        if (m_aobjRotatePrint[iStationIndex] != null) {
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }

        // Records only the direction, without the bitmap and barcode flag bits.
        m_objPrinterSetting.setRotationMode(iDirection);
    }

    protected int checkRotatePrint(int iStationIndex, int iRotateMode,
                                   boolean bText, boolean bBitmap, boolean bBarcode)
            throws JposException
    {
        int iDirection = iRotateMode & ~0x3000;

        // Only directions 1, 257, 258 and 259 are accepted. 258, 257 and 259 need the left 90,
        // right 90 and 180 capabilities of the station.
        if ((iDirection != 1)
                && (iDirection != 257)
                && (iDirection != 258)
                && (iDirection != 259)) {
            // 2nd パラメータが不正です。
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if (bText) {
            if (    ((iDirection == 258)
                        && (getCapLeft90(iStationIndex) == false))
                    || ((iDirection == 257)
                        && (getCapRight90(iStationIndex) == false))
                    || ((iDirection == 259)
                        && (getCapRotate180(iStationIndex) == false))) {
                // 回転印字はサポート外です。
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL, 1003,
                        "Rotation printing is not supported.");
            }
        }
        if (bBitmap) {
            int[] aiBitmapList = getBitmapRotationList(iStationIndex);
            checkRotateList(iDirection, aiBitmapList);
        }
        if (bBarcode) {
            int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
            checkRotateList(iDirection, aiBarcodeList);
        }
        return iDirection;
    }

    protected void checkRotateList(int iDirection, int[] aiRotationList)
            throws JposException
    {
        // A null or empty list means this rotation is unsupported for that element. Otherwise the
        // direction must appear in the list.
        if ((aiRotationList == null) || (aiRotationList.length == 0)) {
            // 回転印字はサポート外です。
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Rotation printing is not supported.");
        }

        boolean bSupport = false;
        for (int iCount=0; iCount<aiRotationList.length; iCount++) {
            if (aiRotationList[iCount] == iDirection) {
                bSupport = true;
                break;
            }
        }

        if (bSupport == false) {
            // 回転印字はサポート外です。
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Rotation printing is not supported.");
        }
    }

    public synchronized void transactionPrint(int iStation, int iControl)
            throws JposException
    {
        if ((m_bEJSupported) && (iStation == POSPrinterConst.PTR_S_RECEIPT)) {
            m_IsWriteToEJ = true;
        }
        try {
            // オープン、クレーム、デバイスイネーブルチェック
            checkOpenClaimEnable();

            // ステーションチェック
            int iStationIndex = getStationIndex(iStation);

            // Only controls 11 and 12 are accepted. 11 opens a transaction buffer and 12 sends and
            // closes it.
            if ((iControl != 11)
                    && (iControl != 12)) {
                // 2nd パラメータが不正です。
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }

            // 同じモードならば何もしない。
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                // A repeated 11 keeps the open transaction and its buffered data.
                if (m_aobjTransactionPrint[iStationIndex].getMode() == iControl) {
                    return;
                }
            }

            // Control 12 with no open transaction is ignored without error.
            if ((m_aobjTransactionPrint[iStationIndex] == null)
                    && (iControl == 12)) {
                return;
            }

            executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode)
            throws JposException
    {
        switch (iControl) {
        case 11:
            if (m_aobjRotatePrint[iStationIndex] != null) {
                // A transaction cannot start during 90-degree rotation printing.
                if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
                    // 回転印字中です。
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL, 1005,
                            "Under rotation printing.");
                }
            }
            // The slot is cleared first, so a failed reflective creation leaves no transaction
            // open.
            m_aobjTransactionPrint[iStationIndex] = null;

            try {
                Class objClass =  Class.forName(m_astrXmlTransClass[iStationIndex]);
                m_aobjTransactionPrint[iStationIndex]
                        = (BaseTransactionPrint)objClass.newInstance();
                m_aobjTransactionPrint[iStationIndex].setMode(
                        11);

                m_aobjTransactionPrint[iStationIndex].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));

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
            break;

        case 12:
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                if (m_aobjRotatePrint[iStationIndex] != null) {
                    if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
                        int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                        // Emitting the buffered 90-degree rotated data has to happen before the
                        // transaction buffer is read below. Switching to direction 1 sends that
                        // data into the still-open transaction buffer through addTransactionData.
                        // Switching back to the saved mode restarts rotation with the same flags
                        // after the transaction ends.
                        executeRotatePrint(iStationIndex,
                                1,
                                bAsyncMode);

                        executeRotatePrint(iStationIndex,
                                iRotateMode,
                                bAsyncMode);
                    }
                }

                // A pending line feed (byte 10) is added once to the end of the buffer, then the
                // flag is cleared.
                if (m_bAppendLF == true) {
                    m_aobjTransactionPrint[iStationIndex].appendData(
                            new byte[]{10});
                    m_bAppendLF = false;
                }

                byte[] abyPrintData
                        = m_aobjTransactionPrint[iStationIndex].getData();

                // An empty or null buffer sends nothing, but the transaction is still closed
                // below.
                if ((abyPrintData != null) && (abyPrintData.length != 0)) {
                    BasePrinterSetting  objStartSetting
                            = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting  objEndSetting
                            = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    OutputDataStruct    outputData = new OutputDataStruct();

                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        sendOutputData(outputData, bAsyncMode, true, false);
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

                        // 印字データを回復トライ用構造体にセットする
                        setPrintedData(m_objPrintStruct);

                    } catch (JposException ex) {

                        throw ex;

                    } finally {
                        // フィールドのクリア
                        m_objPrintStruct = null;
                    }
                }

                // Skipped when the send throws, so the transaction object and its data remain.
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;

        default:
            break;
        }
    }

	/**--------------------------------------------------------------------------------------------------------------<br>
	 *     トランザクション出力メソッド<br>
	 *     <br>
	 *     トランザクション印刷中のデータをバッファに追加します。<br>
	 *     <br>
	 * 	@param iStationIndex ステーションINDEX<br>
	 * 	@param abyData 印刷データ<br>
	 * 	@param objStartSetting 開始時配置情報<br>
	 * 	@param objEndSetting 終了時配置情報<br>
	 *  @exception JposException		TransactionPrintが正常に行えない場合<br>
	 * 	@see BaseTransactionPrint<br>
	 *  <br>
	 --------------------------------------------------------------------------------------------------------------*/
	protected void addTransactionData(int iStationIndex, byte[] abyData,
											 BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException
	{
		long lDifference;

		// スリップの選択がトランザクション開始時と異なる場合はエラー
		if (iStationIndex == 1 && m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
		}

		// バッファが存在しており
		if (objStartSetting.getBuffer() == true
				&& m_aobjTransactionPrint[iStationIndex].getData().length != 0) {
			if (m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() == true) {
				// 改行を追加
				m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ '\n'});
			}
		}

		// デバイス設定とバッファに格納されている配置情報とを比較
		lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting().compareProperties(objStartSetting);
		if (lDifference != 0) {
			// 表現コマンドを取得し、バッファに格納
			m_aobjTransactionPrint[iStationIndex].appendData(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objStartSetting));
		}

		// 印刷データを挿入
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);

		// 終了時の配置情報を確定
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);

		// m_objPrintStruct is set by the caller just before this call and consumed here once;
		// clearing it keeps a later call from counting it again.
		if (m_objPrintStruct != null) {
			// 印刷情報を保持
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}

	/**---------------------------------------------------------------------------------------------<br>
		*     用紙カットを行う
		* <br>
		* 	@param iPercentage カット割合(0-100)
		* <br>
		*  @exception JposException<br>
		--------------------------------------------------------------------------------------------------*/
	public synchronized void cutPaper(int iPercentage) throws JposException
	{
		int iStationIndex;
		int iRotate;
		byte abyCommand[];
		BasePrinterSetting objStartSetting;
		BasePrinterSetting objEndSetting;

		checkOpenClaimEnable();

		// The loop runs once and exits at the break; it serves only as a block that every throw
		// leaves.
		for (; ; ) {
			// CutPaper対応チェック
			if (getCapRecPapercut() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			if (iPercentage < 0 || iPercentage > 100) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}

			// ステーションのチェック
			iStationIndex = getStationIndex(POSPrinterConst.PTR_S_RECEIPT);

			// PageMode中か
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
			}

			// Zero is accepted after the capability, range and page mode checks but sends nothing
			// and counts nothing.
			if (iPercentage == 0) {
				return;
			}

			// 回転中か
			iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();
			// Rotation modes 257 and 258 reject cutting; every other rotation mode is allowed.
			switch (iRotate) {
				case 257:
				case 258:
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}

			// コマンドCreatorからコマンドを取得
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);

			// 設定情報を取得
			objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			// The end setting is a separate copy, so setting buffering on the start setting below
			// does not change it.
			objEndSetting = (BasePrinterSetting) objStartSetting.clone();

			objStartSetting.setBuffer(true);

			// デバイスに送信
			if (m_aobjTransactionPrint[iStationIndex] == null) {
				// トランザクション印刷中ではない場合

				OutputDataStruct objOutputData = new OutputDataStruct();
				objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

				sendOutputData(objOutputData, getAsyncMode(), true, false);

				//カットされたものをカウントアップ
				countData(2008, 1);
			}
			else {
				// トランザクション印刷の場合

				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

				m_objPrintStruct.setRecPaperCutCount(1);

				addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			}

			break;
		}
	}

	/**------------------------
	 * 	表面裏面印刷切替
	 * 	@param iSide 印刷面<br>
		*  @exception JposException<br>
	 -------------------------*/
	public synchronized void changePrintSide(int iSide) throws JposException
	{
		checkOpenClaimEnable();

		for (; ; ) {
			// ステーション確定
			confirmStation(1);

			// 表裏面 印刷設定をサポート
			if (getCapSlpBothSidesPrint() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			break;
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     マークフィードを行う
		* <br>
		* 	@param iType<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void markFeed(int iType) throws JposException
	{
		int iMarkFeedType;

		checkOpenClaimEnable();

		for (; ; ) {
			// 指定されたマークフィードを行うことが出来るかをチェック
			if (iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}

			iMarkFeedType = getCapRecMarkFeed();

			// With a capability of 5 (1|4), type 4 passes and type 2 fails with 1003.
			if ((iMarkFeedType & iType) == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}

			break;
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票の差し込み待ち状態に入る<br>
		* <br>
		* 	@param iTimeout タイムアウト時間(ms)<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void beginInsertion(int iTimeout) throws JposException
	{
		checkOpenClaimEnable();
		// Compatible mode skips the initialization check; the open, claim and enable check always
		// runs.
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Accepts -1 or any non-negative timeout, which is the same as iTimeout >= -1.
		if (!(iTimeout == -1 || iTimeout >= 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Slipステーションを持っているか確認
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票の差し込み待ち状態を終了させる
		* <br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void endInsertion() throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Slipステーションを持っているか確認
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票除去待ち状態に入る
		* <br>
		* 	@param iTimeout タイムアウト時間(ms)<br>
		*  @exception JposException
		---------------------------------------------------------------------------------------------------*/
	public synchronized void beginRemoval(int iTimeout) throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// 範囲指定
		if (!(iTimeout == -1 || iTimeout >= 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Slipステーションがあるか
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     伝票除去待ち状態を解除する<br>
		* <br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public synchronized void endRemoval() throws JposException
	{
		checkOpenClaimEnable();
		if (m_bCompatibleMode != true) {
			checkInitialized();
		}

		// Slipステーションがあるか
		confirmStation(1);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     各ステーションに送信可能かを確認します。<br>
		* <br>
		* 	@param iStation ステーション<br>
		* 	@param strData データ<br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public synchronized void validateData(int iStation, String strData) throws JposException
	{
		int iStationIndex;
		byte[] abyData = null;
		String strNewData;
		char[] achData;
		String strXmlNormalClass;
	        checkOpenClaimEnable();

		// ステーションチェック
		iStationIndex = getStationIndex(iStation);

		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)((char)abyData[i] & 0x00ff);
			}
			strNewData = new String(achData);
		}

		// CRLFをLFに置き換える
		strNewData = replaceCRLF(strNewData);

		// 各プリンタクラス毎の処理
		try {
			strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 切取・回転のシーケンスを含まない場合
			if(strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1) {
				if(strXmlNormalClass.indexOf("_thermal") != -1) {
					// クラス名から"_thermal"以降を取り除く
					strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
				}
			}

			// A new analyzer is built by reflection on every call, so validation state is never
			// shared between calls or stations.
			BaseAnalyzeESCSequence objESCSequence	= (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
				objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
				objESCSequence.setPrinterService(this);
			BasePrinterSetting objPrinterSetting	= m_objPrinterSetting.getPrinterSetting(iStationIndex);
				objESCSequence.setDevicePrintersetting(objPrinterSetting);
				objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
				objESCSequence.setDevicePrintersetting(null);
		}
		catch (PrinterCommandException ex) {
			// Codes from the command layer pass through unchanged to the caller.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * 　CRLF(#13#10)をLF(#10)に置き換える<br>
	 * @param strOriginal 印刷データ<br>
	 */
	protected String replaceCRLF(String strOriginal)
	{
		final char 	cr	 										= '\r';
		final char 	lf	 										= '\n';
		final String 	strCRLF	 = new String(new char[] { cr,  lf});
		final String 	strLF 	 = new String(new char[] { lf});
		final int 	iRetryLimit	 								= 3;
		String strReturn	= null;
		String strTemp 		= strOriginal;

		int iCount;
		// The loop stops early once no CRLF remains, so a string without CRLF comes back
		// unchanged, empty strings included.
		for (iCount = 0; iCount < iRetryLimit; iCount++) {
			int iIndex = strTemp.indexOf(strCRLF);
			if (iIndex == -1) {
				strReturn = strTemp;
				break;
			}

			// One replaceAll pass can create a new CRLF: "\r\r\n" becomes "\r\n". Hence up to
			// three passes; "\r\r\r\r\n" still ends as "\r\n" after the third pass, and that
			// result is returned.
			strReturn = strTemp.replaceAll(strCRLF, strLF);
			strTemp = strReturn;
		}
		return strReturn;
	}

	/**
	 * m_bXMLForceCharacterReplaceがtrueの際のみ、置き換えを実行する<br>
	 * 言語設定に応じた置換テーブルで文字を置き換える<br>
	 * @param strOriginal	置き換え対象文字列<br>
	 */
	protected String replaceCharacter(String strOriginal)
	{
		if (m_bXMLForceCharacterReplace == false) {
			return strOriginal;
		}

		int[][] aiReplaceTable								= null;
		Integer objLanguageType								= null;
		String strReturn									= null;
		String strTemp 										= strOriginal;

		int iCount;

		// Language 2 selects the Japanese table and 8 or 16 the simplified table; any other value
		// leaves the text unchanged.
		objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		switch (objLanguageType.intValue()) {
			case 2:			aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;	break;
			case 8:
			case 16:		aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;	break;
		}

		if (aiReplaceTable == null) {
			return strOriginal;
		}

		// Each row is a from/to pair applied in table order, so later rows see the result of
		// earlier ones.
		for (iCount = 0; iCount < aiReplaceTable.length; iCount++) {
			strTemp = strTemp.replace((char)aiReplaceTable[iCount][0], (char)aiReplaceTable[iCount][1]);
		}
		strReturn = strTemp;

		return strReturn;
	}

	/**
	 *     ロゴデータを登録<br>
	 *     <br>
	 * 	@param iLocation 登録するロゴの場所<br>
	 * 				1		... 上部<br>
	 * 				2		... 下部<br>
	 *
	 * 	@param strData 登録するロゴデータ<br>
	 *
	 *  @exception JposException	Locationまたはデータが不正な場合<br>
	 *
	 */
	public synchronized void setLogo(int iLocation, String strData) throws JposException
	{
		int						iLoopMax;

		checkOpenClaimEnable();

		// Locationのチェック
		if (iLocation < 1 || iLocation > 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}

		// データのチェック
		if (strData == null ||
				(strData.indexOf("\u001b|tL") != -1 || strData.indexOf("\u001b|bL") != -1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// バイナリ変換を行う場合
		String strNewData = strData;
		byte[] abyData = null;
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			}
			catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Same widening as in validateData: each converted byte maps to one char in 0-255,
				// so the logo string carries raw byte values.
				achData[i] = (char)((char)abyData[i] & 0x00ff);
			}
			strNewData = new String(achData);
		}

		// CRLF is reduced before character replacement, the same order validateData does not
		// apply, since validateData skips replaceCharacter.
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);

		// 各ステーションのコマンド生成クラスにロゴを設定
		iLoopMax = m_aobjCommandSetter.length;
		// The logo goes to every present command setter; if one fails, setters before it already
		// hold the new logo.
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     エリアをクリアします。<br>
		* <br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public void clearPrintArea() throws JposException
	{
		int		iStation;
		int		iStationIndex;

		checkOpenClaimEnable();

		// PageModeStation確定(ステーションが存在するか確認)<br>
		iStation = 0;
		iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// A PageModeStation of 0 is rejected before the station lookup.
		if (iStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}
		iStationIndex = getStationIndex(iStation);

		// With no page mode instance there is no area to clear, so the call returns without error.
		if (m_aobjPageMode[iStationIndex] == null) {
			return;
		}

		try {
			m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
		}
		catch (PrinterCommandException  ex) {
			throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", ex);
		}
		catch (IllegalParameterException  ex) {
			throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", ex);
		}
	}

	/**---------------------------------------------------------------------------------------<br>
		*     ページモード関連の実行を行います。<br>
		* 	@param iControl コントロール<br>
		*  @exception JposException<br>
		---------------------------------------------------------------------------------------------------*/
	public void pageModePrint(int iControl) throws JposException
	{
		int			iStation;
		int			iStationIndex;
		boolean		bCapPageMode;
		boolean		bAsync;

		// The EJ flag is set before any check and reset in finally, so it is true only while this
		// call runs for station 2 with EJ support.
		if (m_bEJSupported && 
			((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2) {
			m_IsWriteToEJ = true;
		}

		try {
			checkOpenClaimEnable();
			if (m_bCompatibleMode != true) {
				checkInitialized();
			}

			// PageModeStation確定(ステーションが存在するか確認)<br>
			iStation = 0;
			iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
			if (iStation == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
			}
			iStationIndex = getStationIndex(iStation);
	
			// PageModeのCapabilities対応状態を確認
			bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
			if (bCapPageMode == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"Station that was specified with the PageModeStation property is not supporting this function.");
			}
	
			bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

			switch (iControl) {
				case 1:
					// A repeated request while already in page mode returns early without calling
					// setMode.
					if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
						return;
					}

					// Page mode cannot start while a rotate print history exists for the station.
					if (m_aobjRotatePrint[iStationIndex] != null) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
					}
					break;

				case 2:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}


					printPageMode(iStationIndex, bAsync);
					break;

				case 3:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}

					printPageMode(iStationIndex, bAsync);
					break;

				// This control only validates that page mode is active; no data is printed here.
				case 4:
					if (m_aobjPageMode[iStationIndex] == null) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}

					if (m_aobjPageMode[iStationIndex].isPageMode() != true) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
					}
					break;

				default:
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}

			// Only control 1 can reach this with a null instance; the start setting is captured
			// once when page mode begins.
			if (m_aobjPageMode[iStationIndex] == null) {
				initializePageModeStation(iStationIndex);
				m_aobjPageMode[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}

			try {
				m_aobjPageMode[iStationIndex].setMode(iControl, (PrinterCommonProperties)m_objProperties);
			}
			catch (Exception ex) {
				throw new JposException(-1, "pageModePrint: setMode.", ex);
			}

			// The instance is dropped when page mode ends, so a null entry means the station is
			// not in page mode.
			if (m_aobjPageMode[iStationIndex].isPageMode() == false) {
				deletePageModeInstance(iStationIndex);
			}
		}
		finally {
			m_IsWriteToEJ = false;
		}
	}

	/***
		* 	@param iStationIndex ステーションINDEX<br>
		* 	@param bAsyncMode 非同期モード<br>
		* @throws JposException<br>
		* 	@see		BasePageMode<br>
		 */
	protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException
	{
		ByteArray objArray;
		BasePrinterSetting objStartSetting;
		BasePrinterSetting objEndSetting;
		OutputDataStruct objOutputData;
		long		lDifference;

		objArray = new ByteArray();

		objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));

		objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();

		objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		objStartSetting.setBuffer(true);
		objEndSetting.setBuffer(false);

		// Independent properties are always OR-ed in, so their commands are re-sent even when the
		// end settings compare equal.
		lDifference = m_objPrinterSetting.getIndependentProperties();
		lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
		if (lDifference != 0) {
			objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
		}

		// Must be set before addTransactionData, which consumes it; on the direct path it is
		// cleared in finally even when sending fails.
		m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

		if (m_aobjTransactionPrint[iStationIndex] != null) {
			addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
		}
		else {
			objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);

			try {
				sendOutputData(objOutputData, bAsyncMode, true, false);

				setPrintedData(m_objPrintStruct);
			}
			finally {
				m_objPrintStruct = null;
			}
		}
	}

	/** EJ非同期出力中でなければ統計情報を取得する<br>
		* @param astrStatisticsBuffer 統計情報バッファ<br>
		 */
	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		// Statistics access is refused with 113 while EJ asynchronous output runs.
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/** EJ非同期出力中でなければ統計情報をリセットする<br>
	 * @param strStatisticsBuffer 統計情報バッファ<br>
	 */
	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	/** EJ非同期出力中でなければ統計情報を更新する<br>
	 * @param strStatisticsBuffer 統計情報バッファ<br>
	 */
	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}

	/**---------------------------------------------------------------------------------------<br>
		*     ダイレクトIO<br>
		* 	@param iCommand コマンド内容
		* 							-92196	... ビジー状態が解除されるまで待機<br>
		* 							1	... サポート機能取得<br>
		* 							2	... バイナリコンバージョン動作設定<br>
		* 							3	... Code128を利用する際のタイプ指定<br>
		* 							100	... コマンド送信(ステーション指定)<br>
		* 							101	... コマンド送信<br>
		* 							110	... パネルスイッチ設定<br>
		* 							120	... エラー復帰<br>
		* 							121	... デバイスハードウェアリセット実行<br>
		* 							200	... フラッシュビットマップ<br>
		* 							201	... フラッシュビットマップ(カラー)<br>
		* 							210	... NVイメージ削除<br>
		* 							310, 500, 501, 600, 610	... 未サポート<br>
		* 							400-403	... ラベルコマンド<br>
		* 							800	... ブザー鳴動<br>
		* 							1900	... OfflineCondition取得<br>
		*
		* 	@param aiData データ<br>
		* 	@param objData データ<br>
		*  @exception JposException<br>
		 --------------------------------------------------------------------------------------------------*/
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object objData) throws JposException
	{
		checkOpenClaimEnable();

		// Both arguments must be non-null for every command, including those that ignore them.
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		if (objData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		switch (iCommand) {
			case -92196:
				// ビジー状態が解除されるまで待機
				Object objPerformance = new Object();
				synchronized (objPerformance) {
					// The poll runs inside this synchronized method, so other synchronized calls
					// on the service block until the state leaves 3.
					while (getState() == JposConst.JPOS_S_BUSY) {
						try {
							objPerformance.wait(10);
						}
						catch (Exception ex) {
							;
						}
					}
				}
				break;

			case 1:
				getSupportFunction(aiData);
				break;

			case 2:
				setBinaryConversionType(aiData);
				break;

			case 3:
				setCode128Type(aiData);
				break;

			// Command 100 sends to the station in the current printer setting; 101 sends without a
			// station.
			case 100:
				if (objData instanceof byte[] == false) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
				}

				// The time is recorded before sending, even if the send then fails.
				m_lDirectIOOutputTime = System.currentTimeMillis();
				sendOutputCommand(m_objPrinterSetting.getStation(), (byte[])objData, 1, true, false);

				break;

			case 101:
				if (objData instanceof byte[] == false) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
				}

				if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
				}

				m_lDirectIOOutputTime = System.currentTimeMillis();
				sendOutputCommand((byte[])objData, 1, false, false);

				// After raw bytes of unknown effect, the device setting is refreshed through
				// updateProperties(null).
				m_objDeviceSetting.updateProperties(null);
				break;

			case 110:
				setPanelSwitch(aiData);
				break;

			case 120:
				recoverError();
				break;

			case 121:
				executeHardwareReset();
				break;

			case 200:
				executeFlashBitmap(aiData, objData);
				break;

			case 201:
				executeFlashBitmapColor(aiData, objData);
				break;

			case 210:
				deleteNVImage(aiData);
				break;

			case 310:
			case 500:
			case 501:
			case 600:
			case 610:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

			case 400:
			case 401:
			case 402:
			case 403:
				executeLabelCommand(iCommand, aiData, objData);
				break;

			case 800:
				ringBuzzerWithTime(aiData);
				break;

			case 1900:
				getOfflineCondition(aiData);
				break;

			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
	}


    // プリンタの再初期化
    // Hardware Reset
    protected void executeHardwareReset() throws JposException {

        // Runs before the port type test, so its exception takes precedence over the
        // unsupported-function error.
        checkOpenClaimEnable();

        // 特定のポートタイプのみ本機能利用可能。
        if ( ( m_iXmlPortType != 3 ) && ( m_iXmlPortType != 5 ) && (m_iXmlPortType != 2) ){
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003,
                                                      "Function is not supported.");
        }

        // 通信リセットをする
        try {
            // If the reset throws, the exception is converted and returned to the caller. The
            // properties are then not refreshed, and no power event is raised.
            m_objPort.resetPort();
        } catch (CommControlException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }

        // Property値を更新する
        m_objDeviceSetting.updateProperties(null);

        // パワーイベントを発生させる。
        m_objResponseAnalyzer.firePowerEvent(this);
    }


    // Panel Switch
    protected void setPanelSwitch(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 )) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }


        // EJ状態チェック
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException( JposConst.JPOS_E_BUSY,
                                     0,
                                     "Printer is being used by another process.");
        }

        boolean bAvail = true;
        byte[] abyCommand = null;

        // A value of 0 disables the panel switch and 1 enables it.
        if ( aiData[0] == 0 ) {
            bAvail = false;
        }

        // コマンドを取得する
        abyCommand = m_aobjCommandSetter[ 0 ].getCommandPanelSwitch( bAvail );
        if(abyCommand.length == 0){
            throw new JposException( JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
        }

        // コマンドを送信する
        sendOutputCommand( m_objPrinterSetting.getStation(), abyCommand, true, true );
    }


    // Flash Bitmapの印字
    protected void executeFlashBitmap(int[] aiData, Object object) throws JposException {

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 3rd Parameter
        if ( object == null ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal.");
        }

        // Station
        int iStationIndex = m_objPrinterSetting.getStation();

        // BITMAPに対応していない場合
        if (getCapBitmap( iStationIndex ) == false) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported.");
        }

        // The array length is checked after the capability test, so a device without bitmap
        // support reports 1003 even for a malformed array.
        if (aiData.length != 1) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // Flashビットマップ番号の範囲チェック
        // (1 <= n <= 255)
        if ((aiData[0] < 1) || (aiData[0] > 255)) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 文字印字品質の取得(TRUE:高品位、FALSE:通常)
        boolean bLetterQuality = getLetterQuality( iStationIndex );
        // The XML high-quality flag can only raise quality to true. When it is false, the
        // station's own letter quality is kept.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // The print command is built here only as a probe. An empty array from the station's
        // setter means flash bitmaps cannot be printed, so the call fails before the 3rd parameter
        // is parsed. The command is built again below for the output.
        if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex,
                                                                          aiData[0],
                                                                          bLetterQuality).length == 0) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported.");
        }


        // 3rd Parameter
        if ( object instanceof String ) {

            try {
                // 3rd Parameter
                int iAlignment = (Integer.parseInt( (String)object ));
                ByteArray objArray = new ByteArray();
                byte[] abyAlignment = null;
                byte[] abyLeftMargin = null;
                byte[] abyResetAlignment = null;

                // 配置と左マージンの設定
                switch ( iAlignment ) {
                case -3:
                case -2:
                case -1:
                    abyAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(iAlignment, iStationIndex);
                    abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                    break;

                default:
                    abyAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(-1, iStationIndex);
                    abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                    break;
                }

                objArray.append(abyAlignment);
                objArray.append(abyLeftMargin);
                byte[] abyFlashCommand
                       = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex,
                                                                                       aiData[0],
                                                                                       bLetterQuality);
                objArray.append(abyFlashCommand);

                // 配置と左マージンを元に戻す
                switch ( iAlignment ) {
                case -3:
                case -2:
                    abyResetAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(-1, iStationIndex);
                    break;
                case -1:
                case 0:
                    break;
                default:
                    abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                    break;
                }
                if (abyResetAlignment != null) {
                    objArray.append(abyResetAlignment);
                }

                // ビットマップ印字コマンドの送信
                sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

            } catch (NumberFormatException ex) {
                throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                         1004,
                                         "The 3rd parameter is illegal.");
            }

        } else {

            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal.");
        }
    }

    // カラー Flash Bitmapの印字
    protected void executeFlashBitmapColor(int[] aiData, Object object) throws JposException {

        // Upper, Lower
        byte byUpper = (byte)0x00;
        byte byLower = (byte)0x00;
        long lTmp = 0x00;

        // Alignment
        int iAlignment = 0;

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 3rd Parameter
        if ( object == null ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // Station
        int iStationIndex = m_objPrinterSetting.getStation();

        // BITMAPに対応していない場合
        if (getCapBitmap(iStationIndex) == false) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );
        }

        if (aiData.length != 1) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // スリップの場合
        if ((iStationIndex == 1) &&
            (((PrinterCommonProperties)m_objProperties).getSlipSelection()
                                                       == 4)) {

            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );
        }


        // Upper,Lowerに分解
        lTmp = aiData[0];
        // The 2nd parameter packs two key bytes into one int: bits 16-23 become the upper byte and
        // bits 0-7 the lower byte, while bits 8-15 and 24-31 are dropped. For example, 0x00410042
        // gives upper 0x41 and lower 0x42.
        lTmp = lTmp >> 16;
        byUpper = (byte)(lTmp & 0xFFFF);
        byLower = (byte)(aiData[0] & 0xFFFF);

        // Upper, Lowerの範囲が0x20~0x7e
        if(!(((byUpper >= 32) && (byUpper <= 126))
            && ((byLower >= 32) && (byLower <= 126)))){
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 3rd Parameter
        if ( object instanceof String ) {

            try {

                iAlignment = Integer.parseInt((String)object);


            } catch (NumberFormatException ex) {

                throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                         1004,
                                         "The 3rd parameter is illegal." );

            }
        }else{

            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // 文字印字品質の取得(TRUE:高品位、FALSE:通常)
        boolean bLetterQuality = getLetterQuality( iStationIndex );
        // Same rule: the XML flag forces high quality but never lowers it.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // Probe as in the monochrome case: an empty command rejects the call with 1003 before
        // anything is built or sent.
        if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor( iStationIndex,
                                                                                byUpper,
                                                                                byLower,
                                                                                bLetterQuality ).length == 0) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );
        }



        ByteArray objArray = new ByteArray();
        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;

        // 配置と左マージンの設定
        switch ( iAlignment ) {
        // Same mapping as the monochrome case: -3..-1 select an alignment with margin 0, and other
        // values become a left margin with alignment -1.
        case -3:
        case -2:
        case -1:
            abyAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(iAlignment, iStationIndex);
            abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
            break;

        default:
            abyAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(-1, iStationIndex);
            abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
            break;
        }

        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        byte[] abyFlashCommand
            = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor( iStationIndex,
                                                                                  byUpper,
                                                                                  byLower,
                                                                                  bLetterQuality );
        objArray.append(abyFlashCommand);

        // 配置と左マージンを元に戻す
        switch ( iAlignment ) {
        case -3:
        case -2:
            abyResetAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(-1, iStationIndex);
            break;
        case -1:
        case 0:
            break;
        default:
            abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
            break;
        }
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        // ビットマップ印字コマンドの送信
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true );


    }

    // NVイメージ自動登録による削除
    protected void deleteNVImage(int[] aiData) throws JposException {

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // NVイメージの自動登録をサポートしていない場合
        if (m_objNVControl == null) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );
        }

        // 数と範囲のチェック
        if (aiData.length != 1) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // ***** 動作実行中チェック
        int iMaxBitmapNumber = 20; // ビットマップ番号の最大値
        // Only stations 0 and 1 take part in NV image deletion.
        int[] aiStationIndex = {0, 1};
        byte[] abyDeleteCommand = new byte[0];
        int iDeleteCount = 0;
        int iStationIndex = 0;
        int i = 0;

        // ステーション毎に
        try {
            // State is confirmed only for stations that hold a bitmap executor. While an offline
            // command is running, -1 is passed instead of the station index. Any state error ends
            // the call before anything is deleted.
            for (i = 0; i < aiStationIndex.length; i++) {
                iStationIndex = aiStationIndex[i];
                if (m_aobjSetBitmap[iStationIndex] != null) {
                    if (m_bOfflineCommandExecute != true) {
                        m_objConfirmState.confirmCondition(iStationIndex);
                    } else {
                        m_objConfirmState.confirmCondition(-1);
                    }
                }
            }
        } catch (IllegalParameterException ex) {
            throw new JposException( -1,
                                     0,
                                     ex.getMessage(),
                                     ex );
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException( ex, false );
        }

        // -1以外の場合は該当するキーコードのみを対象とする
        m_objNVControl.deleteKeyCode(aiData[0]);
        if (aiData[0] != -1) {
        	
            // キーコードから印字番号を求める
            int iTargetCount = 0;
            int iTargetNumber = 0;
            try {
                // ステーション毎に
                for (i = 0; i < aiStationIndex.length; i++) {
                    if (m_aobjSetBitmap[i] != null) {
                        // Bitmap numbers 1..20 are scanned, and a key code of -1 marks an empty
                        // slot. The search stops at the first matching number, station 0 first.
                        for (int k = 1; k <= iMaxBitmapNumber; k++) {
                            if (m_aobjSetBitmap[i].getKeyCode(k) != -1) {
                                if (m_aobjSetBitmap[i].getKeyCode(k) == aiData[0]) {
                                    iTargetCount = i;
                                    iTargetNumber = k;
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
                if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
                    // 削除コマンドの送信
                    sendOutputCommand(abyDeleteCommand, true, true );

                    countData(2007, 1);

                    // 対応するビットマップ情報を削除する。
                    deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
                }
            } catch (JposException ex) {
                throw ex;
            } catch (IllegalParameterException ex) {
                throw new JposException( -1,
                                         0,
                                         ex.getMessage(),
                                         ex );
            }
        } else {
        	
            // 存在するものをすべて削除する
            try {

                // 削除
                abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
                sendOutputCommand(abyDeleteCommand, true, true );

                countData(2007, 1);

                // ステーション毎に
                for (i = 0; i < aiStationIndex.length; i++) {
                    if (m_aobjSetBitmap[i] != null) {
                        for (int k = 1; k <= iMaxBitmapNumber; k++) {
                            if (m_aobjSetBitmap[i].getKeyCode(k) != -1) {
                                deleteBitmap(aiStationIndex[i], k, false);
                            }
                        }
                    }
                }
            } catch (JposException ex) {
                throw ex;
            } catch (IllegalParameterException ex) {
                throw new JposException( -1,
                                         0,
                                         ex.getMessage(),
                                         ex );
            }
        }
    }

    // Counter
    protected int[] parseCountMode(String strCountMode)
                        throws JposException {

        int[] aiValue = null;

        // 未指定
        if (strCountMode == null || strCountMode.equals("")) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // StringTokenizer skips empty tokens, so "1;;2;3;4;5" still counts as five values, and a
        // trailing ";" adds none.
        StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");
        aiValue = new int[objTokenizer.countTokens()];

        // Valueの数が5つなければエラー
        if (aiValue.length != 5) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // 数値へ変換
        int iCount = 0;
        while (objTokenizer.hasMoreTokens()) {
            // A non-numeric token makes parseInt throw NumberFormatException, which leaves this
            // method as such rather than as a JposException. Negative values are rejected token by
            // token.
            aiValue[iCount] = Integer.parseInt( objTokenizer.nextToken().trim() );
            if (aiValue[iCount] < 0) {
                throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                         1004,
                                         "The 3rd parameter is illegal." );
            }
            iCount++;
        }

        // 範囲チェック
        if (aiValue[0] > 65535) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[1] > 65535) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[2] > 255) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[3] > 255) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[4] > 65535) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        return aiValue;
    }

    protected void recoverError() throws JposException {


        int iStationIndex = m_objPrinterSetting.getStation();
        // With no station selected (-1), or with no command setter for that station, the call
        // returns without sending anything and without an error.
        if(iStationIndex == -1){
            return;
        }
        
		if (m_aobjCommandSetter[iStationIndex] == null) {
			return;
		}

        
        // The busy check comes before the command lookup, so a busy printer reports 113 even when
        // clearing errors is unsupported.
        boolean asyncStatus = m_objConfirmState.getEJAsyncOutputStatus();
        if (asyncStatus) {
            throw new JposException(JposConst.JPOS_E_BUSY,
                    0,
                    "Printer is being used by another process.");
        }

        // コマンドを取得する
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].
        getCommandClearError();
        if(abyCommand.length == 0){
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );
        }

        // エラー解除コマンドを送信する
        sendOutputCommand(abyCommand, 1, false, true );

        // プロパティーの更新
        m_objDeviceSetting.updateProperties(null);
    }


    // Code128タイプ
    protected void setCode128Type(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 ) &&
            ( aiData[0] != 2 )) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // バーコードタイプチェック
        try {
            // Any failure of the bar code check, whatever its code, is reported as 1003 with the
            // original kept as the cause. The type is stored only after this check passes.
            checkBarCodeType( m_objPrinterSetting.getStation(),
                              110 );
        } catch (JposException ex) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported.", ex );
        }


        m_iCode128Type = aiData[0];
    }


    // バイナリー変換方式
    protected void setBinaryConversionType(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 ) &&
            ( aiData[0] != 2 )) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // Values 0, 1 and 2 are stored without any device capability check. They take effect only
        // where m_iBinaryConversion is read later.
        m_iBinaryConversion = aiData[0];
    }


    // ラベルカウンタ関連コマンドの処理
    protected void executeLabelCommand(int l_iCommand, int[] l_aiData, Object l_obndata)
                                                                throws JposException {

        //── A総引数のチェック ####################################################
        // ●int[] l_aiData：共通チェック
        if (l_aiData == null) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        //── Bプリンタサポートの確認 ##############################################
        // 0x100ビットが立っていない場合は未サポート
        if ((m_objPrinterInit.getOtherFunction() & 0x00000100) != 0x00000100) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1003,
                                     "Function is not supported." );

        }

        //── C引数チェック（総引数チェックあり）#################################
        byte[] abyCommand = null;
        int iStationIndex;

        // Label counter commands always use station 0 and its command setter, whatever station is
        // selected.
        iStationIndex = 0;

        //── Dファンクションのタイプによる分岐 ###############################
        switch (l_iCommand) {
            case 0x190:                 // カウンタ書式
                //----- D-1 -----
                //【int[] l_aiData】（l_iCommand=0x190に対応）0/1/2のいずれか
                if ((l_aiData != null) && (l_aiData.length == 1)) {
                    if ((l_aiData[0] != 2) && (l_aiData[0] != 1) && (l_aiData[0] != 0)) {
                        throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                                 1004,
                                                 "The 2nd parameter is illegal." );
                    }
                } else {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }
                //----- D-2 -----
                //【Object l_obndata】（l_iCommand=0x190に対応）書式指定
                int iFormat = 0;
                if ((l_obndata != null) && (l_obndata instanceof String)) {
                    try {
                        iFormat
                        = (Integer.parseInt( (String)l_obndata )); // タイプ変換

                    } catch (NumberFormatException ex) {
                        throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                                 1004,
                                                 "The 3rd parameter is illegal." );
                    }
                } else {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }
                //----- D-3 -----
                //範囲チェック(0~5)
                if (iFormat > 5 || iFormat < 0) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }

                abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(
                                                                  iFormat, l_aiData[0]);
                if(abyCommand.length == 0){
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
            case 0x191:                 // カウンタモード
                //----- D-1 -----
                //【Object l_obndata】（l_iCommand=0x191に対応）カウント処理の指定
                if ((l_obndata != null) && (l_obndata instanceof String)) {
                    //　"v1;v2;v3;v4;v5" の形式に対応
                    int[] aiValue = parseCountMode( (String)l_obndata );

                    abyCommand = m_aobjCommandSetter[0].getCommandCounterMode(aiValue[0], aiValue[1], aiValue[2],
                            aiValue[3], aiValue[4]);
                    if(abyCommand.length == 0){
                        throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                                 1003,
                                                 "Function is not supported." );
                    }
                    sendOutputCommand(iStationIndex, abyCommand, true, true);
                } else {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }
                break;

            case 0x192:                 // カウンタプリント
                // 0x192 takes no arguments beyond the common null check on the 2nd parameter.
                abyCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
                if(abyCommand.length == 0){
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
            case 0x193:                 // カウンタ値設定
                //----- D-1 -----
                //【int[] l_aiData】（l_iCommand=0x193に対応）数値を指定（※必須）
                if ((l_aiData == null) || (l_aiData.length != 1)) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }
                // 0≦値≦65535
                if ((l_aiData[0] > 65535) || (l_aiData[0] < 0)) {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }

                abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(l_aiData[0]);
                if(abyCommand.length == 0){
                    throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
        }
    }

    /**
     * The result is written into the caller's one-element array instead of being returned.
     */
    protected void getSupportFunction(int aiData[]) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        //サポートファンクションの取得
        aiData[0] = m_iSupportFunction;
    }
	
	/**
	 * オフライン状態を取得します<br>
	 * @param iStatus [OUT]状態返却用引数(要素数1)<br>
	 * <b>〔判定順〕</b><br>
	 * 1.電源OFF、カバーオープン、カッターエラー、電源OFFLINE/OFF_OFFLINE:5<br>
	 * 2.用紙エンド:4<br>
	 * 3.レシートのみオフライン:1<br>
	 * 4.スリップのみオフライン:2<br>
	 * 5.両方オフラインかつオフライン実行なし:3<br>
	 * 6.上記以外:0<br>
	 * @exception JposException 取得に失敗したことを示す。<br>
	 */
	protected void getOfflineCondition(int[] iStatus ) throws JposException
	{
		// The caller must pass a one-element array, which receives the result.
		if(iStatus == null || iStatus.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// The flag is false until completeInitialize or completeRecovery reads it from the printer
		// caps, so calls made before then throw.
		if(m_bOfflineCommandExecute == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		
		int iStatusTbl = 0;
		PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
		boolean bChkFlg = false;
		
		// The checks run in the order shown, and the first match wins. Power OFF (2002) is tested
		// before any error, but OFFLINE/OFF_OFFLINE (2003/2004) are tested only after the
		// receipt/slip cases. For example, receipt-only offline with power state 2003 yields 1,
		// not 5.
		if(bChkFlg == false && objPrinterPropStruct.getPowerState() == 2002) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		
		if(bChkFlg == false && objPrinterPropStruct.getErrorState() == 5001) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		
		if(bChkFlg == false && objPrinterPropStruct.getErrorState() == 5004) {
			iStatusTbl = 5;
			bChkFlg = true;
		}
		if(bChkFlg == false && (objPrinterPropStruct.getErrorState() == 5002 || objPrinterPropStruct.getErrorState() == 5003)) {
			iStatusTbl = 4;
			bChkFlg = true;
		}
		// The offline-execute flag matters only when both stations are offline. If both are
		// offline and it is true, the power check decides, and the result is 0 unless the power
		// state is 2003 or 2004.
		if(bChkFlg == false) {
			boolean bRecOffline = objPrinterPropStruct.getRecOffline();
			boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
			boolean bOfflineExec = objPrinterPropStruct.getOfflineExecute();
		
			if(bChkFlg == false && bRecOffline == true && bSlpOffline == false) {
				iStatusTbl = 1;
				bChkFlg = true;
			}
			if(bChkFlg == false && bRecOffline == false && bSlpOffline == true) {
				iStatusTbl = 2;
				bChkFlg = true;
			}

			if(bChkFlg == false && bRecOffline == true && bSlpOffline == true && bOfflineExec == false) {
				iStatusTbl = 3;
				bChkFlg = true;
			}
		}
		//POWER_OFF_OFFLINE/POWER_OFFLINE
		if(bChkFlg == false) {
			int iPowerState = objPrinterPropStruct.getPowerState();
			if(iPowerState == 2004 || iPowerState == 2003) {
				iStatusTbl = 5;
				bChkFlg = true;
			}
		}
		
		iStatus[0] = iStatusTbl;
	}
	

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, -1);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, iPortTimeout);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, -1);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @param iPortTimeout Portが送信コマンド毎に保持するタイムアウト時間<br>
	 * 送信時のタイムアウト時間を制御する場合に使用
	 * @param bAppendLF 送信データに改行コードを付加する場合:true<br>
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout, boolean bAppendLF) throws JposException {
		OutputDataStruct objOutputData = new OutputDataStruct();
		// This path carries no start or end settings, only the command bytes and the append flags.
		objOutputData.setDataInformation(abyCommand, null, null, bAppendDevice, bAppendLF);
		objOutputData.setPortTimeout(iPortTimeout);
		// The data is always sent synchronously and non-immediate. bFlow only chooses flow type 1
		// (true) or 0 (false).
		sendOutputData(objOutputData, iTransmitType, false, bFlow, false);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param iStationIndex ステーション<br>
	 * @param abyCommand コマンド<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。<br>
	 */
	protected void sendOutputCommand(int iStationIndex, byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(iStationIndex, abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
	}

	/**
	 * 出力優先コマンドを出力します。<br>
	 * @param iStationIndex ステーション<br>
	 * @param abyCommand コマンド<br>
	 * @param iTransmitType 送信完了方式<br>
	 * @param bFlow 送信フラグ(false:同期/true:非同期)<br>
	 * @param bAppendDevice バッファ情報をデバイス設定情報に追加する場合にはtrue
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputCommand(int iStationIndex, byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		OutputDataStruct objDataStruct = new OutputDataStruct();
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The start and end settings are separate objects built from the same station setting.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objDataStruct.setDataInformation(abyCommand, objStartSetting, objEndSetting, bAppendDevice);
		sendOutputData(objDataStruct, iTransmitType, false, bFlow, false);
	}

	/**
	 * データを出力します。
	 * @param outputData 出力情報
	 * @param bAsync true:非同期/false:同期
	 * @param bFlow true:Flow制御/false:エラーコード発行
	 * @param bImmediate 出力データにかかわらず、強制的に送信ドライバーに送付する場合
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputData(OutputDataStruct outputData, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
		sendOutputData(outputData, m_iXmlOutputCompleteType, bAsync, bFlow, bImmediate);
	}

	/**
	 * データを出力します。
	 * @param outputData 出力情報
	 * @param iTransmitType 送信完了方式<br>
	 * @param bAsync true:非同期/false:同期
	 * @param bFlow true:Flow制御/false:エラーコード発行
	 * @param bImmediate 出力データにかかわらず、強制的に送信ドライバーに送付する場合
	 * @exception JposException 出力に失敗したことを示す。 <br>
	 */
	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {

		// This check runs before everything else, so an electronic-journal async output blocks
		// every send, including immediate ones.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		
		if( m_IsWriteToEJ ){
			outputData.setWriteToEJ( m_IsWriteToEJ );
			outputData.setStatisticsPrintStruct( m_objPrintStruct );
		}

		// In compatible mode the initialization check is skipped, and data can be sent before
		// completeInitialize has finished.
		if(m_bCompatibleMode == false) {
			// 初期化済みかを確認
			checkInitialized();
		}

		// When the data targets station 1 while SlipSelect is 1124, slip insertion is ended before
		// anything is sent.
		if( outputData.getStationIndex()[0] == 1 &&
			m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1124
		) {
			endInsertion();
		}

		//  ignore check when 'The asynchronous mode' or 'Priority command'.
		if(!bAsync && !bImmediate ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			if(!m_objDataQueue.isEmpty()) {
				TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
				throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
			}
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}

		int iFlowType = 1;
		if(bFlow == false) iFlowType = 0;
		
		// The direct IO output time is stamped once, on the first send after the flag is raised.
		// The flag is then cleared.
		if (m_bCreateResponseCommand) {
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}
		// The ID is read before the branch. Only the async path increments and stores it, so with
		// OutputID 5 a queued job gets 6, and a later synchronous send also carries 6.
		int iOutputID = m_objProperties.getOutputID();

		// An immediate send goes straight to the printer even when bAsync is true. It is neither
		// queued nor given a new OutputID.
		if(bAsync && !bImmediate) {
			// Output the data by the queue when the asynchronous mode.
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			// The queue lock is held across the state change, the ID increment and the enqueue, so
			// IDs rise in the same order the data enters the queue. The lock order is queue first,
			// then properties.
			synchronized(m_objDataQueue) {
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - in", 2);
				synchronized(m_objProperties) {
					// Only IDLE is changed to BUSY. Any other state is left as it is.
					if(m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - out", 2);
				
				// Statusを非同期Outputと保持
				if(m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(true);
				}
				
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);
				outputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
				// Set data into the queue, if the asynchronous mode.
				m_objDataQueue.setData(outputData);
			}
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}
		else{
			outputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - in", 2);
			//	データ送信
			m_objOutputToPrinter.outputToPrinter(outputData);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - out", 2);
		}
	}

	/**
	 * 印刷量と、印刷回数のデータを設定します。<br>
	 * @param objPrintStruct 情報データ<br>
	 */
	protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {
		// A null statistics object or null input is ignored without error.
		if(m_objStatistics == null || objPrintStruct == null){
			return;
		}
		
		m_objStatistics.setPrintData(objPrintStruct);
	}
	
	//**********************************************************************
	// 状態変化を扱う部分のクラス
	//**********************************************************************
	/**
	 * Status更新依頼を受け取ります。<br>
	 * @param event 状態変更イベント<br>
	 */
	@Override
	public void updateState(StateEvent event) {
		if(event == null) {
			return;
		}
		
		// Events are dropped while the device is disabled. Event types other than 1, 2 and 3 are
		// ignored.
		if(m_objProperties.getDeviceEnabled() == false) {
			return;
		}
		
		int iType = event.getEventType();
		int iState = event.getState();
		
		switch(iType)   {
			case 1 :
				updateStatusUpdate(iState);
				break;
			case 2 :
				updateSpecifics(iState);
				break;
			case 3 : 
				setErrorCount(iState);
				break;
		}
	}

	// ********************************************************************
	// 各Type別にデータを格納する
	// 格納時はm_objConfirmState.getPrinterPropStruct()と再取得した後実施
	// ********************************************************************
	// =====================< Status update >

	/** 最新のステータス情報を取得し、ステータスアップデートイベントを発行する */
	protected void updateStatusUpdate(int iState) {
		// Properties are refreshed even when the event itself is then suppressed by PowerNotify.
		updateStateProperties();

		// パワー状態はPowerNotifyにより発行可否を判断する
		if(((iState == JposConst.JPOS_SUE_POWER_ONLINE) || (iState == JposConst.JPOS_SUE_POWER_OFFLINE) ||
			(iState == JposConst.JPOS_SUE_POWER_OFF) || (iState == JposConst.JPOS_SUE_POWER_OFF_OFFLINE)) &&
			(m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)) {
			return;
		}

		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(),iState);
		queueEvent(3,objEvent);
	}

	/** ステータスプロパティを更新する */
	protected void updateStateProperties() {

		PrinterStatePropStruct propStruct = null;
		try {
			propStruct = m_objConfirmState.getPrinterPropStruct();

			// Only stations 0 to 2 that report presence are updated. The others keep their current
			// flags.
			for (int iStn = 0; iStn < 3; iStn++) {
				if (getCapPresent(iStn) == true) {
					int iPaperState = propStruct.getPaperState(iStn);
					
					// Paper state 0 clears both flags, 1 sets near end only, and any other value
					// sets empty only.
					if (iPaperState == 0) {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, iStn);
					} else if (iPaperState == 1) {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(true, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(false, iStn);
					} else {
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(false, iStn);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(true, iStn);
					}
				}
			}
			
			// CoverOpen Check
			if(((PrinterCommonProperties)m_objProperties).getCoverOpen() == false && propStruct.getCoverOpen() == true) {
				// Open Cover
				switch (m_objPrinterSetting.getStation()) {
					// The count is taken only on a closed-to-open change, because the stored
					// CoverOpen is updated after this test. Station 1 counts 2020, and any other
					// station counts 2016.
					case 1:
						// スリップ紙カバー開閉回数のカウント
						countData(2020, 1);
						break;
					default:
						// ジャーナル(レシート)紙カバー開閉回数のカウント
						countData(2016, 1);
						break;
				}
			}

			((PrinterCommonProperties)m_objProperties).setCoverOpen(propStruct.getCoverOpen());
			
			// Power State
			if(m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {

				// Power state mapping: 0 becomes 2003, or 2004 when CapPowerReporting is 1. Under
				// USB-Serial compatibility, 2002 and 2003 then become 2004. For example, raw 0
				// with CapPowerReporting 1 gives 2004, and raw 2002 with USB-Serial gives 2004.
				int iPowerState = propStruct.getPowerState();
				// 電源状態が未設定(0)の場合はOFFLINE、またはOFF_OFFLINEとして扱う
				if(iPowerState == 0) 
				{
					iPowerState = JposConst.JPOS_PS_OFFLINE;
					if(m_objProperties.getCapPowerReporting() == 1)
					{
						iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
					}
				}
				
				// USB-Serial互換時は下記のように値を置き換える
				// OFF(2002)→OFF_OFFLINE(2004)
				// OFFLINE(2003)→OFF_OFFLINE(2004)
				if(m_bUSBSerialCompatible == true) {
					if(iPowerState == 2002 ||
						iPowerState == 2003) {
						iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
					}
				}
				// Any value outside 2001 to 2004 is reported as 2001.
				switch(iPowerState) {
					case 2001: iPowerState=JposConst.JPOS_PS_ONLINE; break;
					case 2002: iPowerState=JposConst.JPOS_PS_OFF; break;
					case 2003: iPowerState=JposConst.JPOS_PS_OFFLINE; break;
					case 2004: iPowerState=JposConst.JPOS_PS_OFF_OFFLINE; break;
					default : iPowerState=JposConst.JPOS_PS_ONLINE; break;
				}
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch (IllegalParameterException ex) {}
		return;
	}

	// =====================< Slip paper information >

	/** Slipの状態を格納する */
	protected void updateSpecifics(int iState) {

		// Slip state 3 only raises the cancel request and leaves the slip properties untouched.
		if(iState == 3) {
			// スリップ紙キャンセル要求フラグを設定します。
			m_bCancelSlip = true;
			return;
		}
		
		int iSlipSide =  0;
		// Sides 1 and 2 are kept, and any other value is treated as 0.
		switch (iState) {
		case 1:
			iSlipSide = 1;
			break;
		case 2:
			iSlipSide = 2;
			break;
		default:
			iSlipSide = 0;
			break;
		}

		updateSlipProperties(iSlipSide);
	}

	/** ステータスプロパティを更新する */
	protected void updateSlipProperties(int iSlipSide) {
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

		int iSlipIndex = 1;
		int iStationIndex = 1;

		try {
			switch (iSlipSide) {
			case 1:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;

			case 2:
				iSlipIndex = 4;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;

			default:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 0;
				resetDefaultStation();
				break;
			}
			// The device setting station is set to -1 before the printer setting station is
			// updated.
			m_objDeviceSetting.setStation(-1);
			m_objPrinterSetting.setStation(iStationIndex);
		}
		catch (Exception ex2) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			return;
		}
	}

	// =====================< Error count up >

	/** エラーカウント関数 */
	protected void setErrorCount(int iState) {

		int iErrorState = m_objDeviceSetting.getErrorState();

		switch (iState) {
			case 0:
				//ErrorState初期化
				if(iErrorState != 0){
					m_objDeviceSetting.setErrorState(0);
				}
				break;
			
			case 5001:
				// The bit test stops a repeat of the same error from being counted again until a
				// state 0 event resets ErrorState.
				if ((iErrorState & 8) == 0) {
					countData(2010, 1);
					m_objDeviceSetting.setErrorState(8);
				}
				break;

			case 5002:
				if ((iErrorState & 2) == 0) {
					countData(2009, 1);
					m_objDeviceSetting.setErrorState(2);
				}
				break;

			case 5003:
				// カバーオープン中はカウントせず、エラー解除可否のみ設定する
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen() == true) {
					if(m_bOfflineCommandExecute == true) {
						PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
						boolean bRecOffline = objPrinterPropStruct.getRecOffline();
						boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
						if(bRecOffline == true || bSlpOffline == true) {
							m_bClearError = true;
						}
						break;
					}
					m_bClearError = true;
					break;
				}
				if ((iErrorState & 4) == 0) {
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
				break;
		
			case 5004:
				// カバーオープン中、またはカウント済みの場合はカウントしない
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen() || (iErrorState & 1) != 0) {
					break;
				}
				countData(2006, 1);
				m_objDeviceSetting.setErrorState(1);
				break;

			default:
				break;
		}
	}

	/**
	 * Cancel Error Conditionを実行します。
	 * 
	 */
	protected void cancelErrorCondition() {
		// 該当機能がある場合は書き込み中データを破棄する
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		// Writing data is discarded before recovery only when bit 0x200000 of the other-function
		// value is set.
		if((iOtherFunction & 0x200000) != 0) {
			clearWritingData(true);
		}
		TraceWriter.println("m_objPrinterInit@"+Integer.toHexString(m_objPrinterInit.hashCode())+" - in", 2);
		m_objPrinterInit.recoverError();
		TraceWriter.println("m_objPrinterInit@"+Integer.toHexString(m_objPrinterInit.hashCode())+" - out", 2);
	}

	// ********************************************************************
	//   初期化部分のクラス
	// ********************************************************************
	/**
	 *  初期化状態の変化通知を受け取ります。
	 *
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event){

		// Each bit is acted on only when it changed. Bits 1, 131072 and 2 act only on becoming
		// set, while 262144 starts or ends error cancel on each change.
		if(event.isChangeStatus(1) && 
			event.checkStatus(1)) {
			// A failure is swallowed. m_bInitialized then stays false, and the next change of bit
			// 1 to set runs every step again.
			try {
				// 初期化状況を保存(機種系初期化)
				completeInitialize();
			}
			catch(JposException ex) {
			}
		}

		if(event.isChangeStatus(131072) && 
			event.checkStatus(131072)) {
			setInitInformation();
		}

		if(event.isChangeStatus(2) &&
			event.checkStatus(2)) {
			completeRecovery();
		}

		if(event.isChangeStatus(262144)) {
			if(event.checkStatus(262144)) {
				startCancelError();
			}
			else {
				endCancelError();
			}
		}
	}

	/** エラー解除開始処理です。*/
	protected void startCancelError() {}

	/** エラー解除終了処理です。*/
	protected void endCancelError() {
		// 初期デバイス設定をDeviceに反映します。
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * プリンタ固有の初期化ステータスを設定します。<br>
	 * @exception JposException 初期化処理に失敗したことを示す
	 */
	protected void completeInitialize() throws JposException{

		// 初期化済みの場合は何もしない
		if(m_bInitialized) {
			return;
		}

		// The offline-execute capability is read first, so the steps below already see it.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
		
		updateProperties();

		// コマンドを使用して更新するプロパティを更新します。	
		updateUsingCommand();
	
		// イメージ設定する
		initializeImageSetting();
		
		// BarCode設定初期化
		initializeBarCodeSetting();
	
		// Statistics初期化処理
		initializeStatistics();
		
		// 状態:初期化済みに変更する
		m_bInitialized = true;
	}

	/**
	 * ステータスが回復した時の処理を行います。<br>
	 */
	protected void completeRecovery() {
		if(m_bXmlSupportStats) {
			// Statistics保存処理
			saveStatisticsData(false);
			
			// The statistics instance is rebuilt only when both serial numbers are non-empty and
			// differ. The current data is saved before that comparison.
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0)	{
				if(getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0) {
					if(getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) == false) {
						// シリアル番号が変わった場合はStatisticsインスタンスを作り直す
						deleteStatisticsInstance();
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), 
								m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}
		
		// 初期デバイス設定をDeviceに反映します。
		if(m_objDeviceSetting != null) {
			m_objDeviceSetting.updateProperties(null);
			
			if(m_objPrinterSetting != null) {
				// デバイス設定の言語を取得
				int iLang = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
				switch(iLang) {
				case 2:
					m_objPrinterSetting.setInternationalCharForUnicode(8);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				case 4:
				case 16:
					if(m_bXMLDefalutICSMatchingUnicodeModule)
					{
						m_objPrinterSetting.setInternationalCharForUnicode(0);
					}
					else
					{
						m_objPrinterSetting.setInternationalCharForUnicode(15);
					}
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				default:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				}
			}
		}
		
		// This is read again after recovery, so getOfflineCondition follows the capability the
		// printer reports now.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
	}

    /**
     * 応答の通知を受け、該当の処理を行う。
     * @param event 応答のイベントを指定する。
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent event) {
        // Responses are ignored unless the device is enabled, so nothing here runs while disabled.
        if (event == null || ! m_objProperties.getDeviceEnabled()) {
            return;
        }

        int iResponseType = event.getResponseType();
        switch(iResponseType) {
            case 8: // 電源
                notifyPowerEvent(event);
                m_iPowerResponse = event.getResponseInt();
                break;
            case 1: // ASB
                // Each pending request runs cancelErrorCondition once and is then cleared; if both
                // are pending it runs twice.
                if (m_bCancelSlip) {
                    cancelErrorCondition();
                    m_bCancelSlip = false;
                }
                if (m_bClearError) {
                    cancelErrorCondition();
                    m_bClearError = false;
                }
                m_iASBResponse = event.getResponseInt();
                break;
            case 64:
                byte[] abyResponse = event.getResponseByteArray();
                // Needs at least three bytes, because the state is read from the second byte and
                // the download size parse stops before the last one.
                if (abyResponse.length < 3) {
                    return;
                }
                // Masked with 0xff so the state byte compares as 0 to 255 rather than as a
                // negative signed byte.
                int iState = abyResponse[1] & 0xff;

                // 返されたステータスに応じて、クラスの変数を更新する。
                convertGSResponse(iState, abyResponse);

                checkDirectIOEvent(abyResponse);
                break;
            case 32:
            case 65536:
                fireResponseEvent(event.getResponseByte());
                break;
            case 512:
                // There is no length check here, so checkDirectIOEvent receives the array as it
                // arrived.
                abyResponse = event.getResponseByteArray();
                checkDirectIOEvent(abyResponse);
                break;
            case 1024:
                abyResponse = event.getResponseByteArray();
                if (abyResponse.length < 3) {
                    return;
                }
                iState = abyResponse[1] & 0xff;
                // The array is kept only for state 0x3a; other 1024 responses are dropped.
                if(iState == 0x3a){
                    m_abyResponseData = abyResponse; //データセット
                }
                break;
            case 256:
                abyResponse = event.getResponseByteArray();
                // The melody stop flag is set only when all four leading bytes match exactly;
                // shorter arrays are ignored.
                if(abyResponse.length >= 4 && abyResponse[0] == 0x37 && abyResponse[1] == 0x54 && abyResponse[2] == 0x30
                        && abyResponse[3] == 0x00){

                    	m_bMelodyStop = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * ダイレクトIOイベント情報の確認処理
     * @param abyData レスポンス情報
     */
    protected void checkDirectIOEvent(byte[] abyData) {
        // The array must hold at least one byte, and two when the first is 0x37. With 0x37, only
        // the listed second bytes are forwarded; with 0x5f, every response is forwarded.
        if (abyData[0] == 0x37) {
            switch (abyData[1]) {
                case 0x28:
                case 0x29:
                case 0x2B:
                case 0x30:
                case 0x31:
                case 0x32:
                case 0x3A:
                case 0x3F:
                case 0x40:
                case 0x41:
                case 0x42:
                case 0x43:
                case 0x44:
                case 0x70:
                case 0x71:
                case 0x72:
                case 0x73:
                case 0x74:
                case 0x76:
                    fireResponseEvent(abyData);
                    break;
                default:
                    break;
            }
        } else if(abyData[0] == 0x5f) {
            fireResponseEvent(abyData);
        }
    }

    /**
     * 電源イベントを通知する。<br>
     * @param objEvent 通知する電源のイベント
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        // Both power cases discard queued and printer-side data before the device setting is
        // reloaded.
        int iResponse = objEvent.getResponseInt();
        switch (iResponse) {
            case 1:
                clearWritingData(true);
                m_bMelodyStop = true;
                // 初期化関連
                if (m_objPrinterInit != null && m_objDeviceSetting != null) {
                    m_objDeviceSetting.updateProperties(null);
                    if (m_objPrinterSetting != null) {
                        // Unicode defaults depend on device setting 2: 2 gives international char
                        // 8; 4 or 16 give 0 or 15 depending on
                        // m_bXMLDefalutICSMatchingUnicodeModule; anything else gives 0. Kanji mode
                        // is -1 in every branch.
                        int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                        switch (iLang) {
                            case 2:
                                m_objPrinterSetting.setInternationalCharForUnicode (8);
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                            case 4:
                            case 16:
                                if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                } else {
                                    m_objPrinterSetting.setInternationalCharForUnicode(15);
                                }
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                            default:
                                m_objPrinterSetting.setInternationalCharForUnicode(0);
                                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                break;
                        }
                    }
                }
                break;
            case 2002:
                clearWritingData(true);
                // 初期化関連
                m_objDeviceSetting.updateProperties(null);

                int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                switch (iLang) {
                    case 2:
                        m_objPrinterSetting.setInternationalCharForUnicode (8);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    case 4:
                    case 16:
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    default:
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                }

                // 統計情報を保存する。
                saveStatisticsData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Updates service state from the second byte of a status response; iState is that byte already
     * masked to 0 to 255.
     */
    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch (iState) {
            case 0x23:
                clearWritingData(true);
                break;
            case 0x24:
                clearWritingData(true);
                // Status 0x24 always drops pending slip cancel and error clear requests. Status
                // 0x25 drops them only when m_bOfflineCommandExecute is set.
                m_bCancelSlip = false;
                m_bClearError = false;
                break;
            case 0x25:
                if (m_bOfflineCommandExecute) {
                    m_bCancelSlip = false;
                    m_bClearError = false;
                }
            	if (m_objConfirmState != null) {
                    m_objConfirmState.setClear(false);
                }
                break;
            case 0x31:
            case 0x32:
                // Download残量を取得する
                int iDownloadFreeSize = 0;
                int cnt = 0;
                // Reads the bytes between index 2 and the last byte as ASCII decimal digits, least
                // significant last. For example, {x, 0x31, '1', '2', '3', y} gives 3 + 20 + 100 =
                // 123. Non-digit bytes are not rejected and skew the sum.
                for (int i = abyResponse.length - 2; i > 1; i--) {
                    iDownloadFreeSize += (abyResponse[i] - 0x30) * Math.pow(10, cnt);
                    cnt++;
                }
                m_iDownloadFreeSize = iDownloadFreeSize;
                break;
            case 0x72:
                this.m_abyResponseData = abyResponse;
                break;
            default:
                break;
        }
    }

    /**
     * 印字データのクリア処理をする。<br>
     *
     * @param bFlag キューの他にのプリンターのバッファも印字データをクリアする
     */
    protected void clearWritingData(boolean bFlag) {
        // Type 1 removes queued data; with bFlag, 2 is added (type 3) so the printer buffer is
        // cleared too. Port failures are swallowed, so a failed clear goes unreported.
        int iType = 1;
        if (bFlag) {
            iType |= 2;
        }
        try {
            m_objPort.removeData(iType, -1, m_objOutputToPrinter);
        } catch (CommControlException objExp) {
        }
    }

    /**
     * ステータス遷移量クラスのインスタンスを取得する。<br>
     *
     * @return ステータス遷移量クラスのインスタンス<br>
     */
    @Override
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }

    /**
     * <p>Returns device setting object of printer.</p>
     *
     * @return device setting object
     */
    @Override
    public BasePrinterSetting getPrinterSetting() {
        // Returns the device setting, not the realtime m_objPrinterSetting.
        return m_objDeviceSetting;
    }


    /**
     * All command setter can be get.
     * @param iStationIndex - 取得対象 (-1の場合は先頭のsetter)
     * @return setter
     */
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex) {

        // The array has three slots; -1 maps to slot 0, and any other index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        if (iStationIndex != -1) {
            return m_aobjCommandSetter[iStationIndex];
        } else {
            return m_aobjCommandSetter[0];
        }
    }

    /**
     * Puts the service into state 4 and records the error station, level and text together under
     * the properties lock, so readers never see a partial update.
     */
    @Override
    public void setErrorEventInformation(int iStation, int iError, String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        synchronized (this.m_objProperties) {
            this.m_objProperties.setState(JposConst.JPOS_S_ERROR);
            ((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
            ((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
            ((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
    }

    /**
     * Fire Jpos event.<br>
     * This method controls if or not to fire the Event to app.<br>
     *
     * @param event the event to fire
     */
    @Override
    public void fireJposEvent(JposEvent event) {

        int queueType = 0;

        // OutputCompleteEvent returns the service to state 2 only once the async queue is empty.
        // The emptiness check runs under the queue lock, so a concurrent enqueue cannot slip in
        // between.
        if (event instanceof jpos.events.OutputCompleteEvent) {
            // Print complete event
            queueType = 4;
            if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                synchronized (this.m_objDataQueue) {
                    if (this.m_objDataQueue.isEmpty()) {
                        setErrorEventProperties(2, 1, "");
                        if (m_objConfirmState != null) {
                            m_objConfirmState.setAsyncOutput(false);
                        }
                    }
                }
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
            } else {
                setErrorEventProperties(2, 1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }
            }
        } else if (event instanceof jpos.events.ErrorEvent) {
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
            synchronized (this.m_objWaitErrorResponse) {
                // While disabled, the error event is dropped and the response is forced to 11, so
                // a thread in waitErrorEventResponse is released instead of blocking.
                if (!m_objProperties.getDeviceEnabled()) {
                    m_iErrorResponse = JposConst.JPOS_ER_RETRY;
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - in", 2);
                    synchronized (this.m_objProperties) {
                        this.m_objProperties.setState(JposConst.JPOS_S_IDLE);
                    }
                    TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - out", 2);
                    if (m_objConfirmState != null) {
                        m_objConfirmState.setAsyncOutput(false);
                    }
                    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    return;
                }
                // Reset to -1 before queueing, so the waiter blocks until fireErrorEvent stores
                // the application's response.
                m_iErrorResponse = -1;
            }
            TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);

            // Error event
            queueType = 2;
        }

        // Adds queue an Event to queue to fire.
        this.queueEvent(queueType, event);

        // Runs after queueing, so a pending flag-when-idle notice is queued behind the event just
        // added.
        boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Blocks until fireErrorEvent or a disabled device sets a response. The loop guards against
     * spurious wakeups, and an interrupt is swallowed so waiting resumes. Response 12 discards
     * queued output and returns to state 2; any other value only clears the queue's error.
     */
    @Override
    public void waitErrorEventResponse() {
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized (this.m_objWaitErrorResponse) {
            while(m_iErrorResponse == -1) {
                try {
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
                    this.m_objWaitErrorResponse.wait();
                    TraceWriter.println("m_objWaitErrorResponse_W@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }catch(InterruptedException objExp) {
                   TraceWriter.println("m_objWaitErrorResponse_W1@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
                }
            }

            if (m_iErrorResponse == JposConst.JPOS_ER_CLEAR) {
                if (m_objDataQueue != null) {
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                    this.m_objDataQueue.clearData();
                    TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
                }
                setErrorEventProperties(2, 1, "");
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(false);
                }

                boolean bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
                fireFlagWhenIdleEvent(bFlagWhenIdle);
            } else if (m_objDataQueue != null) {
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - in", 2);
                this.m_objDataQueue.clearError();
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(this.m_objDataQueue.hashCode()) + " - out", 2);
            }
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * With no printerSetting, realtime properties are reset and line chars are rounded up to the
     * first entry in the station's comma-separated list that is at least the current value. For
     * example, "42,56" with 50 gives 56 and font index 1. Values of 0 or less, or above the last
     * entry, raise JposException, which is caught here, so the font and line chars stay unchanged.
     */
    @Override
    public void updateDeviceSetting(int iStationIndex, BasePrinterSetting printerSetting) {

        m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);

        m_iLastSelectStation = iStationIndex;

        if(printerSetting == null){
            m_objPrinterSetting.updateProperties(null);
        }

        m_objPrinterSetting.setStation(iStationIndex);

            // 設定値が無い場合
        if (printerSetting == null) {
                try {
                // Line characters properties
                    int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
                    String strLineChars = getLineCharsList(iStationIndex);
                    String[] astrLineChars = strLineChars.split(",");
                    int iFontIndex = 0;
                    if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
                        for(int iCntIndex = 0; iCntIndex < astrLineChars.length; iCntIndex++){
                            if (iLineChars <= Integer.parseInt(astrLineChars[iCntIndex].trim())) {
                                iLineChars = Integer.parseInt(astrLineChars[iCntIndex].trim());
                                iFontIndex = iCntIndex;
                                break;
                            }
                        }
                        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

                        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

                        setCharcterFontInfo(iStationIndex);
                    } else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
                    }
                } catch (JposException ex) {
                }

            } else {

                // With an explicit setting, station -1 takes the setting's own station, and
                // station 1 is replaced by the current slip selection before the font index is
                // applied.
                if(iStationIndex == -1) {
                    iStationIndex = printerSetting.getStation();
                }

                if(iStationIndex == 1) {
                    iStationIndex = m_objPrinterSetting.getSlipSelection();
                }

                if(printerSetting.getStation() != -1){
                    m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(printerSetting.getFontIndex());
                }
            }
    }

    /**
     * Fire ErrorEvent object.<br>
     * Fire the ErrorEvent to app.<br>
     *
     * @param e jpos.events.ErrorEvent instance
     */
    @Override
    public void fireErrorEvent(ErrorEvent e) {
        // The application's handler runs first, so the response it sets on the event is the one
        // stored and handed to the waiting thread.
        invokeErrorEvent(e);

        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - in", 2);
        synchronized (this.m_objWaitErrorResponse) {
            m_iErrorResponse = e.getErrorResponse();
            // notify wakes only one waiter; waitErrorEventResponse is the only waiter shown.
            this.m_objWaitErrorResponse.notify();
        }
        TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(this.m_objWaitErrorResponse.hashCode()) + " - out", 2);
    }

    /**
     * Fire StatusUpdateEvent object.<br>
     * Fire the StatusUpdateEvent to app. (non queueing)<br>
     *
     * @param e jpos.events.StatusUpdateEvent instance
     */
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
        // Status 1001 is the event fireFlagWhenIdleEvent queues; clearing the flag on delivery
        // keeps it from being queued again on the next idle transition.
        if (e.getStatus() == POSPrinterConst.PTR_SUE_IDLE) {
            ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(false);
        }
        super.fireStatusUpdateEvent(e);
    }

    /**
     * Fire event for flagWhenIdle property.
     * @param bFlagWhenIdle the flag when idle
     */
    protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle) {

        // The flag when idle event is queued when the property is TRUE
        // and the state is idle and the device is enabled.
        if (bFlagWhenIdle && getState() == JposConst.JPOS_S_IDLE
            && m_objProperties.getDeviceEnabled()) {
            // Queue type 3 is used for the idle status event, separate from output complete (4),
            // error (2) and DirectIO (5).
            StatusUpdateEvent event = new StatusUpdateEvent(getEventSource(), POSPrinterConst.PTR_SUE_IDLE);
            this.queueEvent(3,event);
        }
    }

    /**
     * DirectIO response events are suppressed while init status bits 0x10000 or 0x20000 are set,
     * once more than m_iXMLDirectIOEventTimeout ms have passed since m_lDirectIOOutputTime, and
     * while the slip selection is 1120. Otherwise they fire only if option bit 0x80000 is set or
     * m_iXmlOutputCompleteType is not 2.
     */
    protected void fireResponseEvent(byte byData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();
        if ((iInitStatus & 0x10000) == 0 &&
                (iInitStatus & 0x20000) == 0 ) {
            if(m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System.currentTimeMillis()){
                return;
            }

            // slip選択状態時は発行しない
            if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
                return;
            }
            boolean bEventFlag = false;
            if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
                bEventFlag = true;
            } else if(m_iXmlOutputCompleteType != 2){
                bEventFlag = true;
            }

            if(bEventFlag) {
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),0 , 0, new Byte(byData) );
                this.queueEvent(5 , objEvent);
            }
        }
    }

    protected void fireResponseEvent(byte[] abyData) {
        int iInitStatus = m_objPrinterInit.getInitializeStatus();
        if ((iInitStatus & 0x10000) == 0 &&
                (iInitStatus & 0x20000) == 0 ) {
            if(m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout < System.currentTimeMillis()){
                return;
            }

            // slip選択状態時は発行しない
            if (m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1120) {
                return;
            }
            boolean bEventFlag = false;
            if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
                bEventFlag = true;
            } else if(m_iXmlOutputCompleteType != 2){
                bEventFlag = true;
            }

            if(bEventFlag) {
                // One DirectIOEvent is queued per byte, so a 3-byte response yields three events
                // in array order.
                for(int iCntIndex = 0; iCntIndex < abyData.length; iCntIndex++){
                    DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),0 , 0, new Byte(abyData[iCntIndex]));
                    this.queueEvent(5 , objEvent);
                }
            }
        }
    }

    /**
     * Set error
     * ErrorEvent properties value
     * @param iState
     * @param iLevel
     * @param strErrorString
     */
    protected void setErrorEventProperties(int iState, int iLevel, String strErrorString) {
        // State, level and text are set together under the properties lock, the same lock
        // setErrorEventInformation uses.
        TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - in", 2);
        synchronized (this.m_objProperties) {
            PrinterCommonProperties objProperties = (PrinterCommonProperties) this.m_objProperties;
            objProperties.setState(iState);
            objProperties.setErrorLevel(iLevel);
            objProperties.setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(this.m_objProperties.hashCode()) + " - out", 2);
    }

    public int getCapCharacterSet()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
    }

    public boolean getCapConcurrentJrnRec()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
    }

    public boolean getCapConcurrentJrnSlp()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
    }

    public boolean getCapConcurrentRecSlp()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
    }

    public boolean getCapCoverSensor()
            throws JposException
    {
        checkOpen();

        return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
    }

    public boolean getCapJrn2Color()
            throws JposException
    {
        checkOpen();

        return getCap2Color(2);
    }

    public boolean getCapJrnBold()
            throws JposException
    {
        checkOpen();

        return getCapBold(2);
    }

    public int getCapJrnCartridgeSensor()
            throws JposException
    {
        checkOpen();

        return getCapCartridgeSensor(2);
    }

    public int getCapJrnColor()
            throws JposException
    {
        checkOpen();

        return getCapColor(2);
    }

    public boolean getCapJrnDhigh()
            throws JposException
    {
        checkOpen();

        return getCapDhigh(2);
    }

    public boolean getCapJrnDwide()
            throws JposException
    {
        checkOpen();

        return getCapDwide(2);
    }

    public boolean getCapJrnDwideDhigh()
            throws JposException
    {
        checkOpen();

        return getCapDwideDhigh(2);
    }

    public boolean getCapJrnEmptySensor()
            throws JposException
    {
        checkOpen();

        return getCapEmptySensor(2);
    }

    public boolean getCapJrnItalic()
            throws JposException
    {
        checkOpen();

        return getCapItalic(2);
    }

    public boolean getCapJrnNearEndSensor()
            throws JposException
    {
        checkOpen();

        return getCapNearEndSensor(2);
    }

    public boolean getCapJrnPresent()
            throws JposException
    {
        checkOpen();

        return getCapPresent(2);
    }

    /**
     * POSPrinterプロパティ(CapJrnUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapJrnUnderline () throws JposException {
        // Capability getters need only an open device, not a claim or enable.
        checkOpen();

        // Index 2 selects the journal station.
        return getCapUnderline(2);
    }

    /**
     * POSPrinterプロパティ(CapMapCharacterSetプロパティ)を取得します。<BR>
     */
    public boolean getCapMapCharacterSet () throws JposException {
        checkOpen();

        // CapMapCharacterSet is a single device-wide flag, not a per-station lookup.
        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapMapCharacterSet();
    }

    /**
     * POSPrinterプロパティ(CapRec2Colorプロパティ)を取得します。<BR>
     */
    public boolean getCapRec2Color () throws JposException {

        checkOpen();

        // Index 0 selects the receipt station, and all CapRec getters that go through a station
        // lookup use it.
        return getCap2Color(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBarCodeプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBarCode () throws JposException {

        checkOpen();

        return  getCapBarCode(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBitmapプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBitmap () throws JposException {

        checkOpen();

        return getCapBitmap(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBoldプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBold () throws JposException {

        checkOpen();

        return getCapBold(0);
    }

    /**
     * POSPrinterプロパティ(CapRecCartridgeSensorプロパティ)を取得します。<BR>
     */
    public int getCapRecCartridgeSensor () throws JposException {

        checkOpen();

        return getCapCartridgeSensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecColorプロパティ)を取得します。<BR>
     */
    public int getCapRecColor () throws JposException {

        checkOpen();

        return getCapColor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDhigh () throws JposException {

        checkOpen();

        return getCapDhigh(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDwideプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDwide () throws JposException {

        checkOpen();

        return getCapDwide(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDwideDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDwideDhigh () throws JposException {

        checkOpen();

        return getCapDwideDhigh(0);
    }

    /**
     * POSPrinterプロパティ(CapRecEmptySensorプロパティ)を取得します。<BR>
     */
    public boolean getCapRecEmptySensor () throws JposException {

        checkOpen();

        return getCapEmptySensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecItalicプロパティ)を取得します。<BR>
     */
    public boolean getCapRecItalic () throws JposException {

        checkOpen();

        return getCapItalic(0);
    }

    /**
     * POSPrinterプロパティ(CapRecLeft90プロパティ)を取得します。<BR>
     */
    public boolean getCapRecLeft90 () throws JposException {

        checkOpen();

        return getCapLeft90(0);
    }

    /**
     * POSPrinterプロパティ(CapRecMarkFeedプロパティ)を取得します。<BR>
     */
    public int getCapRecMarkFeed () throws JposException {

        checkOpen();

        // Mark feed, paper cut and stamp are single values on the properties object, not
        // per-station lookups.
        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapRecMarkFeed();
    }

    /**
     * POSPrinterプロパティ(CapRecNearEndSensorプロパティ)を取得します。<BR>
     */
    public boolean getCapRecNearEndSensor() throws JposException {

        checkOpen();

        return getCapNearEndSensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecPapercutプロパティ)を取得します。<BR>
     */
    public boolean getCapRecPapercut() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapRecPapercut();
    }

    /**
     * POSPrinterプロパティ(CapRecPresentプロパティ)を取得します。<BR>
     */
    public boolean getCapRecPresent () throws JposException {

        checkOpen();

        return getCapPresent(0);
    }

    /**
     * POSPrinterプロパティ(CapRecRight90プロパティ)を取得します。<BR>
     */
    public boolean getCapRecRight90 () throws JposException {

        checkOpen();

        return getCapRight90(0);
    }

    /**
     * POSPrinterプロパティ(CapRecRotate180プロパティ)を取得します。<BR>
     */
    public boolean getCapRecRotate180 () throws JposException {

        checkOpen();

        return getCapRotate180(0);
    }

    /**
     * POSPrinterプロパティ(CapRecStampプロパティ)を取得します。<BR>
     */
    public boolean getCapRecStamp () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
    }

    /**
     * POSPrinterプロパティ(CapRecUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapRecUnderline () throws JposException {

        checkOpen();

        return getCapUnderline(0);
    }

    /**
     * POSPrinterプロパティ(CapSlp2Colorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlp2Color () throws JposException {

        checkOpen();

        int     iSlipSelection;

        // Slip capabilities follow the current slip selection, and each call reads it afresh, so
        // the answer changes when the selection changes.
        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCap2Color(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBarCodeプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBarCode () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return  getCapBarCode(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBitmapプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBitmap () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapBitmap(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBoldプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBold () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                        .getSlipSelection();

        return getCapBold(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBothSidesPrintプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBothSidesPrint () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                                .getCapSlpBothSidesPrint();
    }

    /**
     * POSPrinterプロパティ(CapSlpCartridgeSensorプロパティ)を取得します。<BR>
     */
    public int getCapSlpCartridgeSensor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapCartridgeSensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpColorプロパティ)を取得します。<BR>
     */
    public int getCapSlpColor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapColor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDhigh () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDhigh(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDwideプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDwide () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDwide(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDwideDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDwideDhigh () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDwideDhigh(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpEmptySensorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpEmptySensor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapEmptySensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpFullslipプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpFullslip () throws JposException {

        checkOpen();

        boolean bFullslip;

        bFullslip = ((PrinterCommonProperties) m_objProperties)
                                                        .getCapSlpFullslip();

        // A slip selection of 3 always reports no full-slip capability, whatever value the
        // properties object stores.
        if (3 ==
            ((PrinterCommonProperties) m_objProperties).getSlipSelection()) {

            bFullslip = false;
        }

        return bFullslip;
    }

    /**
     * POSPrinterプロパティ(CapSlpItalicプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpItalic () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapItalic(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpLeft90プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpLeft90 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapLeft90(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpNearEndSensorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpNearEndSensor() throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapNearEndSensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpPresentプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpPresent () throws JposException {

        checkOpen();

        // This reads fixed station index 1. The other CapSlp getters use the current slip
        // selection instead.
        return getCapPresent(1);
    }

    /**
     * POSPrinterプロパティ(CapSlpRight90プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpRight90 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapRight90(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpRotate180プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpRotate180 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapRotate180(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpUnderline () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                        .getSlipSelection();

        return getCapUnderline(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapTransactionプロパティ)を取得します。<BR>
     */
    public boolean getCapTransaction() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapTransaction();
    }

    /**
     * POSPrinterプロパティ(CapStn2Colorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCap2Color(int iStationIndex) {

            // These protected lookups are the only place a station index reaches the properties
            // object, and no range check on iStationIndex happens here. A subclass that overrides
            // one changes every Jrn, Rec and Slp getter that calls it.
            return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStn2Color(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBoldプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBold(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnBold(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnCartridgeSensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected int getCapCartridgeSensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                    .getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnColorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected int getCapColor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnColor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDhighプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDhigh(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnDhigh(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDwideプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDwide(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnDwide(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDwideDhighプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnEmptySensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapEmptySensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnEmptySensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnItalicプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapItalic(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnItalic(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnNearEndSensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapNearEndSensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnNearEndSensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnPresentプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapPresent(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnPresent(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnUnderlineプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapUnderline(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnUnderline(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBarCodeプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBarCode(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnBarCode(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBitmapプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBitmap(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnBitmap(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnLeft90プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapLeft90(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnLeft90(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnRight90プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapRight90(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnRight90(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnRotate180プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapRotate180(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                    .getCapStnRotate180(iStationIndex);
    }


    /**
     * POSPrinterプロパティ(AsyncModeプロパティ)を取得します。<BR>
     */
    public boolean getAsyncMode() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    /**
     * POSPrinterプロパティ(AsyncModeプロパティ)を設定します。<BR>
     */
    public void setAsyncMode(boolean bAsyncMode) throws JposException {

        // AsyncMode can be changed whenever the device is open, with no claim or enable check.
        checkOpen();

        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * POSPrinterプロパティ(CartridgeNotifyプロパティ)を取得します。<BR>
     */
    public int getCartridgeNotify () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * POSPrinterプロパティ(CartridgeNotifyプロパティ)を設定します。<BR>
     */
    public void setCartridgeNotify(int iNotify) throws JposException {

        checkOpen();

        // CartridgeNotify may change only while the device is disabled. This check runs before the
        // value is validated, so an enabled device rejects even an invalid value with the "Enable
        // state." error.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Enable state.");
        }

        // 0 is always accepted. 1 is accepted only if the journal, receipt or slip station reports
        // a non-zero cartridge sensor capability, and the slip check follows the current slip
        // selection. Any other value is rejected.
        switch (iNotify) {
        case 0:
            break;
        case 1:
            if (getCapJrnCartridgeSensor() == 0
                && getCapRecCartridgeSensor() == 0
                && getCapSlpCartridgeSensor() == 0) {

                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1003,
                                        "There is no function.");
            }
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);
    }

    /**
     * POSPrinterプロパティ(CharacterSetプロパティ)を取得します。<BR>
     */
    public int getCharacterSet() throws JposException {

        // Unlike CharacterSetList, reading CharacterSet needs the device claimed and enabled.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    /**
     * POSPrinterプロパティ(CharacterSetプロパティ)を設定します。<BR>
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {

        checkOpenClaimEnable();

        // The old character set has to be captured before setCharacterSet below overwrites it. It
        // decides whether moving off 254 or 255 must cancel the custom table.
        boolean bBlankToNormal = false;

        // Remember whether the current character set is a BLANK one.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()
                || 254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet())
        {

            bBlankToNormal = true;
        }

        // Only values that appear in CharacterSetList can be set. For example, with the list
        // "437,932" the value 932 passes and 850 is rejected with "Parameter is illegal.".
        String strCharacterSetList = getCharacterSetList();
        String[] astrCharacterSet = strCharacterSetList.split(",");

        boolean bFindCharacter = false;
        for(int i = 0; i < astrCharacterSet.length; i++)
        {
            // The scan stops at the first match, so duplicate entries in the list do no harm.
            if(Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet)
            {
                bFindCharacter = true;
                break;
            }
        }

        // When the designated value is not included in the property value, an error is notified.
        if(!bFindCharacter)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCharacterSet(
                                                                iCharacterSet);

        // The property is stored before the printer setting is touched. Choosing 254 or 255 always
        // rebuilds the custom table for the new value, including a move from 254 to 255. Moving
        // from either of them to another set cancels the table with 65535. Moves between ordinary
        // sets leave the printer setting alone.
        switch (iCharacterSet) {

            case 254:
            case 255:
                // Set a custom character table.
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                // Set the current character code.
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;

            default:

                if (bBlankToNormal) {
                    // Cancel the creation of the custom character table.
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
                break;
        }
    }

    /**
     * POSPrinterプロパティ(CharacterSetListプロパティ)を取得します。<BR>
     */
    public String getCharacterSetList() throws JposException {

        checkOpen();

        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties)
                                            .getCharacterSetList();

        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * POSPrinterプロパティ(***List)プロパティを変換します。<BR>
     */
    protected String convertListProperty(int[] aiListProperty,
                                         boolean bRotateList) {

        // Values are joined with "," and no trailing separator, and an empty array gives "".
        // Without rotation names the numbers are printed as they are, so {437, 932} gives
        // "437,932". With bRotateList, {1, 257, 259} gives "0,R90,180".
        StringBuffer    objBuffer = new StringBuffer();

        for (int i = 0; i < aiListProperty.length; i++) {

            // The separator depends on whether text is already in the buffer, not on the index, so
            // the first value that adds text is never preceded by a comma.
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }
            if (bRotateList) {
                String strTempValue = "";
                switch(aiListProperty[i])
                {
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
                    // Values other than the four rotation codes add no text of their own.
                    default:
                        break;
                }

                objBuffer.append(strTempValue);
            }
            else {
                objBuffer.append(aiListProperty[i]);
            }
        }

        return objBuffer.toString();
    }

    /**
     * POSPrinterプロパティ(CoverOpenプロパティ)を取得します。<BR>
     */
    public boolean getCoverOpen() throws JposException {

        // CoverOpen is read from the properties object and needs a claimed, enabled device.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();
    }

    /**
     * POSPrinterプロパティ(ErrorLevelプロパティ)を取得します。<BR>
     */
    public int getErrorLevel() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    /**
     * POSPrinterプロパティ(ErrorStationプロパティ)を取得します。<BR>
     */
    public int getErrorStation() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }

    /**
     * POSPrinterプロパティ(ErrorStringプロパティ)を取得します。<BR>
     */
    public String getErrorString() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    /**
     * POSPrinterプロパティ(FlagWhenIdleプロパティ)を取得します。<BR>
     */
    public boolean getFlagWhenIdle () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    /**
     * POSPrinterプロパティ(FlagWhenIdleプロパティ)を設定します。<BR>
     */
    public void setFlagWhenIdle (boolean bFlagWhenIdle) throws JposException {

        checkOpen();

        // Setting the value it already has does nothing, and no event is fired.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties) m_objProperties)
                                        .setFlagWhenIdle(bFlagWhenIdle);

        // The event is fired only after the new value has been stored, and only when the value
        // actually changed.
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * POSPrinterプロパティ(FontTypefaceListプロパティ)を取得します。<BR>
     */
    public String getFontTypefaceList() throws JposException {

        checkOpen();

        StringBuffer        objBuffer = new StringBuffer();

        String[] astrFonttypefaceName = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();

        // A comma is added before an entry from the second on only when that entry is non-null and
        // non-empty, so {"A", "", "B"} gives "A,B".
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {

            if (iCount >= 1 && astrFonttypefaceName[iCount] != null && ! astrFonttypefaceName[iCount].equals("")) {

                objBuffer.append(",");
            }

            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

    /**
     * POSPrinterプロパティ(JrnCartridgeStateプロパティ)を取得します。<BR>
     */
    public int getJrnCartridgeState () throws JposException {

        // Cartridge state needs only a claim, not enable, and goes through no confirmStation call.
        checkOpenClaim();

        return getCartridgeState(2);
    }

    /**
     * POSPrinterプロパティ(JrnCurrentCartridgeプロパティ)を取得します。<BR>
     */
    public int getJrnCurrentCartridge () throws JposException {

        checkOpenClaimEnable();

        // confirmStation runs before any journal value is read or written, so any failure it
        // reports comes before the properties object is touched.
        confirmStation(2);

        return getCurrentCartridge(2);
    }

    /**
     * POSPrinterプロパティ(JrnCurrentCartridgeプロパティ)を設定します。<BR>
     */
    public void setJrnCurrentCartridge (int iCartridge) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setCurrentCartridge(2, iCartridge);
    }

    /**
     * POSPrinterプロパティ(JrnEmptyプロパティ)を取得します。<BR>
     */
    public boolean getJrnEmpty () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getEmpty(2);
    }

    /**
     * POSPrinterプロパティ(JrnLetterQualityプロパティ)を取得します。<BR>
     */
    public boolean getJrnLetterQuality () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getLetterQuality(2);
    }

    /**
     * POSPrinterプロパティ(JrnLetterQualityプロパティ)を設定します。<BR>
     */
    public void setJrnLetterQuality (boolean bJrnLetterQuality)
                                                throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setLetterQuality(2, bJrnLetterQuality);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsプロパティ)を取得します。<BR>
     */
    public int getJrnLineChars () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getLineChars(2);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsプロパティ)を設定します。<BR>
     */
    public void setJrnLineChars (int iJrnLineChars) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setLineChars(2, iJrnLineChars);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsListプロパティ)を取得します。<BR>
     */
    public String getJrnLineCharsList () throws JposException {

        // LineCharsList needs only an open device, yet it still goes through confirmStation.
        checkOpen();

        confirmStation(2);

        return getLineCharsList(2);
    }

    /**
     * POSPrinterプロパティ(JrnLineHeightプロパティ)を取得します。<BR>
     */
    public int getJrnLineHeight () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Line height is held in dots. It is converted to the current MapMode unit with the
        // journal's vertical DPI, so the same stored height reads differently after MapMode
        // changes.
        int iLineHeight = getLineHeight(2);

        // Convert from dots to the current map mode unit.
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineHeight;
    }

    /**
     * POSPrinterプロパティ(JrnLineHeightプロパティ)を設定します。<BR>
     */
    public void setJrnLineHeight (int iJrnLineHeight) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Convert from the current map mode unit to dots.
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        // The height is stored in dots using the MapMode in effect at this call, so a later
        // MapMode change does not rescale it.
        setLineHeight(2, iMapLineHeight);
    }

    /**
     * POSPrinterプロパティ(JrnLineSpacingプロパティ)を取得します。<BR>
     */
    public int getJrnLineSpacing () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        int iLineSpacing = getLineSpacing(2);

        // This is the same dot-to-MapMode conversion as line height, using the journal's vertical
        // DPI.
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineSpacing;
    }

    /**
     * POSPrinterプロパティ(JrnLineSpacingプロパティ)を設定します。<BR>
     */
    public void setJrnLineSpacing (int iJrnLineSpacing) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // The spacing is converted to dots with the MapMode and journal DPI in effect now and
        // stored as dots.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        setLineSpacing(2, iMapLineSpacing);
    }

    /**
     * POSPrinterプロパティ(JrnLineWidthプロパティ)を取得します。<BR>
     */
    public int getJrnLineWidth() throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Unlike line height and spacing, no MapMode conversion is applied here. The width comes
        // straight from getLineWidth.
        int iLineWidth = getLineWidth(2, true);

        return iLineWidth;
    }

    /**
     * POSPrinterプロパティ(JrnNearEndプロパティ)を取得します。<BR>
     */
    public boolean getJrnNearEnd () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getNearEnd(2);
    }

    /**
     * POSPrinterプロパティ(MapCharacterSetプロパティ)を取得します。<BR>
     */
    public boolean getMapCharacterSet () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

    /**
     * POSPrinterプロパティ(MapCharacterSetプロパティ)を設定します。<BR>
     */
    public void setMapCharacterSet (boolean bMapCharacterSet)
                                                throws JposException {

        checkOpen();

        // MapCharacterSet can change only when the capability exists; without it, both true and
        // false are rejected.
        if (! getCapMapCharacterSet()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(
                                                            bMapCharacterSet);
    }

    /**
     * POSPrinterプロパティ(MapModeプロパティ)を取得します。<BR>
     */
    public int getMapMode () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    /**
     * POSPrinterプロパティ(MapModeプロパティ)を設定します。<BR>
     */
    public void setMapMode (int iMapMode) throws JposException {

        checkOpen();

        // Only the four JavaPOS map modes are accepted: 1 dots, 2 twips, 3 English, 4 metric. The
        // chosen mode governs later conversions of journal line height and spacing.
        switch (iMapMode) {
        case 1:
        case 2:
        case 3:
        case 4:
            ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
    }

    /**
     * POSPrinterプロパティ(RecBarCodeRotationListプロパティ)を取得します。<BR>
     */
    public String getRecBarCodeRotationList () throws JposException {

        checkOpen();

        confirmStation(0);

        // Rotation lists are returned as names such as "0,R90,L90,180" rather than numeric codes.
        int[] aiBarCodeList = getBarCodeRotationList(0);

        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * POSPrinterプロパティ(RecBitmapRotationListプロパティ)を取得します。<BR>
     */
    public String getRecBitmapRotationList () throws JposException {

        checkOpen();

        confirmStation(0);

        int[] aiBitmapList = getBitmapRotationList(0);

        return convertListProperty(aiBitmapList, true);
    }

    /**
     * POSPrinterプロパティ(RecCartridgeStateプロパティ)を取得します。<BR>
     */
    public int getRecCartridgeState () throws JposException {

        checkOpenClaim();

        return getCartridgeState(0);
    }

    /**
     * POSPrinterプロパティ(RecCurrentCartridgeプロパティ)を取得します。<BR>
     */
    public int getRecCurrentCartridge () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getCurrentCartridge(0);
    }

    /**
     * POSPrinterプロパティ(RecCurrentCartridgeプロパティ)を設定します。<BR>
     */
    public void setRecCurrentCartridge(int iCartridge) throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setCurrentCartridge(0, iCartridge);
    }

    /**
     * POSPrinterプロパティ(RecEmptyプロパティ)を取得します。<BR>
     */
    public boolean getRecEmpty () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getEmpty(0);
    }

    /**
     * POSPrinterプロパティ(RecLetterQualityプロパティ)を取得します。<BR>
     */
    public boolean getRecLetterQuality () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getLetterQuality(0);
    }

    /**
     * POSPrinterプロパティ(RecLetterQualityプロパティ)を設定します。<BR>
     */
    public void setRecLetterQuality (boolean bRecLetterQuality)
                                                throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setLetterQuality(0, bRecLetterQuality);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsプロパティ)を取得します。<BR>
     */
    public int getRecLineChars () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getLineChars(0);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsプロパティ)を設定します。<BR>
     */
    public void setRecLineChars (int iRecLineChars) throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setLineChars(0, iRecLineChars);

        // Receipt sideways limits are recomputed only after the new line-chars value is stored.
        // They run only if setLineChars returns without throwing.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsListプロパティ)を取得します。<BR>
     */
    public String getRecLineCharsList () throws JposException {

        checkOpen();

        confirmStation(0);

        return getLineCharsList(0);
    }

	///////////////////////////////////
	//
	//   Propertyの取得／設定
	//
    /**
     *
     * The current height of a line, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     * @see #setRecLineHeight
     */
    public int getRecLineHeight() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

		int iLineHeight = getLineHeight(0);

    	iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        return iLineHeight;
    }

    /**
     *
     * The current height of a line, in Map mode units, on the receipt station.<BR>
     *
     * @param iRecLineHeight height of a line
     * @throws JposException 
     * @see #getRecLineHeight
     */
    public void setRecLineHeight(int iRecLineHeight) throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

    	// The value is taken in map mode units and stored in dots, using the receipt vertical DPI.
    	// The getter converts it back, so a round trip can differ by conversion rounding.
    	int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight, ((PrinterCommonProperties)
    	                        m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        // Unlike the spacing setter, no derived receipt values are recomputed after a height
        // change.
        setLineHeight(0, iMapLineHeight);
    }

    /**
     *
     * The current line spacing, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     * @see #setRecLineSpacing
     */
    public int getRecLineSpacing() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

		int iLineSpacing = getLineSpacing(0);

    	iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        return iLineSpacing;
    }

    /**
     *
     * The current line spacing, in Map mode units, on the receipt station.
     *
     * @param iRecLineSpacing new line spacing
     * @throws JposException 
     * @see #getRecLineSpacing
     */
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        // A spacing change also recomputes lines to paper cut and sideways max lines, because both
        // depend on spacing. The order matters: spacing must be stored before they are recomputed.
        setLineSpacing(0, iMapLineSpacing);
    	updateRecLinesToPaperCut();
    	updateSidewaysMaxLines(0);
    }

    /**
     * Number of receipt lines up to the paper cut position.
     *
     * @return lines to paper cut
     */
    public int getRecLinesToPaperCut() throws JposException {
    	checkOpenClaimEnable();
       	confirmStation(0);
    	return ((PrinterCommonProperties) m_objProperties).
						getRecLinesToPaperCut();
    }

    /**
     *
     * The current width of a line, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     */
    public int getRecLineWidth() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

        return getLineWidth(0, true);
    }

    /**
     *
     *	The near end state of the receipt paper.
     *
     * @return true if the receipt paper is near end
     * @throws JposException 
     */
    public boolean getRecNearEnd() throws JposException {
    	checkOpenClaimEnable();
        confirmStation(0);
        return getNearEnd(0);
    }

    /**
     *
     * Number of characters that can be printed on the rotated side of the paper.
     *
     * @throws JposException 
     */
    public int getRecSidewaysMaxChars() throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	return getSidewaysMaxChars(0);
    }

    /**
     *
     * Max Sideways lines that can fit on a receipt in sideways printing mode
     *
     * @throws JposException 
     */
    public int getRecSidewaysMaxLines() throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	return getSidewaysMaxLines(0);
    }

    /**
     * Special rotation of the printing station .<BR>
     *
     * @throws JposException 
     *
     * @return Special rotation of the receipt station
     */
    public int getRotateSpecial() throws JposException {
    	// Only an open device is required to read or write rotation, with no claim or enable
    	// check.
    	checkOpen();
    	return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

	/**
	 * Specifies the rotation of the printing station.<BR>
	 *
	 * @param iRotateSpecial printing station setting
	 * @throws JposException
	 */
	public void setRotateSpecial(int iRotateSpecial) throws JposException {
		checkOpen();

		boolean bError = false ;

		String strBarCodeRotationList = getRecBarCodeRotationList() ;

		// Accepted codes are 1, 257, 258 and 259. Each rotated code is allowed only when the
		// receipt barcode rotation list has the matching token. Any other value is an error.
		switch(iRotateSpecial) {
		case 1:
			break ;

		case 257:
			// 90° ~
			if( -1 == strBarCodeRotationList.indexOf("R90")) {
				bError = true ;
			}
			break ;

		case 258:
			// 270° ~
			if( -1 == strBarCodeRotationList.indexOf("L90")) {
				bError = true ;
			}
			break ;

		case 259:
			// 180° ~
			if( -1 == strBarCodeRotationList.indexOf("180")) {
				bError = true ;
			}
			break ;

		default:
			// not exist value
			bError = true ;
			break ;
		}

		// 回転機能なし
		if( strBarCodeRotationList.equals("")) {
			bError = true ;
		}

		// エラーの場合は例外発行
		if( bError ) {
			// 106 is the JavaPOS illegal error code. The property is changed only when no check
			// failed.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
								1003,
								"There is no function.");
		}

		((PrinterCommonProperties) m_objProperties).setRotateSpecial( iRotateSpecial );
	}

    /**
     *
     * A String containing a list of the rotation values supported for barcodes on the slip station.
     *
     * @throws JposException 
     */
    public String getSlpBarCodeRotationList() throws JposException {
		checkOpen();
    	// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		confirmStation(1);
    	int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);
    	// Rotation lists are rendered as a string from the station's integer list.
    	return convertListProperty(aiBarCodeList, true);
    }

    /**
     *
     * A String containing a list of the rotation values supported for bitmaps  on the slip station.
     *
     * @throws JposException 
     */
    public String getSlpBitmapRotationList() throws JposException {
		checkOpen();
    	// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		confirmStation(1);
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);
        return convertListProperty(aiBitmapList, true);
    }

    /**
     *
     * The state of the cartridges on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpCartridgeState() throws JposException {
		// Only open and claimed are required, not enabled. The slip station is not confirmed
		// first, and index 1 is used directly rather than the slip selection.
		checkOpenClaim();
		return getCartridgeState(1);
    }

    /**
     *
     * The slip station cartridge currently in use.
     *
     * @throws JposException 
     */
    public int getSlpCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	return getCurrentCartridge(iSlipSelection);
    }

    /**
     *
     * The slip station cartridge currently in use.
     *
     * @throws JposException 
     */
    public void setSlpCurrentCartridge(int iSlpCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	setCurrentCartridge(iSlipSelection, iSlpCurrentCartridge);
    }

    /**
     *
     * A boolean value conveying the empty state of the slip paper.
     *
     * @throws JposException 
     */
    public boolean getSlpEmpty() throws JposException {
		checkOpenClaimEnable();
    	confirmStation(1);
    	// Empty and near-end state use station index 1 directly, not the slip selection.
    	return getEmpty(1);
    }

    /**
     *
     * If this property is true, printing on the slip station is in letter quality mode.
     *
     * @throws JposException 
     */
    public boolean getSlpLetterQuality() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	return getLetterQuality(iSlipSelection);
    }

    /**
     *
     * If this property is true, printing on the slip station is in letter quality mode.
     *
     * @throws JposException 
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    /**
     *
     * Number of characters that can be printed on a single line on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineChars() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineChars(iSlipSelection);
    }

    /**
     *
     * Number of characters that can be printed on a single line on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineChars(int iSlpLineChars) throws JposException {
    	checkOpenClaimEnable();

		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // Changing line chars recomputes both sideways limits for the selected slip station, after
        // the new value is stored.
        setLineChars(iSlipSelection, iSlpLineChars);
    	updateSidewaysMaxChars(iSlipSelection);
		updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * Comma separated list of valid line character widths for the slip station.
     *
     * @throws JposException 
     */
    public String getSlpLineCharsList() throws JposException {
		checkOpen();

		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineCharsList(iSlipSelection);
    }

    /**
     *
     * The height (vertical spacing), in Map mode units, between lines on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineHeight() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

        int iLineHeight = getLineHeight(iSlipSelection);

    	iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));
        return iLineHeight;
    }

    /**
     *
     * The height (vertical spacing), in Map mode units, between lines on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineHeight(int iSlpLineHeight) throws JposException {
		checkOpenClaimEnable();

		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	// Map units are converted to dots with the vertical DPI of the selected slip station.
    	int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight,
    	                        ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineHeight(iSlipSelection, iMapLineHeight);
    }

    /**
     * Number of lines between the  slip  near end detector and bottom of the paper
     *
     * @return number of lines
     * @throws JposException 
     */
    public int getSlpLinesNearEndToEnd() throws JposException {
		checkOpenClaimEnable();
    	((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
		return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

    /**
     *
     * The current line spacing, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

		int iLineSpacing = getLineSpacing(iSlipSelection);

		iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)
		                    m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

    	return iLineSpacing;
    }

    /**
     *
     * The current line spacing, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	int iMapLineSpacing  = UnitConversion.convertMapToDot(iSlpLineSpacing, ((PrinterCommonProperties)
                                m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineSpacing(iSlipSelection, iMapLineSpacing);
		// Unlike the receipt setter, only sideways max lines is recomputed here; there is no paper
		// cut update for the slip.
		updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * The current width of a line, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineWidth() throws JposException {
		checkOpenClaimEnable();

		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	return getLineWidth(iSlipSelection, true);
    }

    /**
     *
     * The number of lines that will fit in the the slip station.
     *
     */
    public int getSlpMaxLines() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// When the slip supports full slip, this always reports 0 instead of the stored maximum.
		if (getCapSlpFullslip()) {
	    	return 0;
		} else {
			return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
		}
    }

    /** 
     *
     * A boolean value for the slip station Near End sensor.

     * @throws JposException 
     */
    public boolean getSlpNearEnd() throws JposException {
		checkOpenClaimEnable();
        confirmStation(1);
        return getNearEnd(1);
    }

    /**
     * Print side the slip station.<BR>
     *
     * @return print side
     */
    public int getSlpPrintSide() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// The stored print side is returned without station-index mapping.
		return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

    /**
     *
     * Number of characters that can be printed on the rotated side of the slip paper.
     *
     * @throws JposException 
     */
    public int getSlpSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();

    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

    	confirmStation(1);

    	return getSidewaysMaxChars(iSlipSelection);
    }

    /**
     *
     * Max Sideways lines that can fit on a slip in sideways printing mode
     *
     * @throws JposException 
     *
     * @return Max Sideways lines
     */
    public int getSlpSidewaysMaxLines() throws JposException {
    	checkOpenClaimEnable();
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
        return getSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * If this property is true, page mode may be entered concurrently on more than one station at a time.<BR>
     *
     */
    public boolean getCapConcurrentPageMode() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

    /**
     *
     * If this property is true, the receipt station supports page mode.<BR>
     *
     */
    public boolean getCapRecPageMode() throws JposException {
		checkOpen();
		return getCapPageMode(0);
    }

	/**
	 * Refers to the specific station,
	 * to acquire the Page mode attribute.
	 *
     * @param iStation station index
	 *
     * @return true if the station supports page mode
	 *
	 */
	protected boolean getCapPageMode(int iStation) {
		// Page mode capability is looked up by station index: 0 for receipt, 1 for slip.
		return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStation);
	}

    /**
     * If this property is true, the slip station supports page mode.<BR>
     */
    public boolean getCapSlpPageMode() throws JposException {
		checkOpen();
		return getCapPageMode(1);
    }

    /**
     *
     * The area to be used for printing in page mode.<BR>
     *
     * @return the area to be used for printing in page mode
     */
    public String getPageModeArea() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// With no page mode station selected this returns an empty string rather than throwing.
		// Otherwise the result is "width,height" in map units, with width converted by the X DPI
		// and height by the Y DPI.
		if ( iPageModeStation == 0 ){
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Dimension objArea = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex);

    int iWidth  = (int)objArea.getWidth();
    int iHeight = (int)objArea.getHeight();

		// Station index 1 means slip. The DPI table is indexed by the current slip selection, so
		// the index is swapped only for the conversion, after the area has been read by station
		// index.
		if (iStationIndex == 1) {
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }
    iWidth  = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                             m_objCapStruct.getPrintDpiX(iStationIndex));
    iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                             m_objCapStruct.getPrintDpiY(iStationIndex));

    StringBuffer objBuffer = new StringBuffer();
    objBuffer.append(iWidth);
    objBuffer.append(",");
    objBuffer.append(iHeight);

		return objBuffer.toString();
	}

    /**
     *
     * The page mode descriptor of the current page mode station.
     *
     */
    public int getPageModeDescriptor() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

		// No page mode station selected gives 0. Otherwise this is the descriptor stored for that
		// station, returned without unit conversion.
		if ( iPageModeStation == 0 ){
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iDescriptor = ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);

		return iDescriptor;

    }

    /**
     *
     * The horizontal position, in Map mode units, of the origin in page mode.
     *
     */
    public int getPageModeHorizontalPosition() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// No station selected gives 0. The stored position is in dots and is converted with the X
		// DPI.
		if ( iPageModeStation == 0 ){
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iHorizontalPosition = ((PrinterCommonProperties) m_objProperties)
		.getPageModeHorizontalPosition(iStationIndex);

		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}
        iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties)
                                  m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		return iHorizontalPosition;
    }

    /**
     *
     * The horizontal position, in Map mode units, of the origin in page mode.
     *
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// Setters need a page mode station to be selected, and fail with 1005 when none is. The
		// matching getters return 0 or "" instead.
		if ( iPageModeStation == 0 ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
								"Invalid value is set to the PageModeStation property.");
		}

		// Negative positions are rejected before conversion. Zero is accepted.
		if ( iPageModeHorizontalPosition < 0 ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"Parameter is illegal.");
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		// The position is stored per station index. The DPI used to convert it comes from the slip
		// selection when the page mode station is the slip.
		int iPageModeStationIndex = iStationIndex;
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

    int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties)
                                  m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		((PrinterCommonProperties) m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition, iPageModeStationIndex);
    }

    /**
     *
     * The print area to be used for printing in page mode.<BR>
     *
     */
    public String getPageModePrintArea() throws JposException {
		checkOpen();
		int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		Rectangle objArea = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

		StringBuffer objBuffer = new StringBuffer();
		int iX      = (int)objArea.getX();
		int iY      = (int)objArea.getY();
		int iWidth  = (int)objArea.getWidth();
		int iHeight = (int)objArea.getHeight();

		// The rectangle is read by station index before the swap, and converted with the slip
		// selection's DPI. The result is "x,y,width,height" in map units.
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

		iX = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties)
			   			m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iY = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties)
					   	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)
		             	    	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)
                	      	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

	    objBuffer.append(iX);
	    objBuffer.append(",");
	    objBuffer.append(iY);
	    objBuffer.append(",");
	    objBuffer.append(iWidth);
	    objBuffer.append(",");
	    objBuffer.append(iHeight);

		return objBuffer.toString();
    }

    /**
     *
     * The print area to be used for printing in page mode.<BR>
     *
     */
    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
		checkOpen();
		int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			 throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
							         "Invalid value is set to the PageModeStation property.");
		}

		// The -1 limit keeps trailing empty fields, so "1,2,3," still yields four parts. The empty
		// last part then fails parseInt and is rejected with 1004 instead of being counted as
		// three parts.
		String[] astrParams = strPageModePrintArea.split(",", -1);
		if (astrParams.length != 4){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"Parameter is illegal.");
		}

		// All four values must parse as integers before anything is stored. Any bad field throws,
		// and the current print area is left as it was.
		int[] aiParams = new int[4];
		for (int iCount = 0; iCount < astrParams.length; iCount++){
			try{
				aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
			}catch(NumberFormatException nfex){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
										"Parameter is illegal.");
			}
		}
		int iStationIndex = getStationIndex(iPageModeStation);
		// Page mode properties are keyed by the station index (0 or 1). The DPI lookup needs the
		// slip selection instead, so both are kept. The area read and the final store use the
		// station index; conversions use the slip selection.
		int iPageModeStationIndex = iStationIndex;
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

		Dimension objSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iPageModeStationIndex);
		int iix =  UnitConversion.convertDotToMap((int)objSize.getWidth(),
				((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iiy =  UnitConversion.convertDotToMap((int)objSize.getHeight(),
				((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		// The bounds test runs in map units, before any conversion to dots, against the page mode
		// area converted the same way. For an area 512 wide, "0,0,400,100" passes because 0 + 400
		// is not over 512. Only the upper edge is checked here; negative values are caught at 832.
		if ((iix < aiParams[0] + aiParams[2]) || (iiy < aiParams[1] + aiParams[3])){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"Parameter is illegal.");
		}

    int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties)
                 m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
    int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties)
                 m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
    int iWidth  = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties)
          		     m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
    int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties)
                     m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// Negative map inputs, or conversions that give negative dots, are rejected here. The
		// map-unit bounds check at 818 only guards the far edge.
		if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"Parameter is illegal.");
		}
		// Absorb rounding overflow of up to two dots from the unit conversion
		if ((int)objSize.getWidth() < iX + iWidth || (int)objSize.getHeight() < iY + iHeight){
		        // Converting each map value to dots separately can leave the right or bottom edge
		        // one or two dots past the page mode area. A one-dot overshoot shortens the width.
		        // A two-dot overshoot shortens the width and moves X one dot left. Larger
		        // overshoots are stored unchanged.
		        int idifference = (iX + iWidth) - (int)objSize.getWidth();
			if (idifference == 1) {
			        --iWidth;
			}
			if (idifference == 2) {
			        --iWidth;
			        --iX;
			}
			// The vertical edge gets the same one- or two-dot correction using Y and height.
			idifference = (iY + iHeight) - (int)objSize.getHeight();
			if (idifference == 1) { 
			        --iHeight;
			}
			if (idifference == 2) {
			        --iHeight;
			        --iY;
			}
		}

		((PrinterCommonProperties) m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

    /**
     *
     * Direction of data printed in page mode.
     *
     */
    public int getPageModePrintDirection() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			// The direction is returned as stored, with no unit conversion, or 0 when no station
			// is selected.
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		// 回転方向取得
		return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
    }

    /**
     *
     * Direction of data printed in page mode.
     *
     */
    public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
									"Invalid value is set to the PageModeStation property.");
		}

		// Only directions 1 to 4 are accepted. The station index is looked up only for a valid
		// value, so invalid input changes nothing.
		switch(iPageModePrintDirection){
			case 1:
			case 2:
			case 3:
			case 4:
				int iStationIndex = getStationIndex(iPageModeStation);
			    ((PrinterCommonProperties) m_objProperties).
				setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
										"Parameter is illegal.");
		}
    }

    /**
     *
     * The station that will be used in page mode to print the data
     * created with one or more BufferPrint commands while page mode was active.<BR>
     *
     */
    public int getPageModeStation() throws JposException {
		// 0 means no page mode station is selected. The page mode getters and setters above branch
		// on this.
		checkOpen();
    	return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }



	/************************************************************************/
	/* PageModeStationプロパティ                                            */
	/************************************************************************/

	/** setPageModeStation() **/
	public void setPageModeStation(
		int iPageModeStation
	) throws JposException {

		// The open check runs before the argument is validated.
		checkOpen();

		int		iStationIndex = 0;

		//ステーションインデクスの決定
		switch(iPageModeStation) {
		// Only PageModeStation 2 and 4 are valid. They map to station indexes 0 and 1, and
		// anything else is rejected before the capability check.
		case POSPrinterConst.PTR_S_RECEIPT:
			//レシートステーション
			iStationIndex = 0;
			break;

		case POSPrinterConst.PTR_S_SLIP:
			//スリップステーション
			iStationIndex = 1;
			break;

		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1004
					,"Parameter is illegal.");
		}

		//ページモードのサポート確認
		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		// The property is left unchanged when the station lacks page mode.
		if(false == bCapPageMode) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1003
					,"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		//PageModeStationプロパティの設定
		((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
	}

	/************************************************************************/
	/* PageModeVerticalPositionプロパティ                                   */
	/************************************************************************/

	/** getPageModeVerticalPosition() **/
	public int getPageModeVerticalPosition(
	) throws JposException {

		checkOpen();

		int				iPageModeStation = 0;
		int				iStationIndex = 0;
		int				iVerticalPosition = 0;

		//PageModeStationプロパティの取得
		iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		if(iPageModeStation == 0) {
			// An unset PageModeStation reads as 0 here. The setter throws in the same case.
			return 0;
		}

		//ステーションインデクスの取得
		iStationIndex = getStationIndex(iPageModeStation);

		//ステーション別のPageModeVerticalPositon取得
		iVerticalPosition =
				((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);


		//ステーションがスリップの場合
		if(1 == iStationIndex) {
			//スリップステーション番号に変更
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}


		//単位変換(ドット → ユーザ単位系)
		iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));

		//結果を返す
		return iVerticalPosition;
	}

	/** setPageModeVerticalPosition() **/
	public void setPageModeVerticalPosition(
		int iPageModeVerticalPosition
	) throws JposException {

		checkOpen();

		int		iPageModeStation = 0;
		int		iStationIndex = 0;
		int		iVerticalPosition = 0;

		//PageModeStationプロパティの取得
		iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		if(iPageModeStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1005
					,"Invalid value is set to the PageModeStation property.");
		}

		//パラメータチェック
		if ( iPageModeVerticalPosition < 0 ) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL
									,1004
									,"Parameter is illegal." );
		}

		//ステーションインデクスの取得
		iStationIndex = getStationIndex(iPageModeStation);


		//ステーション別のPageModeVerticalPositon保持
		int iPageModeStationIndex = iStationIndex;

		//ステーションがスリップの場合
		if(1 == iStationIndex) {
			//スリップステーション番号に変更
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}


		//単位変換(ユーザ単位系 → ドット)
		iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));


		//ステーション別のPageModeVerticalPositionの設定
		((PrinterCommonProperties)m_objProperties).
				setPageModeVerticalPosition(iVerticalPosition, iPageModeStationIndex);
	}

	/************************************************************************/
	/* BarCodeRotationListプロパティ                                        */
	/************************************************************************/

	/** getBarCodeRotationList() **/
	protected int[] getBarCodeRotationList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}

	/************************************************************************/
	/* BitmapRotationListプロパティ                                         */
	/************************************************************************/

	/** getBitmapRotationList() **/
	protected int[] getBitmapRotationList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
	}

	/************************************************************************/
	/* CartridgeStateプロパティ                                             */
	/************************************************************************/

	/** getCartridgeState() **/
	protected int getCartridgeState(
		int iStationIndex
	) {
		try {
			//通知無効またはデバイス無効の場合は不明を返す
			if ((getCartridgeNotify() == 0) ||
				!getDeviceEnabled()) {
				// The same value is returned when notification is off, the device is disabled, or
				// either query throws.
				return 268435456;
			}
		}
		catch (JposException objJE) {
			return 268435456;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
	}

	/************************************************************************/
	/* CurrentCartridgeプロパティ                                           */
	/************************************************************************/

	/** getCurrentCartridge() **/
	protected int getCurrentCartridge(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnCurrentCartridge(iStationIndex);
	}

	/** setCurrentCartridge() **/
	protected void setCurrentCartridge(
		int iStationIndex,
		int iCartridge
	) throws JposException {

		boolean	bError = false;
		int		iCapColor;

		/* CapColorの取得 */
		iCapColor = getCapColor(iStationIndex);

		//CapColor:フルカラープリンターの場合と、それ以外の場合のチェックを行う
		if ((0x80000000 & iCapColor) == 0x80000000) {
			//フルカラープリンターの場合のチェック
			switch (iCartridge) {
				case 1:
				case 256:
				case 512:
				case 1024:
					break;

				default:
					bError = true;
			}
		}
		else {
			switch (iCartridge) {
				case 1:
				case 2:
				case 4:
				case 8:
				case 16:
				case 32:
				case 64:
					// On other printers the cartridge must be a single listed bit that is also set
					// in CapColor. For example, CapColor 0x03 accepts 1 and 2 but rejects 4.
					if ((iCapColor & iCartridge) == 0) {
						bError = true;
					}
					break;

				default:
					bError = true;
			}
		}

		if (bError) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1004
					,"Parameter is illegal.");
		}
	}

	/************************************************************************/
	/* Emptyプロパティ                                                      */
	/************************************************************************/

	/** getEmpty() **/
	protected boolean getEmpty(
		int iStationIndex) {

		return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
	}

	/************************************************************************/
	/* LetterQualityプロパティ                                              */
	/************************************************************************/

	/** getLetterQuality() **/
	protected boolean getLetterQuality(
		int iStationIndex
	) {

		return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
	}

	/** setLetterQuality() **/
	protected void setLetterQuality(
		int		iStationIndex,
		boolean	bLetterQuality
	) throws JposException {

		//プロパティ保持
		((PrinterCommonProperties)
		m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// モード設定を保持
		m_objPrinterSetting.setStation(iStationIndex);
		// LetterQuality is passed to the printer setting as 1 or 0.
		int iLetterQuality = 0;
		if (bLetterQuality) {
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}

	/* SidewaysMaxLinesプロパティ取得 */
	protected int getSidewaysMaxLines(
		int	iStationIndex
	) {
		/* 90度回転サポートなし */
		if(false == getCapLeft90(iStationIndex)) {
			// Stations without Left90 report 0 whatever value is stored.
			return 0;
		}
		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}

	/* SidewaysMaxCharsプロパティ取得 */
	protected int getSidewaysMaxChars(
		int	iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
	}

	/************************************************************************/
	/* LineCharsプロパティ                                                  */
	/************************************************************************/

	/** getLineChars() **/
	protected int getLineChars(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
	}

	/** setLineChars() **/
	protected void setLineChars(
		int iStationIndex,
		int iLineChars
	) throws JposException {
		//1行の文字数リストの取得
		String					strLineChars = getLineCharsList(iStationIndex);

		//1行の文字数リストは','毎に文字数が入っている
		String[]				astrLineChars = null;

		// LineCharsList holds comma-separated character counts. The last entry is used as the
		// maximum, so the list must be in ascending order.
		astrLineChars = strLineChars.split(",");
		int						iFontIndex = 0;

		if(0 >= iLineChars ||
		   iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length-1])) {
			//JPOS_E_ILLEGAL
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1004
					,"Parameter is illegal.");
		}

		//フォント情報検索処理
		for(iFontIndex=0; iFontIndex<astrLineChars.length; iFontIndex++) {
			// The first font whose count is at least the request wins, and the request is rounded
			// up to that count. For example, with "42,56" a request of 50 stores 56 with font
			// index 1.
			if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
				//欲しい文字数のフォントが見つかった
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
				break;
			}
		}

		//フォントインデックスの設定
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

		//実際の文字数を保持
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

		//フォント情報のセット
		setCharcterFontInfo(iStationIndex);
	}

	/************************************************************************/
	/* LineCharsListプロパティ                                              */
	/************************************************************************/

	/** getLineCharsList() **/
	protected String getLineCharsList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/************************************************************************/
	/* LineHeightプロパティ                                                 */
	/************************************************************************/

	/** getLineHeight() **/
	protected int getLineHeight(
		int iStationIndex
	) {
		//LineHeightプロパティの取得
		int iLineHeight = ((PrinterCommonProperties)m_objProperties).getStnLineHeight(iStationIndex);

		return iLineHeight;
	}

	/** setLineHeight() **/
	protected void setLineHeight(
		int iStationIndex,
		int iLineHeight
	) throws JposException {

		//パラメータチェック
		if(0 >= iLineHeight) {
			// Only zero or negative heights are rejected here.
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1004
					,"Parameter is illegal.");
		}
	}

	/************************************************************************/
	/* LineSpacingプロパティ                                                */
	/************************************************************************/

	/** getLineSpacing() **/
	protected int getLineSpacing(
		int iStationIndex
	) {
		//LineSpacingプロパティの取得
		int iLineSpacing =
				((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

		return iLineSpacing;
	}

	/** setLineSpacing() **/
	protected void setLineSpacing(
		int iStationIndex,
		int iLineSpacing
	) throws JposException {
		// パラメータチェックを行う
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/** setLineSpacing() **/
	protected void setLineSpacing(
		int iStationIndex,
		int iLineSpacing,
		boolean performCheck
	) throws JposException {
		// MaxLineSpacingより大きい場合はMaxLineSpacingを設定する
		if( performCheck ){
			// Values below the minimum are rejected. Values above the maximum are clamped to the
			// maximum and not rejected. With performCheck false, neither check runs.
			int iMaxLineSpacingValue = 0;
			// 行間の範囲外
			if(m_objCapStruct.getLineSpacingMin(iStationIndex) > iLineSpacing) {
				// パラメータエラーの設定
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
			// 設置されている用紙ステーションのMaxLineSpacingよりも大きな値
			} else if( iLineSpacing > (iMaxLineSpacingValue = (m_objCapStruct.getLineSpacingMax( iStationIndex )))){
				// MaxLineSpacingを設定する( 範囲は超えないので、デバイスへの設定値としてMax値を利用する。)
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		//プロパティ設定値保持
		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

		//ステーション設定の更新
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);

		//プリンター設定コマンドの発行
		setPrinterSetting(iStationIndex);
	}

	/************************************************************************/
	/* LineWidthプロパティ                                                  */
	/************************************************************************/

	/** getLineWidth() **/
	protected int getLineWidth(
		int iStationIndex,
		boolean bConvert
	) {
		//LineWidthプロパティの取得
		int iLineWidth =
				((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		if(true == bConvert) {
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the stored value is returned without conversion.
			if(1 != iMapMode) {
				//単位変換(ドット → ユーザ単位系)
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
			}
		}

		return iLineWidth;
	}

	/************************************************************************/
	/* MaxPageHeightプロパティ                                              */
	/************************************************************************/

	/** getMaxPageHeight() **/
	protected int getMaxPageHeight(
		int iStationIndex,
		boolean bConvert
	) {
		//PageHeightの設定値を取得
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		if(true == bConvert) {
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if(1 != iMapMode) {
				//単位変換(ドット → ユーザ単位系)
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iPageHeight = UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/************************************************************************/
	/* NearEndプロパティ                                                    */
	/************************************************************************/

	/** getNearEnd() **/
	protected boolean getNearEnd(
		int iStationIndex
	) {

		return ((PrinterCommonProperties)m_objProperties).getStnNearEnd(iStationIndex);
	}


	/************************************************************************/
	/*                                                                      */
	/* Others                                                               */
	/*                                                                      */
	/************************************************************************/

	/**
	 * ステーションインデクスの確認
	 * @param iStationIndex
	 */
	protected void confirmStation(
		int iStationIndex
	) throws JposException {

		//指定されたステーションが設置されていないとき
		if(false == getCapPresent(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
					,1003
					,"The specified station is not mounted.");
		}
	}

	/**
	 * フォント情報セット
	 * @param iStationIndex
	 */
	protected void setCharcterFontInfo(
		int iStationIndex
	) {
		//フォント情報セットの呼び出し
		switch(iStationIndex) {
		case 0:
			//0:レシートステーション
			setRecCharcterFontInfo();
			break;

		case 1:
			//1:スリップステーション
			setSlpCharcterFontInfo();
			break;

		case 2:
			//2:ジャーナルステーション
			setJrnCharcterFontInfo();
			break;

		default:
			//その他
			break;
		}
	}

	/** setJrnCharcterFontInfo() */
	protected void setJrnCharcterFontInfo() {}

	/** setRecCharcterFontInfo() */
	protected void setRecCharcterFontInfo() {
	}

	/** setSlpCharcterFontInfo() */
	protected void setSlpCharcterFontInfo() {
	}

	/**
	 * プリンター設定コマンド発行
	 * @param iStationIndex
	 */
	protected void setPrinterSetting(
		int iStationIndex
	) {
		//プリンター設定コマンドの発行
		m_objPrinterSetting.setStationSettingObject(iStationIndex, m_aobjStationSetting[iStationIndex]);
	}

	/**
	 * PrinterProperties更新処理
	 */
	protected abstract void updateProperties();

	/**
	 * 初回初期化時(open直後の共通プロパティ設定可)
	 */
	protected abstract void initializeCommonProperties();

	/**
	 * 初回初期化時(レシートプロパティ設定可)
	 */
	protected abstract void initializeReceiptProperties();

	/**
	 * 初回初期化時(スリッププロパティ設定可)
	 */
	protected abstract void initializeSlipProperties();

	/**
	 * 初回初期化時(ジャーナルプロパティ設定可)
	 */
	protected abstract void initializeJournalProperties();

	/**
	 * 初回初期化時(ステーション/コマンド等使用可／ストラクチャ参照可)
	 * @throws JposException
	 */
	protected abstract void initializeUsingCommand() throws JposException;

	/**
	 * プロパティ更新時(ストラクチャ参照可)
	 * @throws JposException
	 */
	protected abstract void updateUsingCommand() throws JposException;

	/**
	 * 行間隔限界値計算：レシート
	 */
	protected void updateRecLinesToPaperCut() {
		int iRecLinesToPaperCut = -1;		// 指定できない場合は、デフォルト値の初期化をする。
		int iStationIndex = 0;				// レシートステーションで固定
		// Station-setting spacing is read as stored, with no conversion.
		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();

		// 行間隔が０の場合は、XMLの設定値をセットする。
		if( iLineSpacing == 0 ){
			// A station spacing of 0 falls back to the XML receipt spacing. If that is also 0, the
			// result stays -1.
			iLineSpacing = m_iXmlRecLineSpacing;
		}

		// 行間隔が設定されているときだけ、制限回数を設定する。
		if( iLineSpacing != 0 ){
			// ヘッドのところからカッターまでの距離
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);

			// 距離を行間隔で割り、余りがあれば1行加える
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			// This is a ceiling division. For example, distance 100 with spacing 30 gives 3
			// remainder 10, so 4 lines.
			if( ( iDistanceHeadToCutter % iLineSpacing ) != 0 ){
				iRecLinesToPaperCut++;
			}

			// フォントの高さの最低値で逆算する。
			// 計算できなかった場合は無視する。
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs = m_objCapStruct.getFontInfo( iFontIndex, iStationIndex );
			// With no font info for the current font index, the count by spacing is kept.
			if( cs != null ){
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				// 高さで割り切れない場合は、プラス１する
				if( ( iDistanceHeadToCutter % cs.getHeight() ) != 0 ){
					iminPaperCut++;
				}
				// 行間がフォントの高さより小さい場合だけ利用する。
				if( iLineSpacing < cs.getHeight()){
					iRecLinesToPaperCut = iminPaperCut;
				}
			}
		}
		((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
	}

	/**
	 * SidewaysMaxChars値の再計算
	 */
	protected void updateSidewaysMaxChars(
		int iStationIndex
	) {

		int iSidewaysMaxChars = 0;

		//文字幅の取得(ドット)
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();

		iSidewaysMaxChars =
				getMaxPageHeight(iStationIndex, false)/iCharWidth;

		//90度回転サポートなし
		if( false == getCapLeft90(iStationIndex)
		  ){
			// This zero can still be overwritten below when Right90 is supported and the slip
			// rotate-font type is set.
			iSidewaysMaxChars = 0;
		}
		// 回転フォントが対象となる場合の処理(XML指定内容を確認する。)
		// 90度、270度いずれかのサポートあり、かつスリップステーションのみ対象、かつ
		// 文字タイプのパターン
		if( ( getCapLeft90( iStationIndex )
				   || getCapRight90( iStationIndex ))
				 && (iStationIndex == 1 || iStationIndex == 3)
				 && m_bIsSlipRotateFontType == true
		  ){
			int unit = 1;
			if( m_iSlipRotateFontType == 1 ){
				// フォントA0(1に該当する箇所)の場合は計算が変わる。
				iCharWidth = m_objCapStruct.getFontInfo( 1, iStationIndex ).getWidth();
				// Type 1 uses font 1's width and doubles the page height. For example, height 600
				// and width 24 give 25 with unit 1, and 50 with unit 2.
				unit = 2;
			}
			else{
				// フォント01(0に該当する場合)、または上記以外の場合
				iCharWidth = m_objCapStruct.getFontInfo( 0, iStationIndex ).getWidth();
			}
			iSidewaysMaxChars = ( getMaxPageHeight(iStationIndex, false) * unit ) / iCharWidth;
		}

		/* SidewaysMaxCharsプロパティ値の更新 */
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
	}

	/**
	 * SidewaysMaxLines値の再計算
	 */
	protected void updateSidewaysMaxLines(
		int iStationIndex
	) {

		int iBaseLineSpace = 0;				//基準となる行間のドット数
		int	iSidewaysMaxLines = 0;			//計算した結果
		int iCharHeight = 0;				//文字の高さ（ドット単位）
		int iLineWidth = 0;					//用紙幅
		int iBaseLineDot = 0;				//基準行の高さ（ドット単位）

		//行間の取得(ドット)
		iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

		//LineWidthの取得(ドット)
		iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		//文字の高さ(ドット)の取得
		iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();

		//基準行の文字高さ(ドット)の取得
		iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);

		//行間チェック
		if(iBaseLineSpace < iCharHeight) {
			// The spacing is raised to the character height so no line is counted as shorter than
			// a character.
			iBaseLineSpace = iCharHeight;
		}

		//実際の計算(あまりは1行と計算)
		if(0 != ((iLineWidth-iBaseLineDot) % iBaseLineSpace)) {
			// This rounds up. For example, LineWidth 576, base line 24 and spacing 30 give 552/30
			// = 18 remainder 12, so 19 lines.
			iSidewaysMaxLines = ((iLineWidth-iBaseLineDot)/iBaseLineSpace)+1;
		}
		else {
			iSidewaysMaxLines = (iLineWidth-iBaseLineDot)/iBaseLineSpace;
		}

		/* 90度回転サポートなし */
		if(false == getCapLeft90(iStationIndex)) {
			// Without Left90 the computed value is discarded and 0 is stored.
			iSidewaysMaxLines = 0;		//0:不明
		}

		/* SidewaysMaxLinesプロパティ値の更新 */
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
	}

	/**
	 * 内部文字コード取得
	 * @param iCharacterSet
	 * @return 内部文字コード(未登録の場合は-1)
	 */
	protected int getInternalCharConst(
		int iCharacterSet
	) {
		int iInternalConst = -1;

		if(null != m_objInternalCharList) {
			// Returns the mapped value, or -1 when the map is null or the character set is not
			// registered.
			if(true == m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet));
				return objValue;
			}
		}

		return iInternalConst;
	}

	/**
	 * 内部文字コード追加
	 * @param iCharacterSet
	 * @param iInternalConst
	 */
	protected void addInternalCharList(
		int iCharacterSet,
		int iInternalConst
	) {
		if(null == m_objInternalCharList) {
			// The map is created on first add.
			m_objInternalCharList = new HashMap(0);
		}

		// The first mapping registered for a character set wins, and later adds for the same key
		// are ignored. Entries a subclass adds before setInternalCharList therefore take
		// precedence.
		if(false == m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
			m_objInternalCharList.put(new Integer(iCharacterSet),
									  new Integer(iInternalConst));
		}
	}

	/**
	 * 内部文字コードセット
	 *
	 */
	protected void setInternalCharList() {

		//	863:Canada-French CP863
		//	865:Nordic CP865
		//	932:Japanese Shift-JIS
		//	936:Simplified Chinese GBK
		//	949:Korean
		addInternalCharList(863, 1);
		addInternalCharList(865, 9);
		addInternalCharList(932, 8);
		addInternalCharList(936, 15);
		addInternalCharList(949, 13);
	}

	/**
	 * 内部文字コード破棄
	 *
	 */
	protected void clearInternalCharList() {
		if(null != m_objInternalCharList) {
			// The map is dropped, so lookups return -1 until entries are added again.
			m_objInternalCharList.clear();
			m_objInternalCharList = null;
		}
	}

	/**
	 * ファームウェア更新用：初期化処理
	 * @throws JposException
	 */
	protected void initializeFirmware() throws JposException {
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();

		// Firmware structures are built only when version compare or update is supported. The log
		// structure is built first, then the port and interface structure, then the firmware
		// instance.
		if(	(bCapCompareFirmwareVersion == true)
		||	(bCapUpdateFirmware == true) ) {

			//ログファイル構造体作成ロジック
			if(m_bXmlFirmRecordLog) {
				createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
			}

			//インターフェース構造体作成(ポート設定,このインスタンス,このインスタンス,すべてのステータスを取得するモード設定,ダウンロードイベント範囲)
			createFirmwareInitStruct(m_objPort.getPortInitStruct(),
									 this,
									 this,
									 m_bXmlFirmNotifyAllProgressEvents,
									 m_iXmlFirmProgressRange);

			//オブジェクト生成(ファームウェアクラス名,ファームウェアクラスのアセンブリ名)
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	}

	/**
	 * ファームウェア更新用：後処理
	 */
	protected void deleteFirmware() {
		finalizeFirmwareInstance();
	}

	/**
	 * Firmwareクラス用通知インターフェース実装
	 * ファームウェア処理開始時にポートを切断する
	 * @throws JposException
	 */
	@Override
	public void processStartOfFirm() throws JposException {

		//ここで強制切断
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
		// Locking the port object makes the open-counter check and the close one step against
		// other code that also synchronizes on this port. A second service cannot open it between
		// the check and the close.
		synchronized(m_objPort) {

			// An open counter above 1 means another user shares this port, so firmware processing
			// is refused rather than closing it under them. The "out" trace is written before the
			// throw so every "in" trace has a matching "out".
			if(m_objPort.getOpenCounter() > 1) {
				TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
				//同じポートを他でも使用中
				throw new JposException(JposConst.JPOS_E_ILLEGAL
										, 1005
										, "The same communication port is using another.");
			}

			// The device-data flag is cleared before the port is closed.
			setGetDeviceDataFlag(false);
			try {
				m_objPort.closePort(this);
			} catch (CommControlException ex1) {
				//スルー
			}

		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

		//ファーム更新処理用をここで設定する
		m_bFirstInitializeFirmwareRecovery = true;

		//ステータス同期のためフラグ設定
		m_objConfirmState.startFirmwareProcess();

		//ファームウェア更新開始を通知する
		m_objConfirmState.startFirmwareUpdate();
	}

	 /**  
    * {@inheritDoc}   
    */
	public void processEndOfFirm() throws JposException {

		// Initialize recovery
		m_objConfirmState.endFirmwareUpdate();

		// Opening port
		TraceWriter.println(
				"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
				" - in", 2);
		// The port is opened only when nobody holds it open. Locking on the port keeps the counter
		// check and the open together.
		synchronized (m_objPort) {
			if (m_objPort.getOpenCounter() == 0) {
				try {
					m_objPort.openPort(this);
				} catch ( CommControlException ex ) {
					// The "out" trace is written before throwing, so every "in" trace has a
					// matching "out".
					TraceWriter.println(
							"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
							" - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE,
							0,
							"The error occurred during recovery of firmware processing.",
							ex);
				}
			}
		}
		TraceWriter.println(
				"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
				" - out", 2);

		// データ取得フラグの設定
		setGetDeviceDataFlag(true);

		// The error processing at the time of post firmware recovery processing
		if (m_bFirstInitializeFirmwareRecovery) {
			try {
				m_objConfirmState.endFirmwareProcess();

				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - in", 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - out", 2);
				m_bFirstInitializeFirmwareRecovery = false;
			} catch (JposException ex) {
				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - out", 2);

				// A more specific state error is preferred over the initialization failure. Codes
				// -2 and 2004 are let through so that the ASB check below can run.
				try {
					m_objConfirmState.confirmCondition(
							-1);
				} catch (IllegalParameterException ex1) {
					initializeErrorFromFirmwareRecover();
					throw new JposException(
							-1,
							ex1.getMessage(),
							ex1);
				} catch (PrinterStateException ex1) {
					if (ex1.getErrorCode() != -2 &&
							ex1.getErrorCode() != 2004) {

						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(ex1,false);
					}
				}

				int iLastASB = m_objPrinterInit.getLastASB();
				// Integer.MIN_VALUE means no ASB was received, so the ASB check is skipped.
				if (iLastASB != Integer.MIN_VALUE) {
					try {
						m_objConfirmState.checkDetailsOfASB(
								iLastASB,
								-1);
					} catch (PrinterStateException ex1) {
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(ex1,false);
					}
				}

				// The original initialization exception is rethrown only when neither state check
				// produced its own error.
				initializeErrorFromFirmwareRecover();
				throw ex;
			}
		}
	}

	/**
	 * The power event is raised while the state is marked as in firmware processing. The
	 * first-recovery flag is cleared so that initialization is not tried again.
	 */
	protected void initializeErrorFromFirmwareRecover() {

		m_objConfirmState.startFirmwareProcess();
		m_bFirstInitializeFirmwareRecovery = false;

		m_objResponseAnalyzer.firePowerEvent(this);
		m_objConfirmState.endFirmwareProcess();
	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProgressEventOccurred(FirmProgressEvent objEvent) {

		int    iStatus            = 0;
		int iNotifyEventType = 0;

		JposEvent              objNotifyEventType = null;

		iStatus            = objEvent.getProgress();
		// Progress and end results are both queued as status update events of type 3, with the raw
		// value as the status.
		iNotifyEventType = 3;
		objNotifyEventType =
			new StatusUpdateEvent(
					getEventSource(),
					iStatus);

		queueEvent(iNotifyEventType, objNotifyEventType);

	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {

		int    iStatus            = 0;
		int iNotifyEventType = 0;

		JposEvent              objNotifyEventType = null;

		iStatus            = objEvent.getResult();
		iNotifyEventType = 3;
		objNotifyEventType =
			new StatusUpdateEvent(
					getEventSource(),
					iStatus);

		queueEvent(iNotifyEventType, objNotifyEventType);
	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
	}

	/**
	 * Checking the condition of the device. <br>
	 *
	 * @throws JposException
	 *           Signal generated if the device is not ready
	 */
	public void checkDeviceCondition() throws JposException {

		try {

			// When offline commands are enabled, the two-argument overload is used.
			if(m_bOfflineCommandExecute){
				m_objConfirmState.confirmCondition(-1,true);
			}else{
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException(
					-1,
					"checkDeviceCondition",
					ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		// Device condition errors are reported before the busy state check.
		if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
			throw new JposException(
					JposConst.JPOS_E_BUSY,
					"Under asynchronous output.");
		}
	}

	protected void initializeUnicodeControl() {
		// The instance is created before initialization, so the field stays non-null even when
		// initialization fails. deleteUnicodeControl needs this method to have run first.
		m_objUnicodeCharacterControl = new UnicodeCharacterControl();
		try {
			m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
		} catch (IllegalParameterException e) {
			/* Without a valid setting, Unicode control is silently left disabled */
		}
	}

	protected void deleteUnicodeControl() {
		m_objUnicodeCharacterControl.deleteInstance();
		m_objUnicodeCharacterControl = null;
	}

	/**
	 * It is for judging whether it is in an initialization state.
	 */
	protected void checkInitialized() throws JposException {
		// When not initialized, this throws only if the last ASB is nonzero. An ASB of 0 lets the
		// call pass. An ASB-derived state error wins over the generic "not initialized" error.
		if ((m_bInitialized == false) || (m_objPort.isPHInitialized() == false)) {
			int iLastASB = m_objPrinterInit.getLastASB();
			if (iLastASB != 0) {
				try{
					m_objConfirmState.checkDetailsOfASB(iLastASB, -1);
				} catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
			}
		}
	}

	 /**  
    * {@inheritDoc}   
    */
	public String getConnectedPortName() throws JposException {

		try {
			return m_objPort.getConnectedPortName();
		} catch (CommControlException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	protected void ringBuzzerWithTime(int[] aiData) throws JposException {

		int     iTime;
		byte[]     abyRingBuzzer = null;

		if(m_bSupportBuzzer == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003,
			"Function is not supported.");
		}

		// The data must be exactly one non-negative element. A null array, an empty one or a
		// longer one is rejected.
		if(aiData != null && aiData.length == 1){
			if(aiData[0] < 0){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
			}
		}else{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
		}

		iTime = aiData[0];
		// The value is clamped so that half of it fits in one unsigned byte: 510 / 2 = 255. For
		// example, 300 sends 150 and waits 300 ms. An odd 301 also sends 150, and anything above
		// 510 waits 510 ms.
		if(iTime > 510){
			iTime = 510;
		}
		iTime = iTime/2;

		abyRingBuzzer = new byte[]{0x1B,'p',1,(byte)iTime,(byte)iTime};
		try {
			m_objConfirmState.setBuzzer(true);
			sendOutputCommand(
					m_objPrinterSetting.getStation(),
					abyRingBuzzer,
					2,
					true, false);
			Thread.sleep(iTime * 2);
		} catch (JposException ex) {
			throw ex;
		} catch (InterruptedException ex) {
		} finally {
			// The buzzer flag is always cleared, even if the send fails or the sleep is
			// interrupted. The interruption itself is swallowed.
			m_objConfirmState.setBuzzer(false);
		}
	}

	protected void resetDefaultStation() {

		// Station preference is 0, then 2, then 1. It falls back to 0 when none is present.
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

	protected void clearAllPrinterLocks() {
	}

	protected void initializeCommonPropertiesByExtentionFont(){
	}

	protected void initializePropertiesByExtentionFont() {
	}

	protected void setBitmapPrintingType(int iPrintingType) throws JposException {

		// Only types 0 and 1 are accepted. Any other value leaves m_iGradationType unchanged.
		switch(iPrintingType){
		case 0:
		case 1:
			m_iGradationType = iPrintingType;
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 2nd parameter is illegal.");
		}
	}

	protected void soundMeldy(int[] aiData,Object object) throws JposException{

		// aiData must hold at least one element. It is read before the support check.
		int iPattern = aiData[0];
		int                    iCount;
		String strTemp;
		byte[]            abyCommand           = null;
		int[]               iaParam              = new int[2];
		int iStationIndex      = 0;
		int iMelodyPattern     = 0;
		long                   lMargin              = 0;
		long                   lTimeout             = 0;
		OutputDataStruct       objPacket            = null;
		BasePrinterSetting     objPrinterSetting    = null;
		BasePrinterSetting     objEndSetting        = null;
		boolean                blAsync              = false;

		if (m_iMelodyParameter == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
			"Function is not supported.");
		}

		// The search only proves the pattern is listed. The check inside throws once the last row
		// has been passed without a match. Column 0 of each row is the pattern number.
		for (int iIndex = 0; iIndex < m_iMelodyParameter.length && m_iMelodyParameter[iIndex][0] != iPattern; iIndex++) {
			if (iIndex == m_iMelodyParameter.length - 1) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
				"The 2nd parameter is illegal.");
			}
		}
		if (object instanceof String) {
			strTemp = (String)object;
		} else {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
			"The 3rd parameter is illegal.");
		}
		iaParam    = melodyParameterAnalyze(strTemp);
		iMelodyPattern = 0;

		for (iCount = 0; iCount < m_iMelodyParameter.length; iCount++) {
			if (m_iMelodyParameter[iCount][0] == iPattern) {
				iMelodyPattern = m_iMelodyParameter[iCount][1];
				// The timeout is the repeat count times column 2, in milliseconds, plus a margin
				// of 10% but never less than 1000. For example, 3 repeats of 2000 gives 6000 +
				// 1000 = 7000, and 100 repeats of 2000 gives 200000 + 20000 = 220000.
				lTimeout       = (iaParam[0] * m_iMelodyParameter[iCount][2]);
				lMargin        = lTimeout / 10;
				if (lMargin < 1000) {
					lMargin = 1000;
				}
				lTimeout += lMargin;
				break;
			}
		}

		// Melody commands always use station index 0.
		abyCommand = m_aobjCommandSetter[iStationIndex].getSoundMelodyCommand(
				iMelodyPattern,
				iaParam[0],iaParam[1]);

		// The async check comes after parameter validation, so parameter errors are reported
		// first.
		blAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();
		if (blAsync) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1005,
			"Under asynchronous output.");
		}

		objPacket = new OutputDataStruct();

		objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting starts as a copy of the current station setting.
		objEndSetting     = (BasePrinterSetting)objPrinterSetting.clone();

		objPacket.setDataInformation(
				abyCommand,
				objPrinterSetting,
				objEndSetting,
				true);

		// The stop flag is cleared before sending, so a stop left over from an earlier melody
		// cannot end this wait at once.
		m_bMelodyStop = false;
		sendOutputData(
				objPacket,
				1,
				false,
				true,
				false);

		waitMelodyStopEvent(lTimeout);

		try {
			m_objConfirmState.confirmCondition(
					-1);
		} catch (IllegalParameterException ex) {
			throw new JposException(
					-1,
					"checkDeviceCondition",
					ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
	}

	protected int[] melodyParameterAnalyze(String strParam) throws JposException{

		String[]  astrParam;
		int[] aiParam = null;

		int iCount = 0;

		astrParam = strParam.split(",");
		if(astrParam.length != 2){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 3rd parameter is illegal.");
		}

		// The first split has already ensured exactly two fields. Because split drops trailing
		// empty strings, "5," yields one field and is rejected.
		astrParam = strParam.split(",",2);
		aiParam = new int[astrParam.length];

		for(iCount = 0;iCount < aiParam.length;iCount++){
			try{
				// parseInt does not trim, so " 5" is rejected as illegal.
				aiParam[iCount] = Integer.parseInt(astrParam[iCount]);
			}catch(NumberFormatException ex){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 3rd parameter is illegal.",ex);
			}
		}

		if(aiParam[0] < 1 || aiParam[0] > 255){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 3rd parameter is illegal.");
		}

		if(aiParam[1] < 100 || aiParam[1] > 60000){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"The 3rd parameter is illegal.");
		}

		// The interval is rounded down to a multiple of 100, so 250 becomes 200. The range check
		// runs first, so the result is never below 100.
		if((aiParam[1] % 100) != 0){
			aiParam[1] -= (aiParam[1] % 100);
		}

		return aiParam;
	}

	protected void waitMelodyStopEvent(long lTimeout) throws JposException{

		long  lStartTime    = System.currentTimeMillis();
		long  lElapseTime   = 0L;
		int   iCurretStatusOfPowerStatus = 0;
		// This lock is local and nothing notifies it, so wait(50) only acts as a 50 ms pause
		// between polls of the volatile stop flag.
		Object objWaitMelody = new Object();

		synchronized (objWaitMelody) {
			while (true) {

				if (m_bMelodyStop) {
					break;
				}

				if (lStartTime + lTimeout <= System.currentTimeMillis()) {
					throw new JposException(
							JposConst.JPOS_E_FAILURE,
							1007,
					"Could not complete processing within the specified period.");
				}

				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					// Only these two offline codes abort the wait. Any other offline state is
					// ignored and polling goes on until the stop flag or the timeout.
					if (ex.getErrorCode() == 2002) {
						throw m_objUPOSExceptionCreator.createJposException(ex, true);
					} else if (ex.getErrorCode() == 5010) {
						throw m_objUPOSExceptionCreator.createJposException(111,
								5009,  "The printer power was restored.", null);
					}
				}

				try {
					objWaitMelody.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}

		lStartTime  = System.currentTimeMillis();
		lElapseTime = 0;

		// Recheck of status (re-inquiry about power supply status, etc.)
		waitStatusConfirmation_Status:
			while (true) {

				// This is preset to 2000, so a failed power status query never counts as 2001 and
				// the loop goes on to the condition check.
				iCurretStatusOfPowerStatus = 2000;

				try {
					iCurretStatusOfPowerStatus = CommHelper.getPowerStatus(
							m_objPort.getPowerStatus(),
							m_objPort.getCapPowerStatus(),
							m_objPortInitStruct);
				} catch (CommControlException ex) {
				}

				if (iCurretStatusOfPowerStatus == JposConst.JPOS_PS_ONLINE) {
					break waitStatusConfirmation_Status;
				}

				try {
					m_objConfirmState.confirmCondition(-1);
					break waitStatusConfirmation_Status;
				} catch (IllegalParameterException ex) {
					break waitStatusConfirmation_Status;
				} catch (PrinterStateException ex) {
					// Only these error codes keep the recheck going
					if (ex.getErrorCode() != 0 && ex.getErrorCode() != 2004) {
						break waitStatusConfirmation_Status;
					}
				}

				// Wait about 50ms before rechecking, for about 500ms in total
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				lElapseTime = System.currentTimeMillis() - lStartTime;
				// The loop ends after about 500 ms of rechecks, or at once if the clock moves
				// backwards and the elapsed time turns negative.
				if (!(lElapseTime >= 0 && lElapseTime <= 500)) {
					break waitStatusConfirmation_Status;
				}
			}
	}

	protected String getDeviceInfoFileName() {

		int    iLanguageType = 1;
		String strDeviceInfoFileName = null;

		if(m_objPrinterInit != null){
			// The language comes from the device setting once initialization exists, and otherwise
			// from the XML two-byte setting. For example, language 2 yields
			// "<PhysicalPrinterName>_jpn.txt".
			iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		}else{
			switch(m_iXmlTwoByteCharacter){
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

		try {
			strDeviceInfoFileName = m_objEntry.getStringValue("PhysicalPrinterName");
		} catch (Exception e) {
		}

		switch (iLanguageType) {
		case 1:
			strDeviceInfoFileName += "_ank";
			break;
		case 2:
			strDeviceInfoFileName += "_jpn";
			break;
		case 4:
			strDeviceInfoFileName += "_tc";
			break;
		case 8:
		case 16:
			strDeviceInfoFileName += "_sc";
			break;
		default:
			strDeviceInfoFileName += "_ank";
			break;
		}

		strDeviceInfoFileName += ".txt";

		return strDeviceInfoFileName;
	}

	protected void setSlipRotateFontType(int iFontType) throws JposException {

		int iStationIndex = 1;

		if(m_bIsSlipRotateFontType == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003,
			"Function is not supported.");
		}

		// The font type cannot change while slip rotation printing is active.
		if(m_aobjRotatePrint[1] != null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1005,
			"Under rotation printing.");
		}

		// The slip station is index 1 unless a slip selection is set.
		if(m_objPrinterSetting.getSlipSelection() != -1){
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}

		// The width is set before the font type is stored, so an illegal type leaves both
		// unchanged. Type 0 gives width 6 and type 1 gives width 9.
		switch(iFontType){
		case 0:
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
			break;
		case 1:
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
			"The 2nd parameter is illegal.");
		}

		m_iSlipRotateFontType = iFontType;
		// The sideways maximum character count depends on the width just set.
		updateSidewaysMaxChars(iStationIndex);
	}

	public void setBarCodeSymbology(int iSymbology){
		m_iBarCodeSymbology = iSymbology;
	}

	protected int getBarCodeType(int iSymbology) {

		int iType = 0;

		// A value whose upper 16 bits are 201 maps to type 4 before the switch, so (201 << 16) | n
		// never reaches case 201. Unlisted values give 99.
		if ((iSymbology >> 16) == 201) {
			iType = 4;
			return iType;
		}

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
				iType = 1;
				break;
			case 123:
				iType = 1;
				break;

			case 131:
			case 132:
			case 506:
			case 507:
				iType = 1;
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

			// unknown
			default:
				iType = 99;
				break;
		}

		return iType;
	}

	 /**  
    * {@inheritDoc}   
    */
	public void cancelError() {
		// The flag is volatile because it is set and read on different threads.
		m_bClearError = true;
	}

	protected boolean checkNVBMPImageNumber(int iBMPNumber){

		boolean bRet = false;

		if(m_bXmlUsedNVRAM == false)return bRet;

		if (m_aiXMLRelationKeycodeBitmapNumber == null ||
				m_aiXMLRelationKeycodeBitmapNumber.length == 0) {

			return false;
		}

		// The array holds records of 5 ints, and the first int of each record is the bitmap
		// number.
		for(int iCount=0;iCount < m_aiXMLRelationKeycodeBitmapNumber.length;iCount+=5){
			if(m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber){
				return true;
			}
		}

		return bRet;
	}

	protected int getNVImageIndex(int iBMPNumber){

		int iRet = -1;

		if(m_bXmlUsedNVRAM == false)return iRet;

		if (m_aiXMLRelationKeycodeBitmapNumber == null ||
				m_aiXMLRelationKeycodeBitmapNumber.length == 0) {

			return iRet;
		}

		for(int iCount=0;iCount < m_aiXMLRelationKeycodeBitmapNumber.length;iCount+=5){
			if(m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber){
				// This returns the array offset of the record, not the record number. For example,
				// the third record gives 10. It returns -1 when NVRAM is unused or there is no
				// match.
				return iCount;
			}
		}

		return iRet;
	}

	 /**  
    * {@inheritDoc}   
    */
	public int getCapRecRuledLine() throws JposException {

		checkOpen();

		return getCapRuledLine(0);
	}

	 /**  
    * {@inheritDoc}   
    */
	public int getCapSlpRuledLine() throws JposException {

		checkOpen();

		// The slip capability is reported for the currently selected slip station.
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

		return getCapRuledLine(iSlipSelection);
	}

	protected int getCapRuledLine(int iStationIndex) {

		int iResult = ((PrinterCommonProperties)m_objProperties).getCapStnRuledLine(iStationIndex);

		// A station that is not present always reports 0, whatever capability is stored.
		if(((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex) == false){
			iResult = 0;
		}

		return iResult;
	}

	 /**  
    * {@inheritDoc}   
    */
	public void drawRuledLine(int iStation, String strPositionList,int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor)throws JposException {

		checkOpenClaimEnable();
		// The station is validated first, and an invalid station throws here. Station 1 is then
		// rejected as illegal, and every other station gets "no function". This method never
		// returns normally.
		getStationIndex(iStation);

		if(iStation == POSPrinterConst.PTR_S_JOURNAL){
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
			"\"station\" parameter is illegal.");
		}

		throw new JposException(JposConst.JPOS_E_ILLEGAL,
				1003,
		"There is no function.");
	}
}
