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

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;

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


}
