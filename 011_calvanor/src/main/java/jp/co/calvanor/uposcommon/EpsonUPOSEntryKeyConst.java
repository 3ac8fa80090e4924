package jp.co.calvanor.uposcommon;

/**
 * EPSON OPOS-ADP Entry Keys defines.
 */
public interface EpsonUPOSEntryKeyConst {
    //
    // OPOSCommon keys
    //
    /** OPOSCommon config file name */
    public static final String EPSON_UPOS_CONFIG_FILE = "ConfigurationFile";
    /** Physical device name */
    public static final String EPSON_UPOS_DEVICE_NAME = "PhysicalDevice";
    /** Device description. */
    public static final String EPSON_UPOS_DEVICE_DESCRIPTION = "DeviceDesc";
    /** Device category of the device. */
    public static final String EPSON_UPOS_DEVICE_CATEGORY = "deviceCategory";
    /** Version of the UnifiedPOS standard that this entry supports */
    public static final String EPSON_UPOS_VERSION = "jposVersion";
    /** Specify to support the statistics. */
    public static final String EPSON_UPOS_SUPPORT_STATS = "SupportStatistics";
    /** Specify to support the FirmwareDownload. */
    public static final String EPSON_UPOS_SUPPORT_FIRMWARE = "SupportFirmware";
    /** Report firmware progress range. */
    public static final String EPSON_UPOS_FIRM_PROGRESS_RANGE = "FirmProgressRange";
    /** Record firmware update log. */
    public static final String EPSON_UPOS_FIRM_RECORD_LOG = "FirmRecordLog";
    /** Notify all firmware progress events. */
    public static final String EPSON_UPOS_FIRM_NOTIFY_ALL_PROGRESS_EVENTS = "FirmNotifyAllProgressEvents";
    /** Firmware log file name */
    public static final String EPSON_UPOS_FIRM_LOG_FILE_NAME = "FirmLogFileName";
    /** Firmware log file size */
    public static final String EPSON_UPOS_FIRM_LOG_FILE_SIZE = "FirmLogFileSize";
    // Printer
    /** Physical printer name */
    public static final String EPSON_UPOS_PRN_PHYSICAL_PRINTER = "PhysicalPrinterName";
    /** Initialize() response timeout */
    public static final String EPSON_UPOS_PRN_COMMON_INIT_RES_TIMEOUT = "InitializeResponseTimeout";
    /** Printer device Initialize() process time */
    public static final String EPSON_UPOS_PRN_COMMON_INIT_THREAD_TIME = "InitializeThreadTime";
    /** Printer memory switch */
    public static final String EPSON_UPOS_PRN_COMMON_MEMORY_SWITCH = "MemorySwitch";
    /** SLP clamp time */
    public static final String EPSON_UPOS_PRN_COMMON_SLP_CLAMP_TIME = "DefaultSlpClampTime";
    /** Compatible device */
    public static final String EPSON_UPOS_PRN_COMMON_COMPATIBLE_DEVICE = "CompatibleDevice";
    /** Offline execution device */
    public static final String EPSON_UPOS_PRN_COMMON_OFFLINE_EXECUTION_DEVICE = "OfflineExecutionDevice";
    /** Offline execution initialize setting */
    public static final String EPSON_UPOS_PRN_COMMON_OFFLINE_EXECUTION_INIT_SETTING = "OfflineExecutionInitializeSetting";
    /** Display maximum image size */
    public static final String EPSON_UPOS_PRN_COMMON_DISPLAY_MAX_IMAGE_SIZE = "DisplayMaxImageSize";
    /** printer output error option */
    public static final String EPSON_UPOS_PRN_OUTPUT_ERROR = "OutputErrorOption";
    /** specify type of notification of the end of output. */
    public static final String EPSON_UPOS_PRN_COMPLETE_TYPE = "OutputCompleteType";
    /** Printer asynchronous processing size */
    public static final String EPSON_UPOS_PRN_ASYNC_PROCESS_SIZE = "AsyncProcessingSize";
    /** two-byte character print mode */
    public static final String EPSON_UPOS_PRN_TWO_BYTES_CHAR = "TwoByteCharacter";
    /** paper size */
    public static final String EPSON_UPOS_PRN_REC_PAPER_SIZE = "RecPaperSize";
    /** 2 color print mode */
    public static final String EPSON_UPOS_PRN_TWO_COLOR = "TwoColor";
    /** available free space of NVRAM */
    public static final String EPSON_UPOS_PRN_USED_NVRAM = "UsedNVRAM";
    /** NVRAM access control level */
    public static final String EPSON_UPOS_PRN_NVRAM_LEVEL = "NVRAMControlLevel";
    /** U375 compatibility */
    public static final String EPSON_UPOS_PRN_U375_COMPATIBLE = "U375Compatible";
    /** Reverse ejecting side of a physical device  */
    public static final String EPSON_UPOS_PRN_SLIP_EJECT_SIDE = "SlpReverseEject";
    /** Specify columns of receipt printing character */
    public static final String EPSON_UPOS_PRN_REC_COLUMNS = "RecMoreColumns";
    /** Specify columns of slip printing character */
    public static final String EPSON_UPOS_PRN_SLP_COLUMNS = "SlpMoreColumns";
    /** Page mode extended option */
    public static final String EPSON_UPOS_PRN_PAGEMODE_EXT = "PageModeExt";
    /** Automatically turning printer off */
    public static final String EPSON_UPOS_PRN_AUTO_POWER_OFF = "AutoPowerOff";
    /** Printer transmit timeout */
    public static final String EPSON_UPOS_PRN_TRANSMIT_TIMEOUT = "PrinterTransmitTimeout";
    /** DirectIO event timeout */
    public static final String EPSON_UPOS_PRN_DIRECTIO_EVENT_TIMEOUT = "DirectIOEventTimeout";
    /** Near end detection sensor position */
    public static final String EPSON_UPOS_PRN_REC_NEAREND_SENSOR = "RecNearEndSensor";
    /** Specify to support the custom1 color. */
    public static final String EPSON_UPOS_PRN_CUSTOM1_COLOR = "Custom1Color";
    /** Enable halftone printing */
    public static final String EPSON_UPOS_PRN_HALF_TONE = "Halftone";
    /** Stamp print */
    public static final String EPSON_UPOS_PRN_STAMP = "Stamp";
    /** currently use international character table */
    public static final String EPSON_UPOS_INTER_CHARACTER = "UsedInterCharacterSet";
    /** presence of the cutter */
    public static final String EPSON_UPOS_PRN_PRESENT_CUTTER = "Cutter";
    /** presence of the peeler */
    public static final String EPSON_UPOS_PRN_PRESENT_PEELER = "Peeler";
    /** currently use peeler */
    public static final String EPSON_UPOS_PRN_USED_PEELER = "UsedPeeler";
    /** paper type for receipt */
    public static final String EPSON_UPOS_PRN_REC_PAPER_TYPE = "RecPaperType";
    /** SLP clamp time */
    public static final String EPSON_UPOS_PRN_SLP_CLAMP_TIME = "POSPrinterSlpClampTime";
    /** Kanji two-way printing */
    public static final String EPSON_UPOS_PRN_KANJI_TWOWAYS_PRINT = "KanjiTwoWaysPrint";
    /** Buzzer support/non support */
    public static final String EPSON_UPOS_PRN_SUPPORT_BUZZER = "SupportBuzzer";
    /** default minimum width of the bar code of journal */
    public static final String EPSON_UPOS_PRN_JRN_BARCODE_MIN_MODULE = "JrnBarcodeMinimumModuleElement";
    /** default minimum width of the bar code of receipt */
    public static final String EPSON_UPOS_PRN_REC_BARCODE_MIN_MODULE = "RecBarcodeMinimumModuleElement";
    /** default minimum width of the bar code of slip */
    public static final String EPSON_UPOS_PRN_SLP_BARCODE_MIN_MODULE = "SlpBarcodeMinimumModuleElement";
    /** Characters per line of receipt printing */
    public static final String EPSON_UPOS_PRN_REC_CHARACTERS_PER_LINE = "RecCharactersPerLine";
    /** Characters per line of slip printing */
    public static final String EPSON_UPOS_PRN_SLIP_CHARACTERS_PER_LINE = "SlipCharactersPerLine";
    /** Line spacing of receipt printing */
    public static final String EPSON_UPOS_PRN_REC_LINE_SPACING = "RecLineSpacing";
    /** Line spacing of slip printing */
    public static final String EPSON_UPOS_PRN_SLIP_LINE_SPACING = "SlipLineSpacing";
    /** Default code page */
    public static final String EPSON_UPOS_PRN_DEFAULT_CODEPAGE = "DefaultCodePage";
    /** Number of high-functionality fonts */
    public static final String EPSON_UPOS_PRN_EXFONT_COUNT = "ExFontCount";
    /** High-functionality font width dot */
    public static final String EPSON_UPOS_PRN_EXFONT_WIDTH = "ExFontWidth";
    /** High-functionality font height dot */
    public static final String EPSON_UPOS_PRN_EXFONT_HEIGHT = "ExFontHeight";
    /** High-functionality font baseline dot */
    public static final String EPSON_UPOS_PRN_EXFONT_BASELINE = "ExFontBaseLine";
    /** High-functionality font line feed */
    public static final String EPSON_UPOS_PRN_EXFONT_LINEFEED = "ExLineFeed";
    /** High-functionality font registered */
    public static final String EPSON_UPOS_PRN_EXFONT_REGISTERD = "ExRegistered";
    /** High-functionality font code set */
    public static final String EPSON_UPOS_PRN_EXFONT_CODEPAGE = "ExCodePage";
    /** High-functionality available print font station */
    public static final String EPSON_UPOS_PRN_EXFONT_STATION = "ExStation";
    /** Gradation printing method */
    public static final String EPSON_UPOS_PRN_GRADATION_METHOD = "GradationMethod";
    /** endorsed text font type */
    public static final String EPSON_UPOS_PRN_ENDORSE_FONT_MODE = "EndorseFontMode";
    /** characters of each line of endorsed text printing */
    public static final String EPSON_UPOS_PRN_ENDORSE_CHARACTERS_PER_LINE = "EndorseCharactersPerLine";
    /** Line spacing of endorsed text printing */
    public static final String EPSON_UPOS_PRN_ENDORSE_LINE_SPACING = "EndorseLineSpacing";
    /** Using virtual COM port in the USB interface device */
    public static final String EPSON_UPOS_PRN_USB_SERIAL_COMPATIBLE = "Upos.USB_Serial";
    /** select paper type for slip */
    public static final String EPSON_UPOS_PRN_SELECT_SLIP_PAPER_TYPE = "SlipPaperType";
    /** Matching Unicode code page default value */
    public static final String EPSON_UPOS_PRN_ICS_MATCHING_UNICODE_MODULE = "DefaultICSMatchingUnicodeModule";
    /** Compact printing of CODE128 */
    public static final String EPSON_UPOS_PRN_CODE128_COMPACT_PRINT = "Code128CompactPrint";
    /** High quality image printing */
    public static final String EPSON_UPOS_PRN_HIGH_QUALITY_IMAGE_PRINT = "HighQualityImagePrint";
    /** Relation between key code and bitmap number */
    public static final String EPSON_UPOS_PRN_RELATION_KEYCODE_BITMAP_NUMBER = "RelationKeycodeBitmapNumber";
    /** Error correction level of Aztec code */
    public static final String EPSON_UPOS_PRN_AZTEC_ERROR_CORRECTION = "AztecErrorCorrection";
    /** Aztec code compact mode */
    public static final String EPSON_UPOS_PRN_AZTEC_COMPACT_MODE = "AztecCompactMode";
    /** Printer battery mode */
    public static final String EPSON_UPOS_PRN_BATTERY_MODE = "BatteryMode";
    /** Larger barcode module size */
    public static final String EPSON_UPOS_PRN_LARGER_MODULESIZE = "BarcodeLargerModuleSize";
    /** Name of Arabic support class */
    public static final String EPSON_UPOS_ARABIC_CLASS = "ArabicClassName";
    /** Arabic support class assemblies */
    public static final String EPSON_UPOS_ARABIC_CLASS_ASSEM = "ArabicAssemblyName";
    /** Change the GS1-128 of GS to a specified character */
    public static final String EPSON_UPOS_PRN_GS1128_GSREPLACE = "GS1-128GSReplace";
    /** Force character replacement */
    public static final String EPSON_UPOS_PRN_FORCE_CHARACTER_REPLACE = "ForceCharacterReplace";
    /** Multi-interface printing */
    public static final String EPSON_UPOS_PRN_MULTI_INTERFACE_PRINTING = "MultiInterfacePrinting";
    /** Enable Auto CODE128 subset for linear code */
    public static final String EPSON_UPOS_PRN_ENABLED_CODE128_AUTO = "EnabledCode128Auto";
    /** Compress the barcode data */
    public static final String EPSON_UPOS_PRN_BARCODE_COMPRESSION = "BarcodeCompression";
    /** The error correction level for QRCode */
    public static final String EPSON_UPOS_PRN_QRCODE_ERROR_CORRECTION = "QRErrorCorrection";
    /** The error correction level for PDF417 */
    public static final String EPSON_UPOS_PRN_PDF417_ERROR_CORRECTION = "PDF417ErrorCorrection";
    /** The compact mode for PDF417 */
    public static final String EPSON_UPOS_PRN_PDF417_COMPACT_MODE = "PDF417CompactMode";
    /** The number of columns for PDF417 */
    public static final String EPSON_UPOS_PRN_PDF417_COLUMN_COUNT = "PDF417ColumnCount";
    /** The number of rows for PDF417 */
    public static final String EPSON_UPOS_PRN_PDF417_ROW_COUNT = "PDF417RowCount";
    /** The height of barcode data for PDF417 */
    public static final String EPSON_UPOS_PRN_PDF417_HEIGHT = "PDF417Height";
    // MICR
    /** check digit verification */
    public static final String EPSON_UPOS_MICR_VERIFY_CD = "VerifyCheckDigit";
    /** MICR check type */
    public static final String EPSON_UPOS_MICR_CHECK_TYPE = "MICRType";
    /** response time */
    public static final String EPSON_UPOS_MICR_RES_TIMEOUT = "ResponseTime";
    /** MICR slip clamp time */
    public static final String EPSON_UPOS_MICR_SLP_CLAMP_TIME = "MICRSlpClampTime";
    /** Parse CMC7 data */
    public static final String EPSON_UPOS_MICR_PARSE_CMC7 = "ParseCMC7";
    /** Replacement character for CMC7 */
    public static final String EPSON_UPOS_MICR_REPLACE_CMC7_CHARACTER = "ReplaceCMC7Character";
    // CheckScanner
    /** sharpening during sharpness processing */
    public static final String EPSON_UPOS_CHECK_SHARP_WITH = "SharpnessWith";
    /** image rotation */
    public static final String EPSON_UPOS_CHECK_ROTATE_IMAGE = "RotateImage";
    /** device storage mode */
    public static final String EPSON_UPOS_CHECK_STORE_MODE = "DeviceStorageMode";
    /** whether or not to remove the margins of the scanned image */
    public static final String EPSON_UPOS_CHECK_TRIM_MARGIN = "TrimMargin";
    /** preliminary scanning */
    public static final String EPSON_UPOS_CHECK_PRESCAN = "PreScan";
    /** monochrome image sharpening the weight of the central */
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_CENTER = "SharpnessMonoCenterWeight";
    /** monochrome image sharpening the weight of the edge */
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_EDGES = "SharpnessMonoEdgesWeight";
    /** SharpnessMonoTable size */
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_SIZE = "SharpnessMonoTableSize";
    /** grayscale image sharpening the weight of the central */
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_CENTER = "SharpnessGrayScaleCenterWeight";
    /** grayscale image sharpening the weight of the edge */
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_EDGES = "SharpnessGrayScaleEdgesWeight";
    /** SharpnessGrayScaleTable size */
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_SIZE = "SharpnessGrayScaleTableSize";
    /** threshold */
    public static final String EPSON_UPOS_CHECK_THRESHOLD = "Threshold";
    /** black threshold */
    public static final String EPSON_UPOS_CHECK_BLACK_THRESHOLD = "BlackThreshold";
    /** white threshold */
    public static final String EPSON_UPOS_CHECK_WHITE_THRESHOLD = "WhiteThreshold";
    /** cropping threshold */
    public static final String EPSON_UPOS_CHECK_CROP_THRESHOLD = "CropingThreshold";
    /** compression rate of the monochrome JPEG */
    public static final String EPSON_UPOS_CHECK_JPEG_COMP_MONO = "JPEGCompressMono";
    /** compression rate of the gray scale JPEG */
    public static final String EPSON_UPOS_CHECK_JPEG_COMP_GRAY = "JPEGCompressGrayScale";
    /** Whether or not obtain binary data */
    public static final String EPSON_UPOS_CHECK_READ_BINARY = "ReadBinary";
    /** read timeout */
    public static final String EPSON_UPOS_CHECK_READ_TIMEOUT = "ReadTimeout";
    /** retry count */
    public static final String EPSON_UPOS_CHECK_RETRY_COUNT = "RetryCount";
    /** directory to store the scanned image */
    public static final String EPSON_UPOS_CHECK_STORE_DIR = "StorageDirectory";
    /** SLP clamp time */
    public static final String EPSON_UPOS_CHECK_SLP_CLAMP_TIME = "CheckScannerSlpClampTime";
    /** Contrast type. */
    public static final String EPSON_UPOS_CHECK_CONTRAST_TYPE = "ContrastType";
    /** Contrast ratio. */
    public static final String EPSON_UPOS_CHECK_CONTRAST_RATIO = "ContrastRatio"; 
    
    // CashDrawer
    /** Pin number */
    public static final String EPSON_UPOS_DRW_PIN_NO = "PinNumber";
    /** Open pulse level */
    public static final String EPSON_UPOS_DRW_OPEN_PULSE_LEVEL = "OpenPulseLevel";
    /** pulse ON time */
    public static final String EPSON_UPOS_DRW_ON_TIME = "PulseONTime";
    /** pulse OFF time */
    public static final String EPSON_UPOS_DRW_OFF_TIME = "PulseOFFTime";
    /** wait Open timeout */
    public static final String EPSON_UPOS_DRW_WAIT_OPEN_TIMEOUT = "OpenWaitTimeout";
    /** pulse step */
    public static final String EPSON_UPOS_DRW_PULSE_STEP = "PulseStep";
    /** Multi drawer status support */
    public static final String EPSON_UPOS_DRW_MULTIDRAWER_STATUS_SUPPORT = "MultiDrawerStatusSupport";
    /** Force send */
    public static final String EPSON_UPOS_DRW_FORCESEND = "ForceSend";
    
    // Display
    /** Connection type */
    public static final String EPSON_UPOS_DISP_CONNECTION_TYPE = "ConnectionType";
    /** character mode */
    public static final String EPSON_UPOS_DISP_CHAR_MODE = "CharacterMode";
    /** double byte character print mode */
    public static final String EPSON_UPOS_DISP_TWO_BYTES_CHAR = "TwoByteCharacter";
    /** The logical area size of the graphic window */
    public static final String EPSON_UPOS_DISP_GRAPHIC_LOGICAL_AREA = "GraphicWindowLogicalArea";
    /** Printer configuration file path name */
    public static final String EPSON_UPOS_DISP_PRINTER_CONFIG_FILE = "PrinterConfigurationFile";
    /** Default character set */
    public static final String EPSON_UPOS_DISP_DEFAULT_CODEPAGE = "DefaultCodePage";
	/** Position of text screen */
	public static final String EPSON_UPOS_DISP_TEXT_AREA = "TextArea";
	/** Layout mode */
	public static final String EPSON_UPOS_DISP_LATOUT_MODE = "LayoutMode";
    
    // Scanner
    /** Use prefix and suffix */
    public static final String EPSON_UPOS_SCAN_USEPREFIX = "UsePrefix";
    /** Prefix */
    public static final String EPSON_UPOS_SCAN_PREFIX = "Head";
    /** Suffix */
    public static final String EPSON_UPOS_SCAN_SUFFIX = "Term";
    /** UPCA */
    public static final String EPSON_UPOS_SCAN_UPCA = "UPCA";
    /**
     * Separate key from "UPCA"; its text is the base name plus a trailing "S", and the two strings
     * are unrelated as far as this interface is concerned. Each is its own compile-time constant
     * that callers inline, so changing this text takes effect only in code recompiled against this
     * interface.
     */
    public static final String EPSON_UPOS_SCAN_UPCAS = "UPCAS";
    /** UPCE */
    public static final String EPSON_UPOS_SCAN_UPCE = "UPCE";
    /**
     * Distinct key from "UPCE", in the same pattern as UPCA/UPCAS above. The constant name matches
     * its string value with the same trailing "S".
     */
    public static final String EPSON_UPOS_SCAN_UPCES = "UPCES";
    /** UPCD1 */
    public static final String EPSON_UPOS_SCAN_UPCD1 = "UPCD1";
    /** UPCD2 */
    public static final String EPSON_UPOS_SCAN_UPCD2 = "UPCD2";
    /** UPCD3 */
    public static final String EPSON_UPOS_SCAN_UPCD3 = "UPCD3";
    /** UPCD4 */
    public static final String EPSON_UPOS_SCAN_UPCD4 = "UPCD4";
    /** UPCD5 */
    public static final String EPSON_UPOS_SCAN_UPCD5 = "UPCD5";
    /** JAN8 */
    public static final String EPSON_UPOS_SCAN_JAN8 = "JAN8";
    /** JAN13 */
    public static final String EPSON_UPOS_SCAN_JAN13 = "JAN13";
    /** EAN8 */
    public static final String EPSON_UPOS_SCAN_EAN8 = "EAN8";
    /**
     * Distinct key from "EAN8", following the same name-plus-"S" pattern as UPCAS and UPCES.
     */
    public static final String EPSON_UPOS_SCAN_EAN8S = "EAN8S";
    /** EAN13 */
    public static final String EPSON_UPOS_SCAN_EAN13 = "EAN13";
    /**
     * Distinct key from "EAN13", completing the set of four "S"-suffixed scanner keys: UPCAS,
     * UPCES, EAN8S and EAN13S.
     */
    public static final String EPSON_UPOS_SCAN_EAN13S = "EAN13S";
    /** EAN128 */
    public static final String EPSON_UPOS_SCAN_EAN128 = "EAN128";
    /** TF */
    public static final String EPSON_UPOS_SCAN_TF = "TF";
    /** ITF */
    public static final String EPSON_UPOS_SCAN_ITF = "ITF";
    /** Codabar */
    public static final String EPSON_UPOS_SCAN_CODABAR = "Codabar";
    /** CODE39 */
    public static final String EPSON_UPOS_SCAN_CODE39 = "CODE39";
    /** CODE93 */
    public static final String EPSON_UPOS_SCAN_CODE93 = "CODE93";
    /** CODE128 */
    public static final String EPSON_UPOS_SCAN_CODE128 = "CODE128";
    /** OCRA */
    public static final String EPSON_UPOS_SCAN_OCRA = "OCRA";
    /** OCRB */
    public static final String EPSON_UPOS_SCAN_OCRB = "OCRB";
    /** PDF417 */
    public static final String EPSON_UPOS_SCAN_PDF417 = "PDF417";
    /** MAXICODE */
    public static final String EPSON_UPOS_SCAN_MAXICODE = "MAXICODE";
    
    // Keylock
    /** Scan code */
    public static final String EPSON_UPOS_LOCK_SCANCODE = "ScanCode";
    /** Key position map */
    public static final String EPSON_UPOS_LOCK_KEYPOSITION_MAP = "KeyPositionMap";
    /** Device key position */
    public static final String EPSON_UPOS_LOCK_DEVICE_KEYPOSITION = "DeviceKeyPosition";
    /** Device key position map */
    public static final String EPSON_UPOS_LOCK_DEVICE_KEYPOSITION_MAP = "DeviceKeyPositionMap";
    /** Port name of the keylock */
    public static final String EPSON_UPOS_LOCK_PORT_NAME_KEYLOCK = "PortNameKeylock";
    
    // MSR
    /** start marker of track 1 */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_1 = "Track1StartSentinel";
    /** start marker of track 2 */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_2 = "Track2StartSentinel";
    /** start marker of track 3 */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_3 = "Track3StartSentinel";
    /** start marker of track 4 */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_4 = "Track4StartSentinel";
    /** end marker of track 1 */
    public static final String EPSON_UPOS_MSR_END_SENTINEL_1 = "Track1EndSentinel";
    /** end marker track 2 */
    public static final String EPSON_UPOS_MSR_END_SENTINEL_2 = "Track2EndSentinel";
    /** end marker of track 3 */
    public static final String EPSON_UPOS_MSR_END_SENTINEL_3 = "Track3EndSentinel";
    /** end marker of track 4 */
    public static final String EPSON_UPOS_MSR_END_SENTINEL_4 = "Track4EndSentinel";
    /** general footer */
    public static final String EPSON_UPOS_MSR_GENERAL_FOOTER = "GeneralFooter";
    /** wait for thread termination hook timeout */
    public static final String EPSON_UPOS_MSR_THREAD_STOP_TIMEOUT = "HookThreadStopTimeout";
    /** interval character timeout */
    public static final String EPSON_UPOS_MSR_CHAR_INTERVAL_TIMEOUT = "CharIntervalTimeout";
    /** keyboard type */
    public static final String EPSON_UPOS_MSR_KEYBOARD_TYPE = "KeyboardType";
    /** Use Shift In / Shift Out */
    public static final String EPSON_UPOS_MSR_USE_SHIFT_INOUT = "UseShiftInOut";
    
    // Common Comports
    /** physical port name */
    public static final String EPSON_UPOS_COMM_PORT_NAME = "PortName";
    /** The type of the physical port */
    public static final String EPSON_UPOS_COMM_PORT_TYPE = "PortType";
    /** Port interface name */
    public static final String EPSON_UPOS_COMM_PORT_TYPE_NAME = "PortInterfaceName";
    /** EPuras support */
    public static final String EPSON_UPOS_COMM_PORT_EPURAS_SUPPORT = "EPurasSupport";
	/** Logical port interface name */
	public static final String EPSON_UPOS_COMM_PORT_LOGICAL_TYPE_NAME = "LogicalPortInterfaceName";
    /** Output port buffer size */
    public static final String EPSON_UPOS_COMM_OUT_BUFF_SIZE = "OutputBufferSize";
    /** output port timeout */
    public static final String EPSON_UPOS_COMM_OUT_TIMEOUT = "OutputTimeout";
    /** Queuing of the offline timeout */
    public static final String EPSON_UPOS_COMM_QUEUE_TIMEOUT = "QueuingOfflineTimeout";
    /** Transmission timeout */
    public static final String EPSON_UPOS_COMM_TRANSMIT_TIMEOUT = "TransmitTimeout";
    /** Transmit retry time */
    public static final String EPSON_UPOS_COMM_TRANSMIT_RETRY_TIME = "TransmitRetryTime";
    /** Write thread interval */
    public static final String EPSON_UPOS_COMM_WRITE_THREAD_INTERVAL = "WriteThreadInterval";
    /** Input port buffer size */
    public static final String EPSON_UPOS_COMM_IN_BUFF_SIZE = "InputBufferSize";
    /** Input port timeout */
    public static final String EPSON_UPOS_COMM_IN_TIMEOUT = "InputTimeout";
    /** Receive timeout */
    public static final String EPSON_UPOS_COMM_RECEIVE_TIMEOUT = "ReceiveTimeout";
    /** Receive retry time */
    public static final String EPSON_UPOS_COMM_RECEIVE_RETRY_TIME = "ReceiveRetryTime";
    /** Read thread interval */
    public static final String EPSON_UPOS_COMM_READ_THREAD_INTERVAL = "ReadThreadInterval";
    /** Offline retry interval time */
    public static final String EPSON_UPOS_COMM_OFFLINE_RETRY_TIME = "OfflineRetryIntervalTime";
    /** Offline count */
    public static final String EPSON_UPOS_COMM_OFFLINE_COUNT = "OfflineCount";
    /** Status thread interval */
    public static final String EPSON_UPOS_COMM_STATE_THREAD_INTERVAL = "StatusThreadInterval";
    /** LogObject */
    public static final String EPSON_UPOS_COMM_LOG_OBJECT = "LogObject";
    
    // Common Serial
    /** serial interface transmission rate */
    public static final String EPSON_UPOS_SERIAL_BAUD_RATE = "BaudRate";
    /** serial interface number of data bits */
    public static final String EPSON_UPOS_SERIAL_BIT_LENGTH = "BitLength";
    /** parity in a serial interface */
    public static final String EPSON_UPOS_SERIAL_PARITY = "Parity";
    /** number of stop bit of a serial interface */
    public static final String EPSON_UPOS_SERIAL_STOP_BITS = "StopBits";
    /** serial interface flow control */
    public static final String EPSON_UPOS_SERIAL_FLOW_TYPE = "FlowType";
    
    // Common USB
    /** Out pipe number */
    public static final String EPSON_UPOS_USB_OUT_PIPE = "OutPipe";
    /** In pipe number */
    public static final String EPSON_UPOS_USB_IN_PIPE = "InPipe";
    
    // Common Ethernet
    /** TCP port number */
    public static final String EPSON_UPOS_ETHER_TCP_PORT = "TcpPort";
    /** UDP port number */
    public static final String EPSON_UPOS_ETHER_UDP_PORT = "UdpPort";
    /** UDP retry interval time */
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_INTERVAL = "UdpRetryIntervalTime";
    /** UDP retry count */
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_COUNT = "UdpRetryCount";
    /** UDP transmission timeout */
    public static final String EPSON_UPOS_ETHER_UDP_TRANSMIT_TIMEOUT = "UdpTransmitTimeout";
    /** UDP reception timeout */
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_TIMEOUT = "UdpReceiveTimeout";
    
    // EJ
    /** Output destination device */
    public static final String EPSON_UPOS_EJ_CONNECTION_DEVICE = "ConnectionDriveEJ";
    /** EJ max log file size */
    public static final String EPSON_UPOS_EJ_MAX_FILE_SIZE = "MaximumEJSize";
    /** Maximum marker file size */
    public static final String EPSON_UPOS_EJ_MAX_MARKER_FILE_SIZE = "MaxMarkerFileSize";
    /** Maximum query file size */
    public static final String EPSON_UPOS_EJ_MAX_QUERY_FILE_SIZE = "MaxQueryFileSize";
    /** EJ near end size value */
    public static final String EPSON_UPOS_EJ_NEAR_END_SIZE = "NotifyNearFullEJSize";
    /** EJ root drive path */
    public static final String EPSON_UPOS_EJ_ROOT_DRIVE = "EJDirectory";
    

    /** Advanced Driver spec. */
    public static final String EPSON_UPOS_SPEC = "Upos.Spec_c";

    /** Automatic scaling */
    public static final String EPSON_UPOS_PRN_AUTO_SCALING = "AutoScaling";

    /** T88 compatibility */
    public static final String EPSON_UPOS_PRN_T88_COMPATIBLE = "T88Compatible";

    /** Device service description */
    public static final String EPSON_UPOS_PRN_DEVICESERVICEDESCRIPTION = "DeviceServiceDescritpion";

    /** Physical device description */
    public static final String EPSON_UPOS_PRN_PHYSICALDEVICEDESCRIPTION = "PhysicalDeviceDescription";

    /** Development start */
    public static final String EPSON_UPOS_PRN_DEVELOPMENTSTARTYEAR = "DevelopmentStart";

    /** Receipt paper size setup for column emulation */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_58MM_COLUMNEMULATE = "SetupPOSRecPaperSize58mm_ColumnEmulate";
    /**
     * 80mm counterpart of the 58mm setup key above. Both share the text "SetupPOSRecPaperSize" and
     * differ only in the width token, so a lookup for one width never matches the other.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_80MM_COLUMNEMULATE = "SetupPOSRecPaperSize80mm_ColumnEmulate";

    /**
     * The 58mm setup family has three numbered column variants (36, 34, 30) besides the unnumbered
     * key above. Each numbered key is the unnumbered text with the column count appended, e.g.
     * "SetupPOSRecPaperSize58mm_ColumnEmulate" + "36".
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_58MM_COLUMNEMULATE36 = "SetupPOSRecPaperSize58mm_ColumnEmulate36";
    /**
     * Same pattern as the 36 variant with "34" appended. The count is literal text, not a value
     * parsed from the key.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_58MM_COLUMNEMULATE34 = "SetupPOSRecPaperSize58mm_ColumnEmulate34";
    /**
     * Only the 58mm family has a "30" column variant; the 80mm setup keys below stop at 36 and 34.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_58MM_COLUMNEMULATE30 = "SetupPOSRecPaperSize58mm_ColumnEmulate30";

    /**
     * The 80mm setup family has just two numbered variants, 36 and 34. Code that loops over {36,
     * 34, 30} for both widths would find no 80mm key for 30 here.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_80MM_COLUMNEMULATE36 = "SetupPOSRecPaperSize80mm_ColumnEmulate36";
    /**
     * Last 80mm numbered setup key; there is no "SetupPOSRecPaperSize80mm_ColumnEmulate30" in this
     * interface.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_80MM_COLUMNEMULATE34 = "SetupPOSRecPaperSize80mm_ColumnEmulate34";

    /** ICS Matching Unicode basis code page */
    public static final String EPSON_UPOS_PRN_DEFAULTICSMATCHINGUNICODEMODULE = "DefalutICSMatchingUnicodeModule";

    /** Support enabled buzzer */
    public static final String EPSON_UPOS_PRN_SUPPORT_ENABLED_BUZZER = "SupportEnabledBuzzer";

    /** Paper width 80 mm */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM = "PaparWidth80mm";
    /**
     * Column-emulation form of the 80mm paper-width key. The text is the key above with
     * "ColumnEmulate" appended, keeping the "PaparWidth" spelling exactly as written, since
     * entries are matched on this literal text.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM_COLUMN_EMULATE = "PaparWidth80mmColumnEmulate";
    /**
     * Numbered 36-column form: the unnumbered 80mm column-emulation text with "36" appended.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM_COLUMN_EMULATE36 = "PaparWidth80mmColumnEmulate36";
    /**
     * Numbered 34-column form. As with the setup keys, the 80mm paper-width family has no "30"
     * variant.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM_COLUMN_EMULATE34 = "PaparWidth80mmColumnEmulate34";

    /** Paper width 58 mm */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM = "PaparWidth58mm";
    /**
     * Column-emulation form of the 58mm paper-width key, built as "PaparWidth58mm" +
     * "ColumnEmulate". Unlike the setup keys, there is no underscore before "ColumnEmulate".
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM_COLUMN_EMULATE = "PaparWidth58mmColumnEmulate";
    /**
     * 36-column variant of the 58mm paper-width key; the column count is appended directly with no
     * separator.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM_COLUMN_EMULATE36 = "PaparWidth58mmColumnEmulate36";
    /**
     * 34-column variant of the 58mm paper-width key.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM_COLUMN_EMULATE34 = "PaparWidth58mmColumnEmulate34";
    /**
     * The 58mm paper-width family alone has a "30" variant, matching the 58mm-only "30" setup key
     * above.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM_COLUMN_EMULATE30 = "PaparWidth58mmColumnEmulate30";

    /** Page mode maximum height */
    public static final String EPSON_UPOS_PRN_PAGEMODE_MAX_HEIGHT = "PageModeMaxHeight";
    /**
     * 58mm form of the page-mode height key. The unsuffixed "PageModeMaxHeight" above has no
     * "80mm" token, so it is the key used for the other width. No column-emulation variants exist
     * for either page-mode key.
     */
    public static final String EPSON_UPOS_PRN_PAGEMODE_MAX_HEIGHT_58MM = "PageModeMaxHeight58mm";

    /** Number of characters that can be output per line (Font A) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM = "RecLineCharsA58mm";
    /**
     * Font A line-character key for 58mm column emulation. Its text is "RecLineCharsA58mm" +
     * "ColumnEmulate". The font letter comes before the width token, so keys for fonts A, B, C and
     * List differ only in that one letter or word.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM_COLUMN_EMULATE = "RecLineCharsA58mmColumnEmulate";
    /**
     * 36-column variant: "RecLineCharsA58mmColumnEmulate" + "36".
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM_COLUMN_EMULATE36 = "RecLineCharsA58mmColumnEmulate36";
    /**
     * 34-column variant of the Font A 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM_COLUMN_EMULATE34 = "RecLineCharsA58mmColumnEmulate34";
    /**
     * 30-column variant. Like the other 58mm families, the Font A line-character set has 30, 34
     * and 36 variants.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM_COLUMN_EMULATE30 = "RecLineCharsA58mmColumnEmulate30";

    /** Number of characters that can be output per line (Font B) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM = "RecLineCharsB58mm";
    /**
     * Font B counterpart of the Font A column-emulation key above, with the same suffix pattern,
     * "RecLineCharsB58mm" + "ColumnEmulate".
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM_COLUMN_EMULATE = "RecLineCharsB58mmColumnEmulate";
    /**
     * 36-column variant of the Font B 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM_COLUMN_EMULATE36 = "RecLineCharsB58mmColumnEmulate36";
    /**
     * 34-column variant of the Font B 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM_COLUMN_EMULATE34 = "RecLineCharsB58mmColumnEmulate34";
    /**
     * 30-column variant of the Font B 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM_COLUMN_EMULATE30 = "RecLineCharsB58mmColumnEmulate30";

    /** Number of characters that can be output per line (Font C) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM = "RecLineCharsC58mm";
    /**
     * Font C counterpart, "RecLineCharsC58mm" + "ColumnEmulate". Fonts D and E below have only the
     * plain 58mm key, with no column-emulation variants.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM_COLUMN_EMULATE = "RecLineCharsC58mmColumnEmulate";
    /**
     * 36-column variant of the Font C 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM_COLUMN_EMULATE36 = "RecLineCharsC58mmColumnEmulate36";
    /**
     * 34-column variant of the Font C 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM_COLUMN_EMULATE34 = "RecLineCharsC58mmColumnEmulate34";
    /**
     * 30-column variant of the Font C 58mm line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM_COLUMN_EMULATE30 = "RecLineCharsC58mmColumnEmulate30";

    /** Number of characters that can be output per line (Font D) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_D_58MM = "RecLineCharsD58mm";
    /** Number of characters that can be output per line (Font E) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_E_58MM = "RecLineCharsE58mm";
    /** Number of characters that can be output per line (List) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM = "RecLineCharsList58mm";
    /**
     * Column-emulation form of the "List" line-character key. The word "List" takes the place of a
     * font letter: "RecLineCharsList58mm" + "ColumnEmulate".
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM_COLUMN_EMULATE = "RecLineCharsList58mmColumnEmulate";
    /**
     * 36-column variant of the 58mm List key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM_COLUMN_EMULATE36 = "RecLineCharsList58mmColumnEmulate36";
    /**
     * 34-column variant of the 58mm List key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM_COLUMN_EMULATE34 = "RecLineCharsList58mmColumnEmulate34";
    /**
     * 30-column variant of the 58mm List key. The 58mm List family thus has the same four
     * column-emulation keys as fonts A, B and C.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM_COLUMN_EMULATE30 = "RecLineCharsList58mmColumnEmulate30";

    /** Number of lines to the paper cut */
    public static final String EPSON_UPOS_PRN_REC_LINETOPAPERCUT_58MM = "RecLineToPaperCut58mm";

    /** Maximum number of characters in sideways printing */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXCHARS_58MM = "RecSidewaysMaxChars58mm";

    /** Maximum number of lines in sideways printing */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM = "RecSidewaysMaxLines58mm";
    /**
     * Column-emulation form of the 58mm sideways max-lines key. Only the max-lines key gets these
     * variants; the sideways max-chars and line-to-cut keys above have a single 58mm entry each.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM_COLUMN_EMULATE = "RecSidewaysMaxLines58mmColumnEmulate";
    /**
     * 36-column variant of the 58mm sideways max-lines key.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM_COLUMN_EMULATE36 = "RecSidewaysMaxLines58mmColumnEmulate36";
    /**
     * 34-column variant of the 58mm sideways max-lines key.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM_COLUMN_EMULATE34 = "RecSidewaysMaxLines58mmColumnEmulate34";
    /**
     * 30-column variant of the 58mm sideways max-lines key.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM_COLUMN_EMULATE30 = "RecSidewaysMaxLines58mmColumnEmulate30";

    /** Number of characters that can be output per line (Font A) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM = "RecLineCharsA80mm";
    /**
     * 80mm Font A column-emulation key, "RecLineCharsA80mm" + "ColumnEmulate". The 80mm families
     * below have only 36 and 34 numbered variants, no 30.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM_COLUMN_EMULATE = "RecLineCharsA80mmColumnEmulate";
    /**
     * 36-column variant of the 80mm Font A line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM_COLUMN_EMULATE36 = "RecLineCharsA80mmColumnEmulate36";
    /**
     * 34-column variant and last of the 80mm Font A set; there is no
     * "RecLineCharsA80mmColumnEmulate30".
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM_COLUMN_EMULATE34 = "RecLineCharsA80mmColumnEmulate34";

    /** Number of characters that can be output per line (Font B) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM = "RecLineCharsB80mm";
    /**
     * 80mm Font B column-emulation key, with the same pattern as Font A.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM_COLUMN_EMULATE = "RecLineCharsB80mmColumnEmulate";
    /**
     * 36-column variant of the 80mm Font B line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM_COLUMN_EMULATE36 = "RecLineCharsB80mmColumnEmulate36";
    /**
     * 34-column variant of the 80mm Font B line-character key; there is no 30 variant.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM_COLUMN_EMULATE34 = "RecLineCharsB80mmColumnEmulate34";

    /** Number of characters that can be output per line (Font C) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM = "RecLineCharsC80mm";
    /**
     * 80mm Font C column-emulation key. Unlike 58mm, no Font D or Font E keys exist for 80mm in
     * this interface.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM_COLUMN_EMULATE = "RecLineCharsC80mmColumnEmulate";
    /**
     * 36-column variant of the 80mm Font C line-character key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM_COLUMN_EMULATE36 = "RecLineCharsC80mmColumnEmulate36";
    /**
     * 34-column variant of the 80mm Font C line-character key; there is no 30 variant.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM_COLUMN_EMULATE34 = "RecLineCharsC80mmColumnEmulate34";

    /** Number of characters that can be output per line (List) */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM = "RecLineCharsList80mm";
    /**
     * 80mm List column-emulation key, "RecLineCharsList80mm" + "ColumnEmulate".
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM_COLUMN_EMULATE = "RecLineCharsList80mmColumnEmulate";
    /**
     * 36-column variant of the 80mm List key.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM_COLUMN_EMULATE36 = "RecLineCharsList80mmColumnEmulate36";
    /**
     * 34-column variant of the 80mm List key; there is no 30 variant.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM_COLUMN_EMULATE34 = "RecLineCharsList80mmColumnEmulate34";

    /** Number of lines to the paper cut */
    public static final String EPSON_UPOS_PRN_REC_LINETOPAPERCUT_80MM = "RecLineToPaperCut80mm";

    /** Maximum number of characters in sideways printing */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXCHARS_80MM = "RecSidewaysMaxChars80mm";

    /** Maximum number of lines in sideways printing */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM = "RecSidewaysMaxLines80mm";
    /**
     * Column-emulation form of the 80mm sideways max-lines key, mirroring the 58mm set but without
     * a 30 variant.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM_COLUMN_EMULATE = "RecSidewaysMaxLines80mmColumnEmulate";
    /**
     * 36-column variant of the 80mm sideways max-lines key.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM_COLUMN_EMULATE36 = "RecSidewaysMaxLines80mmColumnEmulate36";
    /**
     * 34-column variant of the 80mm sideways max-lines key.
     */
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM_COLUMN_EMULATE34 = "RecSidewaysMaxLines80mmColumnEmulate34";

    /** Width of the half-width alphanumeric character (Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A = "CharacterWidthANKFontA";
    /** Height of the half-width alphanumeric character (Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A = "CharacterHeightANKFontA";
    /** Baseline offset of the half-width alphanumeric character (Font A) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A = "BaseLineDotsANKFontA";

    /** Width of the half-width alphanumeric character (Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B = "CharacterWidthANKFontB";
    /** Height of the half-width alphanumeric character (Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B = "CharacterHeightANKFontB";
    /** Baseline offset of the half-width alphanumeric character (Font B) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B = "BaseLineDotsANKFontB";

    /** Width of the half-width alphanumeric character (Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C = "CharacterWidthANKFontC";
    /** Height of the half-width alphanumeric character (Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C = "CharacterHeightANKFontC";
    /** Baseline offset of the half-width alphanumeric character (Font C) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C = "BaseLineDotsANKFontC";

    /** Width of the half-width alphanumeric character (Font D) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_D = "CharacterWidthANKFontD";
    /** Height of the half-width alphanumeric character (Font D) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_D = "CharacterHeightANKFontD";
    /** Baseline offset of the half-width alphanumeric character (Font D) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_D = "BaseLineDotsANKFontD";

    /** Width of the half-width alphanumeric character (Font E) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_E = "CharacterWidthANKFontE";
    /** Height of the half-width alphanumeric character (Font E) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_E = "CharacterHeightANKFontE";
    /** Baseline offset of the half-width alphanumeric character (Font E) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_E = "BaseLineDotsANKFontE";

    /** Width of kanji character (Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A = "CharacterWidthJPFontA";
    /** Height of kanji character (Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A = "CharacterHeightJPFontA";
    /** Baseline offset of the kanji character (Font A) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A = "BaseLineDotsJPFontA";

    /** Width of kanji character (Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B= "CharacterWidthJPFontB";
    /** Height of kanji character (Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B = "CharacterHeightJPFontB";
    /** Baseline offset of the kanji character (Font B) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B = "BaseLineDotsJPFontB";

    /** Width of kanji character (Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C = "CharacterWidthJPFontC";
    /** Height of kanji character (Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C = "CharacterHeightJPFontC";
    /** Baseline offset of the kanji character (Font C) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C = "BaseLineDotsJPFontC";

    /** Width of kanji character (traditional Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A = "CharacterWidthTCFontA";
    /** Height of kanji character (traditional Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A = "CharacterHeightTCFontA";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A = "BaseLineDotsTCFontA";

    /** Width of kanji character (traditional Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B= "CharacterWidthTCFontB";
    /** Height of kanji character (traditional Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B = "CharacterHeightTCFontB";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B = "BaseLineDotsTCFontB";

    /** Width of kanji character (traditional Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C = "CharacterWidthTCFontC";
    /** Height of kanji character (traditional Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C = "CharacterHeightTCFontC";
    /** Baseline offset of the kanji character (traditional Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C = "BaseLineDotsTCFontC";

    /** Width of kanji character (simplified Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A = "CharacterWidthSCFontA";
    /** Height of kanji character (simplified Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A = "CharacterHeightSCFontA";
    /** Baseline offset of the kanji character (simplified Chinese, Font A) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A = "BaseLineDotsSCFontA";

    /** Width of kanji character (simplified Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B = "CharacterWidthSCFontB";
    /** Height of kanji character (simplified Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B = "CharacterHeightSCFontB";
    /** Baseline offset of the kanji character (simplified Chinese, Font B) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B = "BaseLineDotsSCFontB";

    /** Width of kanji character (simplified Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C = "CharacterWidthSCFontC";
    /** Height of kanji character (simplified Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C = "CharacterHeightSCFontC";
    /** Baseline offset of the kanji character (simplified Chinese, Font C) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C = "BaseLineDotsSCFontC";

    /** Width of character (Korean, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A = "CharacterWidthKOFontA";
    /** Height of character (Korean, Font A) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A = "CharacterHeightKOFontA";
    /** Baseline offset of the character (Korean, Font A) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A = "BaseLineDotsKOFontA";

    /** Width of character (Korean, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B= "CharacterWidthKOFontB";
    /** Height of character (Korean, Font B) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B = "CharacterHeightKOFontB";
    /** Baseline offset of the character (Korean, Font B) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B = "BaseLineDotsKOFontB";

    /** Width of character (Korean, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C = "CharacterWidthKOFontC";
    /** Height of character (Korean, Font C) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C = "CharacterHeightKOFontC";
    /** Baseline offset of the character (Korean, Font C) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C = "BaseLineDotsKOFontC";


    /** Font A width (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE = "CharacterWidthANKFontAColumnEmulate";
    /** Font A width (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthANKFontAColumnEmulate58mm";
    /** Font A height (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE = "CharacterHeightANKFontAColumnEmulate";
    /** Font A height (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightANKFontAColumnEmulate58mm";
    /** Font A baseline offset (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE = "BaseLineDotsANKFontAColumnEmulate";
    /** Font A baseline offset (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontAColumnEmulate58mm";
    /** Font B width (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE = "CharacterWidthANKFontBColumnEmulate";
    /** Font B width (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthANKFontBColumnEmulate58mm";
    /** Font B height (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE = "CharacterHeightANKFontBColumnEmulate";
    /** Font B height (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightANKFontBColumnEmulate58mm";
    /** Font B baseline offset (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE = "BaseLineDotsANKFontBColumnEmulate";
    /** Font B baseline offset (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontBColumnEmulate58mm";
    /** Font C width (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE = "CharacterWidthANKFontCColumnEmulate";
    /** Font C width (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE_58MM = "CharacterWidthANKFontCColumnEmulate58mm";
    /** Font C height (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE = "CharacterHeightANKFontCColumnEmulate";
    /** Font C height (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE_58MM = "CharacterHeightANKFontCColumnEmulate58mm";
    /** Font C baseline offset (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE = "BaseLineDotsANKFontCColumnEmulate";
    /** Font C baseline offset (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontCColumnEmulate58mm";
    
    /** Kanji character width (Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A_COLUMN_EMULATE = "CharacterWidthJPFontAColumnEmulate";
    /** Kanji character height (Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A_COLUMN_EMULATE = "CharacterHeightJPFontAColumnEmulate";
    /** Baseline offset of the kanji character (Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A_COLUMN_EMULATE = "BaseLineDotsJPFontAColumnEmulate";

    /** Kanji character width (Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B_COLUMN_EMULATE = "CharacterWidthJPFontBColumnEmulate";
    /** Kanji character height (Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B_COLUMN_EMULATE = "CharacterHeightJPFontBColumnEmulate";
    /** Baseline offset of the kanji character (Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B_COLUMN_EMULATE = "BaseLineDotsJPFontBColumnEmulate";

    /** Kanji character width (Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C_COLUMN_EMULATE = "CharacterWidthJPFontCColumnEmulate";
    /** Kanji character height (Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C_COLUMN_EMULATE = "CharacterHeightJPFontCColumnEmulate";
    /** Baseline offset of the kanji character (Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C_COLUMN_EMULATE = "BaseLineDotsJPFontCColumnEmulate";

    /** Kanji character width (traditional Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE = "CharacterWidthTCFontAColumnEmulate";
    /** Kanji character width (traditional Chinese, Font A) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthTCFontAColumnEmulate58mm";
    /** Kanji character height (traditional Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE = "CharacterHeightTCFontAColumnEmulate";
    /** Kanji character height (traditional Chinese, Font A) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightTCFontAColumnEmulate58mm";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE = "BaseLineDotsTCFontAColumnEmulate";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsTCFontAColumnEmulate58mm";

    /** Kanji character width (traditional Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE = "CharacterWidthTCFontBColumnEmulate";
    /** Kanji character width (traditional Chinese, Font B) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthTCFontBColumnEmulate58mm";
    /** Kanji character height (traditional Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE = "CharacterHeightTCFontBColumnEmulate";
    /** Kanji character height (traditional Chinese, Font B) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightTCFontBColumnEmulate58mm";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE = "BaseLineDotsTCFontBColumnEmulate";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) (column emulation, 58mm) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsTCFontBColumnEmulate58mm";

    /** Kanji character width (traditional Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C_COLUMN_EMULATE = "CharacterWidthTCFontCColumnEmulate";
    /** Kanji character height (traditional Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C_COLUMN_EMULATE = "CharacterHeightTCFontCColumnEmulate";
    /** Baseline offset of the kanji character (traditional Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C_COLUMN_EMULATE = "BaseLineDotsTCFontCColumnEmulate";

    /** Kanji character width (simplified Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE = "CharacterWidthSCFontAColumnEmulate";
    
    /**
     * 58mm form of the simplified-Chinese Font A width under unnumbered column emulation. The text
     * is the key above with "58mm" appended, so the width token comes last here, unlike the
     * "RecLineChars…58mm…" keys. Among the language-specific keys, only traditional and simplified
     * Chinese fonts A and B have these 58mm variants; JP, KO and Font C do not.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthSCFontAColumnEmulate58mm";
    /** Kanji character height (simplified Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE = "CharacterHeightSCFontAColumnEmulate";
    
    /**
     * 58mm form of the simplified-Chinese Font A height key: the unnumbered column-emulation text
     * with "58mm" appended.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightSCFontAColumnEmulate58mm";
    /** Baseline offset of the kanji character (simplified Chinese, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE = "BaseLineDotsSCFontAColumnEmulate";

    /**
     * 58mm form of the simplified-Chinese Font A baseline key. Width, height and baseline each
     * have their own 58mm key, so all three must be present for a complete 58mm Font A set.
     */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsSCFontAColumnEmulate58mm";
    /** Kanji character width (simplified Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE = "CharacterWidthSCFontBColumnEmulate";
    /**
     * 58mm form of the simplified-Chinese Font B width key, following the Font A pattern above.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthSCFontBColumnEmulate58mm";
    /** Kanji character height (simplified Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE = "CharacterHeightSCFontBColumnEmulate";
    /**
     * 58mm form of the simplified-Chinese Font B height key.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightSCFontBColumnEmulate58mm";
    /** Baseline offset of the kanji character (simplified Chinese, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE = "BaseLineDotsSCFontBColumnEmulate";
    /**
     * 58mm form of the simplified-Chinese Font B baseline key. No 58mm keys follow for
     * simplified-Chinese Font C, and the numbered 36, 34 and 30 emulation keys below have no 58mm
     * forms at all.
     */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsSCFontBColumnEmulate58mm";

    /** Kanji character width (simplified Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C_COLUMN_EMULATE = "CharacterWidthSCFontCColumnEmulate";
    /** Kanji character height (simplified Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C_COLUMN_EMULATE = "CharacterHeightSCFontCColumnEmulate";
    /** Baseline offset of the kanji character (simplified Chinese, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C_COLUMN_EMULATE = "BaseLineDotsSCFontCColumnEmulate";

    /** Character width (Korean, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A_COLUMN_EMULATE = "CharacterWidthKOFontAColumnEmulate";
    /** Character height (Korean, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A_COLUMN_EMULATE = "CharacterHeightKOFontAColumnEmulate";
    /** Baseline offset of the character (Korean, Font A) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A_COLUMN_EMULATE = "BaseLineDotsKOFontAColumnEmulate";

    /** Character width (Korean, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B_COLUMN_EMULATE = "CharacterWidthKOFontBColumnEmulate";
    /** Character height (Korean, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B_COLUMN_EMULATE = "CharacterHeightKOFontBColumnEmulate";
    /** Baseline offset of the character (Korean, Font B) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B_COLUMN_EMULATE = "BaseLineDotsKOFontBColumnEmulate";

    /** Character width (Korean, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C_COLUMN_EMULATE = "CharacterWidthKOFontCColumnEmulate";
    /** Character height (Korean, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C_COLUMN_EMULATE = "CharacterHeightKOFontCColumnEmulate";
    /** Baseline offset of the character (Korean, Font C) (column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C_COLUMN_EMULATE = "BaseLineDotsKOFontCColumnEmulate";


    /** Font A width (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE36 = "CharacterWidthANKFontAColumnEmulate36";
    /** Font A height (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE36 = "CharacterHeightANKFontAColumnEmulate36";
    /** Font A baseline offset (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE36 = "BaseLineDotsANKFontAColumnEmulate36";

    /** Font B width (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE36 = "CharacterWidthANKFontBColumnEmulate36";
    /** Font B height (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE36 = "CharacterHeightANKFontBColumnEmulate36";
    /** Font B baseline offset (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE36 = "BaseLineDotsANKFontBColumnEmulate36";

    /** Font C width (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE36 = "CharacterWidthANKFontCColumnEmulate36";
    /** Font C height (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE36 = "CharacterHeightANKFontCColumnEmulate36";    
    /** Font C baseline offset (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE36 = "BaseLineDotsANKFontCColumnEmulate36";

    /** Kanji character width (Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A_COLUMN_EMULATE36 = "CharacterWidthJPFontAColumnEmulate36";
    /** Kanji character height (Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A_COLUMN_EMULATE36 = "CharacterHeightJPFontAColumnEmulate36";
    /** Baseline offset of the kanji character (Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A_COLUMN_EMULATE36 = "BaseLineDotsJPFontAColumnEmulate36";

    /** Kanji character width (Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B_COLUMN_EMULATE36 = "CharacterWidthJPFontBColumnEmulate36";
    /** Kanji character height (Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B_COLUMN_EMULATE36 = "CharacterHeightJPFontBColumnEmulate36";
    /** Baseline offset of the kanji character (Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B_COLUMN_EMULATE36 = "BaseLineDotsJPFontBColumnEmulate36";

    /** Kanji character width (Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C_COLUMN_EMULATE36 = "CharacterWidthJPFontCColumnEmulate36";
    /** Kanji character height (Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C_COLUMN_EMULATE36 = "CharacterHeightJPFontCColumnEmulate36";
    /** Baseline offset of the kanji character (Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C_COLUMN_EMULATE36 = "BaseLineDotsJPFontCColumnEmulate36";

    /** Kanji character width (traditional Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE36 = "CharacterWidthTCFontAColumnEmulate36";
    /** Kanji character height (traditional Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE36 = "CharacterHeightTCFontAColumnEmulate36";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE36 = "BaseLineDotsTCFontAColumnEmulate36";

    /** Kanji character width (traditional Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE36 = "CharacterWidthTCFontBColumnEmulate36";
    /** Kanji character height (traditional Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE36 = "CharacterHeightTCFontBColumnEmulate36";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE36 = "BaseLineDotsTCFontBColumnEmulate36";

    /** Kanji character width (traditional Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C_COLUMN_EMULATE36 = "CharacterWidthTCFontCColumnEmulate36";
    /** Kanji character height (traditional Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C_COLUMN_EMULATE36 = "CharacterHeightTCFontCColumnEmulate36";
    /** Baseline offset of the kanji character (traditional Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C_COLUMN_EMULATE36 = "BaseLineDotsTCFontCColumnEmulate36";

    /** Kanji character width (simplified Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE36 = "CharacterWidthSCFontAColumnEmulate36";
    /** Kanji character height (simplified Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE36 = "CharacterHeightSCFontAColumnEmulate36";
    /** Baseline offset of the kanji character (simplified Chinese, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE36 = "BaseLineDotsSCFontAColumnEmulate36";

    /** Kanji character width (simplified Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE36 = "CharacterWidthSCFontBColumnEmulate36";
    /** Kanji character height (simplified Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE36 = "CharacterHeightSCFontBColumnEmulate36";
    /** Baseline offset of the kanji character (simplified Chinese, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE36 = "BaseLineDotsSCFontBColumnEmulate36";

    /** Kanji character width (simplified Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C_COLUMN_EMULATE36 = "CharacterWidthSCFontCColumnEmulate36";
    /** Kanji character height (simplified Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C_COLUMN_EMULATE36 = "CharacterHeightSCFontCColumnEmulate36";
    /** Baseline offset of the kanji character (simplified Chinese, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C_COLUMN_EMULATE36 = "BaseLineDotsSCFontCColumnEmulate36";

    /** Character width (Korean, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A_COLUMN_EMULATE36 = "CharacterWidthKOFontAColumnEmulate36";
    /** Character height (Korean, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A_COLUMN_EMULATE36 = "CharacterHeightKOFontAColumnEmulate36";
    /** Baseline offset of the character (Korean, Font A) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A_COLUMN_EMULATE36 = "BaseLineDotsKOFontAColumnEmulate36";

    /** Character width (Korean, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B_COLUMN_EMULATE36 = "CharacterWidthKOFontBColumnEmulate36";
    /** Character height (Korean, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B_COLUMN_EMULATE36 = "CharacterHeightKOFontBColumnEmulate36";
    /** Baseline offset of the character (Korean, Font B) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B_COLUMN_EMULATE36 = "BaseLineDotsKOFontBColumnEmulate36";

    /** Character width (Korean, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C_COLUMN_EMULATE36 = "CharacterWidthKOFontCColumnEmulate36";
    /** Character height (Korean, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C_COLUMN_EMULATE36 = "CharacterHeightKOFontCColumnEmulate36";
    /** Baseline offset of the character (Korean, Font C) (36 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C_COLUMN_EMULATE36 = "BaseLineDotsKOFontCColumnEmulate36";


    /** Font A width (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE34 = "CharacterWidthANKFontAColumnEmulate34";
    /** Font A height (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE34 = "CharacterHeightANKFontAColumnEmulate34";
    /** Font A baseline offset (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE34 = "BaseLineDotsANKFontAColumnEmulate34";

    /** Font B width (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE34 = "CharacterWidthANKFontBColumnEmulate34";
    /** Font B height (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE34 = "CharacterHeightANKFontBColumnEmulate34";
    /** Font B baseline offset (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE34 = "BaseLineDotsANKFontBColumnEmulate34";

    /** Font C width (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE34 = "CharacterWidthANKFontCColumnEmulate34";
    /** Font C height (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE34 = "CharacterHeightANKFontCColumnEmulate34";    
    /** Font C baseline offset (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE34 = "BaseLineDotsANKFontCColumnEmulate34";

    /** Kanji character width (Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A_COLUMN_EMULATE34 = "CharacterWidthJPFontAColumnEmulate34";
    /** Kanji character height (Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A_COLUMN_EMULATE34 = "CharacterHeightJPFontAColumnEmulate34";
    /** Baseline offset of the kanji character (Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A_COLUMN_EMULATE34 = "BaseLineDotsJPFontAColumnEmulate34";

    /** Kanji character width (Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B_COLUMN_EMULATE34 = "CharacterWidthJPFontBColumnEmulate34";
    /** Kanji character height (Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B_COLUMN_EMULATE34 = "CharacterHeightJPFontBColumnEmulate34";
    /** Baseline offset of the kanji character (Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B_COLUMN_EMULATE34 = "BaseLineDotsJPFontBColumnEmulate34";

    /** Kanji character width (Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C_COLUMN_EMULATE34 = "CharacterWidthJPFontCColumnEmulate34";
    /** Kanji character height (Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C_COLUMN_EMULATE34 = "CharacterHeightJPFontCColumnEmulate34";
    /** Baseline offset of the kanji character (Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C_COLUMN_EMULATE34 = "BaseLineDotsJPFontCColumnEmulate34";

    /** Kanji character width (traditional Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE34 = "CharacterWidthTCFontAColumnEmulate34";
    /** Kanji character height (traditional Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE34 = "CharacterHeightTCFontAColumnEmulate34";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE34 = "BaseLineDotsTCFontAColumnEmulate34";

    /** Kanji character width (traditional Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE34 = "CharacterWidthTCFontBColumnEmulate34";
    /** Kanji character height (traditional Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE34 = "CharacterHeightTCFontBColumnEmulate34";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE34 = "BaseLineDotsTCFontBColumnEmulate34";

    /** Kanji character width (traditional Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C_COLUMN_EMULATE34 = "CharacterWidthTCFontCColumnEmulate34";
    /** Kanji character height (traditional Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C_COLUMN_EMULATE34 = "CharacterHeightTCFontCColumnEmulate34";
    /** Baseline offset of the kanji character (traditional Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C_COLUMN_EMULATE34 = "BaseLineDotsTCFontCColumnEmulate34";

    /** Kanji character width (simplified Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE34 = "CharacterWidthSCFontAColumnEmulate34";
    /** Kanji character height (simplified Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE34 = "CharacterHeightSCFontAColumnEmulate34";
    /** Baseline offset of the kanji character (simplified Chinese, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE34 = "BaseLineDotsSCFontAColumnEmulate34";

    /** Kanji character width (simplified Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE34 = "CharacterWidthSCFontBColumnEmulate34";
    /** Kanji character height (simplified Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE34 = "CharacterHeightSCFontBColumnEmulate34";
    /** Baseline offset of the kanji character (simplified Chinese, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE34 = "BaseLineDotsSCFontBColumnEmulate34";

    /** Kanji character width (simplified Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C_COLUMN_EMULATE34 = "CharacterWidthSCFontCColumnEmulate34";
    /** Kanji character height (simplified Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C_COLUMN_EMULATE34 = "CharacterHeightSCFontCColumnEmulate34";
    /** Baseline offset of the kanji character (simplified Chinese, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C_COLUMN_EMULATE34 = "BaseLineDotsSCFontCColumnEmulate34";

    /** Character width (Korean, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A_COLUMN_EMULATE34 = "CharacterWidthKOFontAColumnEmulate34";
    /** Character height (Korean, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A_COLUMN_EMULATE34 = "CharacterHeightKOFontAColumnEmulate34";
    /** Baseline offset of the character (Korean, Font A) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A_COLUMN_EMULATE34 = "BaseLineDotsKOFontAColumnEmulate34";

    /** Character width (Korean, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B_COLUMN_EMULATE34 = "CharacterWidthKOFontBColumnEmulate34";
    /** Character height (Korean, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B_COLUMN_EMULATE34 = "CharacterHeightKOFontBColumnEmulate34";
    /** Baseline offset of the character (Korean, Font B) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B_COLUMN_EMULATE34 = "BaseLineDotsKOFontBColumnEmulate34";

    /** Character width (Korean, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C_COLUMN_EMULATE34 = "CharacterWidthKOFontCColumnEmulate34";
    /** Character height (Korean, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C_COLUMN_EMULATE34 = "CharacterHeightKOFontCColumnEmulate34";
    /** Baseline offset of the character (Korean, Font C) (34 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C_COLUMN_EMULATE34 = "BaseLineDotsKOFontCColumnEmulate34";


    /** Font A width (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE30 = "CharacterWidthANKFontAColumnEmulate30";
    /** Font A height (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE30 = "CharacterHeightANKFontAColumnEmulate30";
    /** Font A baseline offset (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE30 = "BaseLineDotsANKFontAColumnEmulate30";

    /** Font B width (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE30 = "CharacterWidthANKFontBColumnEmulate30";
    /** Font B height (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE30 = "CharacterHeightANKFontBColumnEmulate30";
    /** Font B baseline offset (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE30 = "BaseLineDotsANKFontBColumnEmulate30";

    /** Font C width (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE30 = "CharacterWidthANKFontCColumnEmulate30";
    /** Font C height (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE30 = "CharacterHeightANKFontCColumnEmulate30";    
    /** Font C baseline offset (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE30 = "BaseLineDotsANKFontCColumnEmulate30";

    /** Kanji character width (Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A_COLUMN_EMULATE30 = "CharacterWidthJPFontAColumnEmulate30";
    /** Kanji character height (Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A_COLUMN_EMULATE30 = "CharacterHeightJPFontAColumnEmulate30";
    /** Baseline offset of the kanji character (Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A_COLUMN_EMULATE30 = "BaseLineDotsJPFontAColumnEmulate30";

    /** Kanji character width (Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B_COLUMN_EMULATE30 = "CharacterWidthJPFontBColumnEmulate30";
    /** Kanji character height (Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B_COLUMN_EMULATE30 = "CharacterHeightJPFontBColumnEmulate30";
    /** Baseline offset of the kanji character (Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B_COLUMN_EMULATE30 = "BaseLineDotsJPFontBColumnEmulate30";

    /** Kanji character width (Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C_COLUMN_EMULATE30 = "CharacterWidthJPFontCColumnEmulate30";
    /** Kanji character height (Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C_COLUMN_EMULATE30 = "CharacterHeightJPFontCColumnEmulate30";
    /** Baseline offset of the kanji character (Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C_COLUMN_EMULATE30 = "BaseLineDotsJPFontCColumnEmulate30";

    /** Kanji character width (traditional Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE30 = "CharacterWidthTCFontAColumnEmulate30";
    /** Kanji character height (traditional Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE30 = "CharacterHeightTCFontAColumnEmulate30";
    /** Baseline offset of the kanji character (traditional Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE30 = "BaseLineDotsTCFontAColumnEmulate30";

    /** Kanji character width (traditional Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE30 = "CharacterWidthTCFontBColumnEmulate30";
    /** Kanji character height (traditional Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE30 = "CharacterHeightTCFontBColumnEmulate30";
    /** Baseline offset of the kanji character (traditional Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE30 = "BaseLineDotsTCFontBColumnEmulate30";

    /** Kanji character width (traditional Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C_COLUMN_EMULATE30 = "CharacterWidthTCFontCColumnEmulate30";
    /** Kanji character height (traditional Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C_COLUMN_EMULATE30 = "CharacterHeightTCFontCColumnEmulate30";
    /** Baseline offset of the kanji character (traditional Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C_COLUMN_EMULATE30 = "BaseLineDotsTCFontCColumnEmulate30";

    /** Kanji character width (simplified Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE30 = "CharacterWidthSCFontAColumnEmulate30";
    /** Kanji character height (simplified Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE30 = "CharacterHeightSCFontAColumnEmulate30";
    /** Baseline offset of the kanji character (simplified Chinese, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE30 = "BaseLineDotsSCFontAColumnEmulate30";

    /** Kanji character width (simplified Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE30 = "CharacterWidthSCFontBColumnEmulate30";
    /** Kanji character height (simplified Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE30 = "CharacterHeightSCFontBColumnEmulate30";
    /** Baseline offset of the kanji character (simplified Chinese, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE30 = "BaseLineDotsSCFontBColumnEmulate30";

    /** Kanji character width (simplified Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C_COLUMN_EMULATE30 = "CharacterWidthSCFontCColumnEmulate30";
    /** Kanji character height (simplified Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C_COLUMN_EMULATE30 = "CharacterHeightSCFontCColumnEmulate30";
    /** Baseline offset of the kanji character (simplified Chinese, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C_COLUMN_EMULATE30 = "BaseLineDotsSCFontCColumnEmulate30";

    /** Character width (Korean, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A_COLUMN_EMULATE30 = "CharacterWidthKOFontAColumnEmulate30";
    /** Character height (Korean, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A_COLUMN_EMULATE30 = "CharacterHeightKOFontAColumnEmulate30";
    /** Baseline offset of the character (Korean, Font A) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A_COLUMN_EMULATE30 = "BaseLineDotsKOFontAColumnEmulate30";

    /** Character width (Korean, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B_COLUMN_EMULATE30 = "CharacterWidthKOFontBColumnEmulate30";
    /** Character height (Korean, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B_COLUMN_EMULATE30 = "CharacterHeightKOFontBColumnEmulate30";
    /** Baseline offset of the character (Korean, Font B) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B_COLUMN_EMULATE30 = "BaseLineDotsKOFontBColumnEmulate30";

    /** Character width (Korean, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C_COLUMN_EMULATE30 = "CharacterWidthKOFontCColumnEmulate30";
    /** Character height (Korean, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C_COLUMN_EMULATE30 = "CharacterHeightKOFontCColumnEmulate30";
    /** Baseline offset of the character (Korean, Font C) (30 column emulation) */
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C_COLUMN_EMULATE30 = "BaseLineDotsKOFontCColumnEmulate30";


    /** Jeux de caractères pris en charge. */
    public static final String EPSON_UPOS_PRN_CAPCHARACTERSET = "CapCharacterSet";
    
    /** Spécifie si la correspondance des jeux de caractères est prise en charge. */
    public static final String EPSON_UPOS_PRN_CAPMAPCHARACTERSET = "CapMapCharacterSet";

    /** Spécifie si ce service retourne les données de statistiques. */
    public static final String EPSON_UPOS_PRN_CAPSTATISTICSREPORTING = "CapStatisticsReporting";
    
    /** Spécifie si ce service peut mettre à jour les informations de statistiques. */
    public static final String EPSON_UPOS_PRN_CAPUPDATESTATISTICS = "CapUpdateStatistics";

    /** Spécifie si ce service peut imprimer sur les stations réception et journal de manière concurrente. */
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTJRNREC = "CapConcurrentJrnRec";

    /** Spécifie si ce service peut imprimer sur les stations journal et slip de manière concurrente. */
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTJRNSLP = "CapConcurrentJrnSlp";

    /** Spécifie si ce service peut imprimer sur les stations réception et slip de manière concurrente. */
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTRECSLP = "CapConcurrentRecSlp";

    /** Désigne si cet dévice a une capacité de détecter le capot ouvert. */
    public static final String EPSON_UPOS_PRN_CAPCOVERSENSOR = "CapCoverSensor";
    
    /** Designates if transaction printing is supported. */
    public static final String EPSON_UPOS_PRN_CAPTRANSACTION = "CapTransaction";

    /** Spécifie si ce service supporte l'alignement. */
    public static final String EPSON_UPOS_PRN_CAPALIGNMENT = "CapAlignment";

    /** Désigne si le <b>LeftMargin</b> propriété est supportée. */
    public static final String EPSON_UPOS_PRN_CAPLEFTMARGIN = "CapLeftMargin";
    
    /** Désigne si <b>ReverseVideo</b> propriété est supportée. */
    public static final String EPSON_UPOS_PRN_CAPREVERSEVIDEO = "CapReverseVideo";

    /** Spécifie si ce service supporte l'ombrage. */
    public static final String EPSON_UPOS_PRN_CAPSHADING = "CapShading";

    /** distance de la tête imprimante au couteau de coupe. */
    public static final String EPSON_UPOS_PRN_DISTANCE_HEAD_TO_CUTTER = "DistanceHeadToCutter";

    /** Résolution horizontale d'impression. */
    public static final String EPSON_UPOS_PRN_PRINT_DPI_X = "PrintDpiX";

    /** Résolution verticale d'impression. */
    public static final String EPSON_UPOS_PRN_PRINT_DPI_Y = "PrintDpiY";
    
    /** Spécifie si une zone d'impression peut imprimer en double couleur. */
    public static final String EPSON_UPOS_PRN_CAPSTN2COLOR = "CapStn2Color";

    /** Spécifie si une zone d'impression peut imprimer des codes barre. */
    public static final String EPSON_UPOS_PRN_CAPSTNBARCODE = "CapStnBarCode";
    
    /** Spécifie si une zone d'impression peut imprimer des images. */
    public static final String EPSON_UPOS_PRN_CAPSTNBITMAP = "CapStnBitmap";
    
    /** Spécifie si une zone d'impression peut imprimer du texte en gras. */
    public static final String EPSON_UPOS_PRN_CAPSTNBOLD = "CapStnBold";

    /** Spécifie si une zone d'impression supporte les capteurs de cartouche. */
    public static final String EPSON_UPOS_PRN_CAPSTNCARTRIDGESENSOR = "CapStnCartridgeSensor";

    /** Spécifie si une zone d'impression peut imprimer des couleurs. */
    public static final String EPSON_UPOS_PRN_CAPSTNCOLOR = "CapStnColor";
    
    /** Spécifie si une zone d'impression peut imprimer du texte à hauteur double.  */
    public static final String EPSON_UPOS_PRN_CAPSTNDHIGH = "CapStnDhigh";
    
    /** Spécifie si une zone d'impression peut imprimer du texte à largeur double. */
    public static final String EPSON_UPOS_PRN_CAPSTNDWIDE = "CapStnDwide";
    
    /** Spécifie si une zone d'impression peut imprimer du texte à largeur double à hauteur double. */
    public static final String EPSON_UPOS_PRN_CAPSTNDWIDEDHIGH = "CapStnDwideDhigh";
    
    /** Spécifie si une zone d'impression supporte les capteurs de vide. */
    public static final String EPSON_UPOS_PRN_CAPSTNEMPTYSENSOR = "CapStnEmptySensor";

    /** Spécifie si une zone d'impression peut imprimer du texte en italique. */
    public static final String EPSON_UPOS_PRN_CAPSTNITALIC = "CapStnItalic";

    /** Spécifie si une zone d'impression peut imprimer du texte tourné à gauche de 90 degrés. */
    public static final String EPSON_UPOS_PRN_CAPSTNLEFT90 = "CapStnLeft90";
    
    /** Spécifie si la station réception supporte l'avance jusqu'à la marque. */
    public static final String EPSON_UPOS_PRN_CAPRECMARKFEED = "CapRecMarkFeed";
    
    /** Spécifie si une zone d'impression supporte les capteurs de presque-vide. */
    public static final String EPSON_UPOS_PRN_CAPSTNNEARRENDSENSOR = "CapStnNearEndSensor";

    /** une zone d'impression exécute la notification du presque-vide. */
    public static final String EPSON_UPOS_PRN_STNNEAREND = "StnNearEnd";
    
    /** une zone d'impression est equipée du dispositif de coupe papier. */
    public static final String EPSON_UPOS_PRN_CAPRECPAPERCUT = "CapRecPapercut";

    /** Spécifie si une zone d'impression détecte la présence de formulaire. */
    public static final String EPSON_UPOS_PRN_CAPSTNPRESENT = "CapStnPresent";
    
    /** Spécifie si une zone d'impression peut imprimer du texte tourné à droite de 90 degrés. */
    public static final String EPSON_UPOS_PRN_CAPSTNRIGHT90 = "CapStnRight90";
    
    /** Spécifie si une zone d'impression peut imprimer du texte tourné de 180 degrés. */
    public static final String EPSON_UPOS_PRN_CAPSTNROTATE180 = "CapStnRotate180";

    /** Spécifie si la station réception supporte l'impression de tampon */
    public static final String EPSON_UPOS_PRN_CAPRECSTAMP = "CapRecStamp";

    /** Une zone d'impression peut imprimer du texte souligné. */
    public static final String EPSON_UPOS_PRN_CAPSTNUNDERLINE = "CapStnUnderline"; 
    
    /** Spécifie si une zone d'impression supporte le mode page. */
    public static final String EPSON_UPOS_PRN_CAPSTNPAGEMODE = "CapStnPageMode";

    /** Supporte le codage UTF8 */
    public static final String EPSON_UPOS_PRN_SUPPORT_UTF8 = "SupportUTF8";

    /** Supporte la fonction de coupe */
    public static final String EPSON_UPOS_PRN_SUPPORT_CUTTER_FUNCTION = "SupportCutterFunction";

    /** Supporte l'impression en 16 gradations */
    public static final String EPSON_UPOS_PRN_SUPPORT_16GRADIATION = "Support16Gradiation";
    
    /** nom du fichier décrivant les informations du produit. */
    public static final String EPSON_UPOS_PRN_DEVICE_INFO_FILENAME = "DeviceInfoFileName";

    /** Type de service générique. */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_TYPE = "GenericServiceType";

    /** Méthode d'initialisation générique. */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_TYPE = "GenericInitializationType";

    /** Type de créateur de commandes générique. */
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_CREATOR_TYPE = "GenericCommandCreatorType";

    /** Spécifie si le périphérique supporte le changement de hauteur de caractère. */
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_FONT_HEIGHT_CHANGE = "GenericCommandFontHeightChange";

    /** support commande couteau */
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_CUTTER = "GenericCommandCutter";

    /** type de police Kanji */
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_KANJIFONT_TYPE = "GenericCommandKanjiFontType";

    /** L'imprimante supporte la fonction batterie. */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_BATTERY = "GenericInitializationFuncBattery";

    /** Fonction DLE DC4 1 */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_DLE_DC4_1 = "GenericInitializationFuncDLEDC41";
    
    /** Fonction de retrait d'étiquette. */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_LABEL_REMOVAL = "GenericInitializationFuncLABELREMOVAL";
    
    /** type de paramètre black-mark */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_BLACKMARK = "GenericInitializationFuncBLACKMARK";

    /** Résolution d'impression. */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_PRINT_DPI = "GenericInitializationPrintDPI";
    
    /** type de commande GS I */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_GSI_TYPE = "GenericInitializationGSIType";

    /** type de commande GS I (autre cas) */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_GSI_TYPE_ELSE = "GenericInitializationGSITypeElse";

    /** Spécifie si le périphérique Epson est vérifié. */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_CHECK_EPSON_DEVICE = "GenericInitializationCheckEpsonDevice";
    
    /** Memory switch support */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_MEMSWITCH = "GenericInitializationMemSwitch";
    
    /** Paper width type */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_PAPERWIDTH_TYPE = "GenericInitializationPaperWidthType";
    
    /** Support auto cutter error */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_CUTTER_ERROR = "GenericInitializationAutoCutterError";
    
    /** Wait for online */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_WAIT_ONLINE = "GenericInitializationWaitOnline";

    /** Feed button */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FEED_BUTTON = "GenericInitializationFeedButton";
    
    /** Support mechanical error */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_MECHANICAL_ERROR = "GenericInitializationMechanicalError";
    
    /** Support unrecoverable error */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_UNRECOVERBLE_ERROR = "GenericInitializationUnrecoverbleError";
    
    /** Support auto recover error */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_RECOVER = "GenericInitializationAutoRecover";
    
    /** Support receipt paper near end */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_RECEIPT_NEAREND = "GenericInitializationReceiptNearEnd";
    
    /** Support receipt paper end */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_RECEIPT_END   = "GenericInitializationReceiptEnd";
    
    /** Offline command execution */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_OFFLINE_COMMAND_EXECUTE = "GenericInitializationOfflineCommandExecute";
    
    /** Customize value for offline command execution */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_OFFLINE_COMMAND_EXECUTE_CUSTOMIZEVALUE = "GenericInitializationOfflineCommandExecuteCustomizeValue";
    
    /** Auto power off */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_POWEROFF = "GenericInitializationAutoPowerOff";
    
    /** Support GS28C */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_GS28C = "GenericInitializationSupportGS28C";
    
    /** Support near end */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_NEAREND = "GenericInitializationSupportNearEnd";
    
    /** Support RED */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_RED = "GenericInitializationSupportRED";

    /** Supported barcodes */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_BARCODE = "GenericServiceSupportBarcode";
    
    /** Number of Kanji fonts supported */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_KANJI_FONT_NUM = "GenericServiceSupportKanjiFontNum";
    
    /** Support GS28V */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_GS28V = "GenericServiceSupportGS28V";
    
    /** Support reserved cut */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_RESERVEDCUT = "GenericServiceSupportReservedCut";
    
    /** Support ESCM */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_ESCM = "GenericServiceSupportESCM";
    
    /** Support paper jam status. */
    public static final String EPSON_UPOS_PRN_GENERIC_STATE_PAPER_JAM_SUPPORT = "GenericStatePaperJamSupport";
}
