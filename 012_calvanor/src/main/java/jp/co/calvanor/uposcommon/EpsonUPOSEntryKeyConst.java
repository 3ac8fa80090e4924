/*
 * Declares an interface that holds only String constants. Each constant is the exact key text for
 * one configuration entry, and the section comments group them by device: common and printer
 * settings, MICR, check scanner, cash drawer, line display, barcode scanner, keylock, MSR, port
 * with its serial, USB and Ethernet settings, electronic journal, and per-width and per-font
 * printer metrics. The interface has no methods and no state, so callers either name a field
 * directly or implement the interface to use the names unqualified. Each value is a String
 * literal, so Java treats every field as a compile-time constant and copies its text into each
 * class that uses it. A changed value therefore reaches only the classes compiled again
 * afterwards. Some constants share one key text, and some field names differ from their text, so
 * search for a setting by its quoted text.
 */
package jp.co.calvanor.uposcommon;

/**
 *   The constants which defined in "EpsonUPOSEntryKeyConst.java" 
 *
 */
public interface EpsonUPOSEntryKeyConst {
	/* These are strings for configuration values. */
	public static final String EPSON_UPOS_CONFIG_FILE						= "ConfigurationFile";
	/**
	 * Interface fields are public, static and final whether or not those modifiers are written, so
	 * removing them would not change access. A new field must have an initializer, or the
	 * interface will not compile. The text "PhysicalDevice" is a different key from
	 * "PhysicalPrinterName" further down, so the two address separate entries.
	 */
	public static final String EPSON_UPOS_DEVICE_NAME						= "PhysicalDevice";

    /**
     * Java string equality is case-sensitive. This text begins with an upper-case letter, while
     * the next two ("deviceCategory" and "jposVersion") begin with lower case. Keep each exactly
     * as written, or it will no longer equal the key it is compared with.
     */
    public static final String EPSON_UPOS_DEVICE_DESCRIPTION 		= "DeviceDesc";
    public static final String EPSON_UPOS_DEVICE_CATEGORY           = "deviceCategory";
    public static final String EPSON_UPOS_VERSION           		= "jposVersion";
    /**
     * The two Support keys here have the same shape but are independent entries. A setting for
     * statistics says nothing about firmware, and the reverse.
     */
    public static final String EPSON_UPOS_SUPPORT_STATS             = "SupportStatistics";
    public static final String EPSON_UPOS_SUPPORT_FIRMWARE   		= "SupportFirmware";
    /**
     * The keys from here through "FirmLogFileSize" all begin their text with "Firm". That keeps
     * them apart from the printer keys and port keys that also deal with progress, logging or
     * sizes, such as "LogObject" and "OutputBufferSize".
     */
    public static final String EPSON_UPOS_FIRM_PROGRESS_RANGE 		= "FirmProgressRange";
    public static final String EPSON_UPOS_FIRM_RECORD_LOG 			= "FirmRecordLog";
    public static final String EPSON_UPOS_FIRM_NOTIFY_ALL_PROGRESS_EVENTS 	= "FirmNotifyAllProgressEvents";
    /**
     * The log file name and the log file size are two separate entries. Changing the name key
     * leaves the size key as it is.
     */
    public static final String EPSON_UPOS_FIRM_LOG_FILE_NAME 		= "FirmLogFileName";
    public static final String EPSON_UPOS_FIRM_LOG_FILE_SIZE 		= "FirmLogFileSize";
	/**
	 * This is the printer-specific name key. Its text differs from the generic "PhysicalDevice"
	 * key, so a configuration can hold both, and each is looked up on its own.
	 */
	public static final String EPSON_UPOS_PRN_PHYSICAL_PRINTER		= "PhysicalPrinterName";
    /**
     * The response timeout and the thread time are separate entries under the "Initialize" prefix.
     * Neither text contains the other, so a prefix match on "Initialize" would find both.
     */
    public static final String EPSON_UPOS_PRN_COMMON_INIT_RES_TIMEOUT		= "InitializeResponseTimeout";
    public static final String EPSON_UPOS_PRN_COMMON_INIT_THREAD_TIME			= "InitializeThreadTime";
    public static final String EPSON_UPOS_PRN_COMMON_MEMORY_SWITCH          = "MemorySwitch";
    /**
     * This is one of four slip clamp time keys, and all four texts differ: "DefaultSlpClampTime",
     * "POSPrinterSlpClampTime", "MICRSlpClampTime" and "CheckScannerSlpClampTime". Each one
     * therefore addresses its own entry, and setting one leaves the other three untouched.
     */
    public static final String EPSON_UPOS_PRN_COMMON_SLP_CLAMP_TIME 		= "DefaultSlpClampTime";
    public static final String EPSON_UPOS_PRN_COMMON_COMPATIBLE_DEVICE          = "CompatibleDevice";
    /**
     * The two "OfflineExecution" keys differ only in their suffix. "OfflineExecutionDevice" is not
     * a prefix of "OfflineExecutionInitializeSetting", so the two texts do not overlap.
     */
    public static final String EPSON_UPOS_PRN_COMMON_OFFLINE_EXECUTION_DEVICE	= "OfflineExecutionDevice";
    public static final String EPSON_UPOS_PRN_COMMON_OFFLINE_EXECUTION_INIT_SETTING	= "OfflineExecutionInitializeSetting";
    public static final String EPSON_UPOS_PRN_COMMON_DISPLAY_MAX_IMAGE_SIZE		= "DisplayMaxImageSize";

	/**
	 * Every key in this block is taken exactly as written. The field name does not always match
	 * the text, as in the next line, where COMPLETE_TYPE holds "OutputCompleteType".
	 */
	public static final String EPSON_UPOS_PRN_OUTPUT_ERROR					= "OutputErrorOption";
    public static final String EPSON_UPOS_PRN_COMPLETE_TYPE                 = "OutputCompleteType";
    public static final String EPSON_UPOS_PRN_ASYNC_PROCESS_SIZE            = "AsyncProcessingSize";
    /**
     * The text "TwoByteCharacter" is the same as the line display key
     * EPSON_UPOS_DISP_TWO_BYTES_CHAR. In any single key-value store, both fields address one
     * shared entry.
     */
    public static final String EPSON_UPOS_PRN_TWO_BYTES_CHAR				= "TwoByteCharacter";
    /**
     * "RecPaperSize" is a single general entry. The width-specific keys further down carry "58mm"
     * or "80mm" in their text and are separate entries.
     */
    public static final String EPSON_UPOS_PRN_REC_PAPER_SIZE                = "RecPaperSize";
    public static final String EPSON_UPOS_PRN_TWO_COLOR					    = "TwoColor";

    /**
     * "UsedNVRAM" and "NVRAMControlLevel" are two independent keys. Neither text is built from the
     * other.
     */
    public static final String EPSON_UPOS_PRN_USED_NVRAM                    = "UsedNVRAM";
    public static final String EPSON_UPOS_PRN_NVRAM_LEVEL                   = "NVRAMControlLevel";
    /**
     * The field named SLIP_EJECT_SIDE on the next line holds the text "SlpReverseEject". Search
     * for that text, not the field name, when tracing where it is set.
     */
    public static final String EPSON_UPOS_PRN_U375_COMPATIBLE                  = "U375Compatible";
    public static final String EPSON_UPOS_PRN_SLIP_EJECT_SIDE                  = "SlpReverseEject";

    /**
     * REC_COLUMNS and SLP_COLUMNS hold "RecMoreColumns" and "SlpMoreColumns". The "More" in the
     * text has no match in the field names.
     */
    public static final String EPSON_UPOS_PRN_REC_COLUMNS                       = "RecMoreColumns";
    public static final String EPSON_UPOS_PRN_SLP_COLUMNS                       = "SlpMoreColumns";
    public static final String EPSON_UPOS_PRN_PAGEMODE_EXT					    = "PageModeExt";
    public static final String EPSON_UPOS_PRN_AUTO_POWER_OFF					= "AutoPowerOff";
    /**
     * "PrinterTransmitTimeout" is a different key from the port key "TransmitTimeout", so the
     * printer and port values are kept as separate entries.
     */
    public static final String EPSON_UPOS_PRN_TRANSMIT_TIMEOUT					= "PrinterTransmitTimeout";
    public static final String EPSON_UPOS_PRN_DIRECTIO_EVENT_TIMEOUT			= "DirectIOEventTimeout";
    /**
     * "RecNearEndSensor" is separate from the capability key "CapStnNearEndSensor" and from
     * "StnNearEnd" further down. All three texts differ.
     */
    public static final String EPSON_UPOS_PRN_REC_NEAREND_SENSOR 				= "RecNearEndSensor";
    public static final String EPSON_UPOS_PRN_CUSTOM1_COLOR                     = "Custom1Color";               /* Custom1Color									*/
    public static final String EPSON_UPOS_PRN_HALF_TONE                         = "Halftone";
    /**
     * "Stamp" is a separate entry from the capability key "CapRecStamp". The space before the
     * literal has no effect on the value.
     */
    public static final String EPSON_UPOS_PRN_STAMP                             ="Stamp";

    /**
     * This field has no PRN part in its name, but it sits among the printer keys. Its text is
     * "UsedInterCharacterSet".
     */
    public static final String EPSON_UPOS_INTER_CHARACTER						= "UsedInterCharacterSet";
    /**
     * The field names say PRESENT, but the texts are just "Cutter" and "Peeler". "UsedPeeler" is a
     * third, independent key, so the Peeler key and the UsedPeeler key can hold different values.
     */
    public static final String EPSON_UPOS_PRN_PRESENT_CUTTER					= "Cutter";
    public static final String EPSON_UPOS_PRN_PRESENT_PEELER		    = "Peeler";
    public static final String EPSON_UPOS_PRN_USED_PEELER		    = "UsedPeeler";
    /**
     * "RecPaperType" is for the receipt. The slip has its own key, "SlipPaperType", declared in
     * the comma-separated group below.
     */
    public static final String EPSON_UPOS_PRN_REC_PAPER_TYPE            = "RecPaperType";

    public static final String EPSON_UPOS_PRN_SLP_CLAMP_TIME            = "POSPrinterSlpClampTime";              /* specification Clamp time*/

    public static final String EPSON_UPOS_PRN_KANJI_TWOWAYS_PRINT 		= "KanjiTwoWaysPrint";                   /* specification of supports 2-way print division*/
    public static final String EPSON_UPOS_PRN_SUPPORT_BUZZER 					= "SupportBuzzer";                            /* support buzzer*/
    public static final String EPSON_UPOS_PRN_JRN_BARCODE_MIN_MODULE 			= "JrnBarcodeMinimumModuleElement";       /* Minimum module Element of Journal*/
    public static final String EPSON_UPOS_PRN_REC_BARCODE_MIN_MODULE 			= "RecBarcodeMinimumModuleElement";       /* Minimum module Element of Receipt*/
    public static final String EPSON_UPOS_PRN_SLP_BARCODE_MIN_MODULE 			= "SlpBarcodeMinimumModuleElement";       /* Minimum module Element of Slip*/
    /**
     * Receipt and slip each have their own characters-per-line and line-spacing keys. Endorse has
     * a matching pair further down. The receipt keys start with "Rec" and the slip keys spell out
     * "Slip" in full, unlike the "Slp" used by several other slip keys.
     */
    public static final String EPSON_UPOS_PRN_REC_CHARACTERS_PER_LINE			= "RecCharactersPerLine";
    public static final String EPSON_UPOS_PRN_SLIP_CHARACTERS_PER_LINE			= "SlipCharactersPerLine";
    public static final String EPSON_UPOS_PRN_REC_LINE_SPACING					= "RecLineSpacing";
    public static final String EPSON_UPOS_PRN_SLIP_LINE_SPACING					= "SlipLineSpacing";
    /**
     * "DefaultCodePage" is also the text of EPSON_UPOS_DISP_DEFAULT_CODEPAGE. In one key-value
     * store, the printer and display fields address the same entry.
     */
    public static final String EPSON_UPOS_PRN_DEFAULT_CODEPAGE 					= "DefaultCodePage";                      /* CodePage Setting*/

    /**
     * The ExFont fields do not all keep the "ExFont" text. Count, width, height and baseline use
     * "ExFont...", but line feed, registered, code page and station hold "ExLineFeed",
     * "ExRegistered", "ExCodePage" and "ExStation".
     */
    public static final String EPSON_UPOS_PRN_EXFONT_COUNT						= "ExFontCount";
    public static final String EPSON_UPOS_PRN_EXFONT_WIDTH						= "ExFontWidth";
    public static final String EPSON_UPOS_PRN_EXFONT_HEIGHT						= "ExFontHeight";
    public static final String EPSON_UPOS_PRN_EXFONT_BASELINE					= "ExFontBaseLine";
    public static final String EPSON_UPOS_PRN_EXFONT_LINEFEED					= "ExLineFeed";
    public static final String EPSON_UPOS_PRN_EXFONT_REGISTERD					= "ExRegistered";
    public static final String EPSON_UPOS_PRN_EXFONT_CODEPAGE					= "ExCodePage";
    public static final String EPSON_UPOS_PRN_EXFONT_STATION					= "ExStation";
    /**
     * "GradationMethod" is a different key from the "Support16Gradiation" flag further down. The
     * two texts share no common part.
     */
    public static final String EPSON_UPOS_PRN_GRADATION_METHOD					= "GradationMethod";
    public static final String EPSON_UPOS_PRN_ENDORSE_FONT_MODE					= "EndorseFontMode";
    public static final String EPSON_UPOS_PRN_ENDORSE_CHARACTERS_PER_LINE       = "EndorseCharactersPerLine";
    public static final String EPSON_UPOS_PRN_ENDORSE_LINE_SPACING              = "EndorseLineSpacing";
    /**
     * The text contains a dot and an underscore. It is compared as one whole string, so the
     * "Upos." part belongs to the key and is not a separator applied elsewhere. "Upos.Spec_c"
     * further down is built the same way.
     */
    public static final String EPSON_UPOS_PRN_USB_SERIAL_COMPATIBLE				= "Upos.USB_Serial";
    /**
     * One declaration covers every name up to the semicolon, so each of these fields gets the same
     * public static final String modifiers. A field added inside this list must be followed by a
     * comma, and only the last one ends with a semicolon.
     */
    public static final String EPSON_UPOS_PRN_SELECT_SLIP_PAPER_TYPE		    = "SlipPaperType",
                               EPSON_UPOS_PRN_ICS_MATCHING_UNICODE_MODULE	    = "DefaultICSMatchingUnicodeModule",
                               EPSON_UPOS_PRN_CODE128_COMPACT_PRINT			    = "Code128CompactPrint",
                               EPSON_UPOS_PRN_HIGH_QUALITY_IMAGE_PRINT          = "HighQualityImagePrint",
                               EPSON_UPOS_PRN_RELATION_KEYCODE_BITMAP_NUMBER    = "RelationKeycodeBitmapNumber",
                               EPSON_UPOS_PRN_AZTEC_ERROR_CORRECTION            = "AztecErrorCorrection",
                               EPSON_UPOS_PRN_AZTEC_COMPACT_MODE                = "AztecCompactMode",
                               EPSON_UPOS_PRN_BATTERY_MODE                      = "BatteryMode",
                               EPSON_UPOS_PRN_LARGER_MODULESIZE                 = "BarcodeLargerModuleSize";
    /**
     * These two keys have no PRN part in their field names. Their texts are "ArabicClassName" and
     * "ArabicAssemblyName", and they are separate entries.
     */
    public static final String EPSON_UPOS_ARABIC_CLASS                          = "ArabicClassName";
    public static final String EPSON_UPOS_ARABIC_CLASS_ASSEM                    = "ArabicAssemblyName";
    /**
     * The text contains a hyphen, "GS1-128GSReplace". Keep the literal exactly as written.
     */
    public static final String EPSON_UPOS_PRN_GS1128_GSREPLACE = "GS1-128GSReplace";
    public static final String EPSON_UPOS_PRN_FORCE_CHARACTER_REPLACE           = "ForceCharacterReplace";
    public static final String EPSON_UPOS_PRN_MULTI_INTERFACE_PRINTING          = "MultiInterfacePrinting";
    public static final String EPSON_UPOS_PRN_ENABLED_CODE128_AUTO    		    = "EnabledCode128Auto";
    public static final String EPSON_UPOS_PRN_BARCODE_COMPRESSION      		    = "BarcodeCompression";
    /**
     * QR, PDF417 and Aztec (declared in the comma group above) each have their own
     * error-correction key. PDF417 adds its own compact mode, column count, row count and height
     * keys, while Aztec has only a compact mode key besides its error correction.
     */
    public static final String EPSON_UPOS_PRN_QRCODE_ERROR_CORRECTION           = "QRErrorCorrection";
    public static final String EPSON_UPOS_PRN_PDF417_ERROR_CORRECTION           = "PDF417ErrorCorrection";
    public static final String EPSON_UPOS_PRN_PDF417_COMPACT_MODE           = "PDF417CompactMode";
    public static final String EPSON_UPOS_PRN_PDF417_COLUMN_COUNT           = "PDF417ColumnCount";
    public static final String EPSON_UPOS_PRN_PDF417_ROW_COUNT           = "PDF417RowCount";
    public static final String EPSON_UPOS_PRN_PDF417_HEIGHT           = "PDF417Height";
    /* MICR*/
    public static final String EPSON_UPOS_MICR_VERIFY_CD					= "VerifyCheckDigit";
    /**
     * The field name says CHECK_TYPE, but the text is "MICRType".
     */
    public static final String EPSON_UPOS_MICR_CHECK_TYPE					= "MICRType";
    /**
     * RES_TIMEOUT holds "ResponseTime", with no "out" at the end. It is a different key from the
     * printer's "InitializeResponseTimeout".
     */
    public static final String EPSON_UPOS_MICR_RES_TIMEOUT			    = "ResponseTime";
    public static final String EPSON_UPOS_MICR_SLP_CLAMP_TIME               = "MICRSlpClampTime";
    /**
     * Both CMC7 keys are MICR entries. Parsing and character replacement are set independently.
     */
    public static final String EPSON_UPOS_MICR_PARSE_CMC7                   = "ParseCMC7";
    public static final String EPSON_UPOS_MICR_REPLACE_CMC7_CHARACTER       = "ReplaceCMC7Character";

    /* CheckScanner*/
    public static final String EPSON_UPOS_CHECK_SHARP_WITH					= "SharpnessWith";
    /**
     * The field named SHARP_WITH on the line above holds "SharpnessWith". Its text is unrelated to
     * the six sharpness table keys below.
     */
    public static final String EPSON_UPOS_CHECK_ROTATE_IMAGE					= "RotateImage";
    public static final String EPSON_UPOS_CHECK_STORE_MODE					= "DeviceStorageMode";
    public static final String EPSON_UPOS_CHECK_TRIM_MARGIN				= "TrimMargin";
    public static final String EPSON_UPOS_CHECK_PRESCAN					= "PreScan";
    /**
     * The sharpness keys come in two sets of three: center weight, edges weight and table size,
     * one set for mono and one for gray scale. The two sets differ only by "Mono" or "GrayScale"
     * in the text.
     */
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_CENTER		= "SharpnessMonoCenterWeight";
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_EDGES		= "SharpnessMonoEdgesWeight";
    public static final String EPSON_UPOS_CHECK_SHARP_MONO_TB_SIZE			= "SharpnessMonoTableSize";
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_CENTER		= "SharpnessGrayScaleCenterWeight";
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_EDGES		= "SharpnessGrayScaleEdgesWeight";
    public static final String EPSON_UPOS_CHECK_SHARP_GRAY_TB_SIZE			= "SharpnessGrayScaleTableSize";
    /**
     * "Threshold", "BlackThreshold", "WhiteThreshold" and the crop threshold are four separate
     * entries. The crop key's text is "CropingThreshold", spelled exactly as shown.
     */
    public static final String EPSON_UPOS_CHECK_THRESHOLD					= "Threshold";
    public static final String EPSON_UPOS_CHECK_BLACK_THRESHOLD			= "BlackThreshold";
    public static final String EPSON_UPOS_CHECK_WHITE_THRESHOLD			= "WhiteThreshold";
    public static final String EPSON_UPOS_CHECK_CROP_THRESHOLD				= "CropingThreshold";
    /**
     * JPEG compression has a separate key for mono and for gray scale, following the same split as
     * the sharpness keys.
     */
    public static final String EPSON_UPOS_CHECK_JPEG_COMP_MONO				= "JPEGCompressMono";
    public static final String EPSON_UPOS_CHECK_JPEG_COMP_GRAY				= "JPEGCompressGrayScale";
    public static final String EPSON_UPOS_CHECK_READ_BINARY				= "ReadBinary";
    /**
     * The check scanner's "ReadTimeout" and "RetryCount" are separate from the port's
     * "InputTimeout", "ReceiveTimeout" and "ReceiveRetryTime" keys.
     */
    public static final String EPSON_UPOS_CHECK_READ_TIMEOUT				= "ReadTimeout";
    public static final String EPSON_UPOS_CHECK_RETRY_COUNT				= "RetryCount";
    /**
     * STORE_DIR holds "StorageDirectory". This is distinct from STORE_MODE, whose text is
     * "DeviceStorageMode".
     */
    public static final String EPSON_UPOS_CHECK_STORE_DIR				= "StorageDirectory";
    public static final String EPSON_UPOS_CHECK_SLP_CLAMP_TIME             = "CheckScannerSlpClampTime";
    /**
     * The contrast type and ratio are two independent keys.
     */
    public static final String EPSON_UPOS_CHECK_CONTRAST_TYPE				= "ContrastType";
    public static final String EPSON_UPOS_CHECK_CONTRAST_RATIO				= "ContrastRatio";
    /*CashDrawer*/
    public static final String EPSON_UPOS_DRW_PIN_NO				    = "PinNumber";
    /**
     * The pulse level key and the ON and OFF time keys are separate entries. The field names
     * ON_TIME and OFF_TIME hold "PulseONTime" and "PulseOFFTime", with ON and OFF in capitals.
     */
    public static final String EPSON_UPOS_DRW_OPEN_PULSE_LEVEL          = "OpenPulseLevel";
    public static final String EPSON_UPOS_DRW_ON_TIME				    = "PulseONTime";
    public static final String EPSON_UPOS_DRW_OFF_TIME				    = "PulseOFFTime";
    /**
     * The field name says WAIT_OPEN, but the text puts the words in the other order:
     * "OpenWaitTimeout".
     */
    public static final String EPSON_UPOS_DRW_WAIT_OPEN_TIMEOUT		    = "OpenWaitTimeout";
    public static final String EPSON_UPOS_DRW_PULSE_STEP				= "PulseStep";
    /**
     * The field name has no space before its equals sign, but that does not change the value.
     */
    public static final String EPSON_UPOS_DRW_MULTIDRAWER_STATUS_SUPPORT= "MultiDrawerStatusSupport";
    public static final String EPSON_UPOS_DRW_FORCESEND				= "ForceSend";

    /* LineDisplay */
    public static final String EPSON_UPOS_DISP_CONNECTION_TYPE				= "ConnectionType";
    /**
     * "CharacterMode" and "TwoByteCharacter" are both line display keys. The second shares its
     * text with the printer's TWO_BYTES_CHAR key.
     */
    public static final String EPSON_UPOS_DISP_CHAR_MODE				    = "CharacterMode";
    public static final String EPSON_UPOS_DISP_TWO_BYTES_CHAR              = "TwoByteCharacter";
    public static final String EPSON_UPOS_DISP_GRAPHIC_LOGICAL_AREA        = "GraphicWindowLogicalArea";
    /**
     * "PrinterConfigurationFile" is a different key from the common "ConfigurationFile" at the
     * top, so the display can name its own printer configuration file.
     */
    public static final String EPSON_UPOS_DISP_PRINTER_CONFIG_FILE         = "PrinterConfigurationFile";

    /**
     * The display's DEFAULT_CODEPAGE holds the same text as the printer's
     * EPSON_UPOS_PRN_DEFAULT_CODEPAGE.
     */
    public static final String EPSON_UPOS_DISP_DEFAULT_CODEPAGE             = "DefaultCodePage";
    public static final String EPSON_UPOS_DISP_TEXT_AREA					= "TextArea";
    /**
     * The field is named LATOUT_MODE, but its text is "LayoutMode". Search by the text.
     */
    public static final String EPSON_UPOS_DISP_LATOUT_MODE					= "LayoutMode";

    /*BarcodeScanner*/
    public static final String EPSON_UPOS_SCAN_USEPREFIX				= "UsePrefix";
    /**
     * The PREFIX and SUFFIX fields hold "Head" and "Term". These two keys sit next to "UsePrefix".
     */
    public static final String EPSON_UPOS_SCAN_PREFIX					= "Head";
    public static final String EPSON_UPOS_SCAN_SUFFIX					= "Term";
    /**
     * Symbology keys: the UPC and EAN families each have an "S" variant (UPCAS, UPCES, EAN8S,
     * EAN13S). UPCD1 to UPCD5 are five separate keys.
     */
    public static final String EPSON_UPOS_SCAN_UPCA						= "UPCA";
    public static final String EPSON_UPOS_SCAN_UPCAS					= "UPCAS";
    public static final String EPSON_UPOS_SCAN_UPCE						= "UPCE";
    public static final String EPSON_UPOS_SCAN_UPCES					= "UPCES";
    public static final String EPSON_UPOS_SCAN_UPCD1					= "UPCD1";
    public static final String EPSON_UPOS_SCAN_UPCD2					= "UPCD2";
    public static final String EPSON_UPOS_SCAN_UPCD3					= "UPCD3";
    public static final String EPSON_UPOS_SCAN_UPCD4					= "UPCD4";
    public static final String EPSON_UPOS_SCAN_UPCD5					= "UPCD5";
    /**
     * The JAN8 and JAN13 keys are separate from EAN8 and EAN13, so each family has its own
     * entries.
     */
    public static final String EPSON_UPOS_SCAN_JAN8						= "JAN8";
    public static final String EPSON_UPOS_SCAN_JAN13					= "JAN13";
    public static final String EPSON_UPOS_SCAN_EAN8						= "EAN8";
    public static final String EPSON_UPOS_SCAN_EAN8S					= "EAN8S";
    public static final String EPSON_UPOS_SCAN_EAN13					= "EAN13";
    public static final String EPSON_UPOS_SCAN_EAN13S					= "EAN13S";
    public static final String EPSON_UPOS_SCAN_EAN128					= "EAN128";
    /**
     * "TF" and "ITF" are two distinct keys. Neither text stands in for the other.
     */
    public static final String EPSON_UPOS_SCAN_TF						= "TF";
    public static final String EPSON_UPOS_SCAN_ITF						= "ITF";
    /**
     * "Codabar" is in mixed case, while the CODE keys around it are all capitals. Keep each
     * exactly as written.
     */
    public static final String EPSON_UPOS_SCAN_CODABAR					= "Codabar";
    public static final String EPSON_UPOS_SCAN_CODE39					= "CODE39";
    public static final String EPSON_UPOS_SCAN_CODE93					= "CODE93";
    public static final String EPSON_UPOS_SCAN_CODE128					= "CODE128";
    public static final String EPSON_UPOS_SCAN_OCRA						= "OCRA";
    public static final String EPSON_UPOS_SCAN_OCRB						= "OCRB";
    public static final String EPSON_UPOS_SCAN_PDF417					= "PDF417";
    public static final String EPSON_UPOS_SCAN_MAXICODE					= "MAXICODE";

    /* Keylock */
    public static final String EPSON_UPOS_LOCK_SCANCODE					= "ScanCode";
    /**
     * "KeyPositionMap" and "DeviceKeyPositionMap" are different texts. "DeviceKeyPosition" is a
     * third key, and it is a prefix of the map key.
     */
    public static final String EPSON_UPOS_LOCK_KEYPOSITION_MAP			= "KeyPositionMap";
    public static final String EPSON_UPOS_LOCK_DEVICE_KEYPOSITION		= "DeviceKeyPosition";
    public static final String EPSON_UPOS_LOCK_DEVICE_KEYPOSITION_MAP	= "DeviceKeyPositionMap";
    /**
     * The keylock has its own port name key, "PortNameKeylock", which is separate from the common
     * "PortName".
     */
    public static final String EPSON_UPOS_LOCK_PORT_NAME_KEYLOCK		= "PortNameKeylock";

    /* MSR */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_1			= "Track1StartSentinel";
    /**
     * There are four start sentinel keys, one per track numbered 1 to 4, and a matching set of end
     * sentinel keys. The track number is the only difference between keys in each set.
     */
    public static final String EPSON_UPOS_MSR_START_SENTINEL_2			= "Track2StartSentinel";
    public static final String EPSON_UPOS_MSR_START_SENTINEL_3			= "Track3StartSentinel";
    public static final String EPSON_UPOS_MSR_START_SENTINEL_4			= "Track4StartSentinel";
    public static final String EPSON_UPOS_MSR_END_SENTINEL_1			= "Track1EndSentinel";
    public static final String EPSON_UPOS_MSR_END_SENTINEL_2			= "Track2EndSentinel";
    public static final String EPSON_UPOS_MSR_END_SENTINEL_3			= "Track3EndSentinel";
    public static final String EPSON_UPOS_MSR_END_SENTINEL_4			= "Track4EndSentinel";
    /**
     * "GeneralFooter" is one key shared by all tracks, not tied to any one track.
     */
    public static final String EPSON_UPOS_MSR_GENERAL_FOOTER			= "GeneralFooter";
    /**
     * The field is named THREAD_STOP_TIMEOUT, but its text is "HookThreadStopTimeout".
     */
    public static final String EPSON_UPOS_MSR_THREAD_STOP_TIMEOUT		= "HookThreadStopTimeout";
    public static final String EPSON_UPOS_MSR_CHAR_INTERVAL_TIMEOUT		= "CharIntervalTimeout";
    /**
     * "KeyboardType" and "UseShiftInOut" are independent MSR keys.
     */
    public static final String EPSON_UPOS_MSR_KEYBOARD_TYPE				= "KeyboardType";
    public static final String EPSON_UPOS_MSR_USE_SHIFT_INOUT			= "UseShiftInOut";

    /* Port */
    public static final String EPSON_UPOS_COMM_PORT_NAME				= "PortName";
    public static final String EPSON_UPOS_COMM_PORT_TYPE				= "PortType";
    /**
     * "PortInterfaceName" and "LogicalPortInterfaceName" are two separate keys. The first text is
     * contained in the second, so a substring match would find both.
     */
    public static final String EPSON_UPOS_COMM_PORT_TYPE_NAME			= "PortInterfaceName";
    /**
     * The text "EPurasSupport" is taken as written.
     */
    public static final String EPSON_UPOS_COMM_PORT_EPURAS_SUPPORT		= "EPurasSupport";
    public static final String EPSON_UPOS_COMM_PORT_LOGICAL_TYPE_NAME	= "LogicalPortInterfaceName";
    /**
     * Output and input each have their own buffer size and timeout keys. Transmit and receive each
     * have their own timeout and retry time keys.
     */
    public static final String EPSON_UPOS_COMM_OUT_BUFF_SIZE			= "OutputBufferSize";
    public static final String EPSON_UPOS_COMM_OUT_TIMEOUT				= "OutputTimeout";
    public static final String EPSON_UPOS_COMM_QUEUE_TIMEOUT			= "QueuingOfflineTimeout";
    public static final String EPSON_UPOS_COMM_TRANSMIT_TIMEOUT			= "TransmitTimeout";
    public static final String EPSON_UPOS_COMM_TRANSMIT_RETRY_TIME		= "TransmitRetryTime";
    /**
     * There are three thread interval keys: write, read and status. Their texts are
     * "WriteThreadInterval", "ReadThreadInterval" and "StatusThreadInterval".
     */
    public static final String EPSON_UPOS_COMM_WRITE_THREAD_INTERVAL	= "WriteThreadInterval";
    public static final String EPSON_UPOS_COMM_IN_BUFF_SIZE				= "InputBufferSize";
    public static final String EPSON_UPOS_COMM_IN_TIMEOUT				= "InputTimeout";
    public static final String EPSON_UPOS_COMM_RECEIVE_TIMEOUT			= "ReceiveTimeout";
    public static final String EPSON_UPOS_COMM_RECEIVE_RETRY_TIME		= "ReceiveRetryTime";
    public static final String EPSON_UPOS_COMM_READ_THREAD_INTERVAL		= "ReadThreadInterval";
    /**
     * OFFLINE_RETRY_TIME holds "OfflineRetryIntervalTime", which is separate from "OfflineCount".
     * "QueuingOfflineTimeout" above is a third offline-related key.
     */
    public static final String EPSON_UPOS_COMM_OFFLINE_RETRY_TIME		= "OfflineRetryIntervalTime";
    public static final String EPSON_UPOS_COMM_OFFLINE_COUNT			= "OfflineCount";
    public static final String EPSON_UPOS_COMM_STATE_THREAD_INTERVAL	= "StatusThreadInterval";
    /**
     * "LogObject" is the port's log key. It is unrelated to the firmware "FirmLog..." keys.
     */
    public static final String EPSON_UPOS_COMM_LOG_OBJECT				= "LogObject";

    /* Serial */
    public static final String EPSON_UPOS_SERIAL_BAUD_RATE				= "BaudRate";
    /**
     * Each serial line setting is its own key: bit length, parity, stop bits and flow type, after
     * the baud rate key.
     */
    public static final String EPSON_UPOS_SERIAL_BIT_LENGTH				= "BitLength";
    public static final String EPSON_UPOS_SERIAL_PARITY					= "Parity";
    public static final String EPSON_UPOS_SERIAL_STOP_BITS				= "StopBits";
    public static final String EPSON_UPOS_SERIAL_FLOW_TYPE				= "FlowType";

    /* USB */
    public static final String EPSON_UPOS_USB_OUT_PIPE					= "OutPipe";
    /**
     * "OutPipe" and "InPipe" are the only two USB keys.
     */
    public static final String EPSON_UPOS_USB_IN_PIPE					= "InPipe";

    /* Ethernet */
    public static final String EPSON_UPOS_ETHER_TCP_PORT				= "TcpPort";
    /**
     * The TCP port and the UDP port are separate entries. The UDP keys that follow all begin with
     * "Udp".
     */
    public static final String EPSON_UPOS_ETHER_UDP_PORT				= "UdpPort";
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_INTERVAL		= "UdpRetryIntervalTime";
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_COUNT			= "UdpRetryCount";
    public static final String EPSON_UPOS_ETHER_UDP_TRANSMIT_TIMEOUT	= "UdpTransmitTimeout";
    /**
     * The field name says RETRY_TIMEOUT, but its text is "UdpReceiveTimeout".
     */
    public static final String EPSON_UPOS_ETHER_UDP_RETRY_TIMEOUT		= "UdpReceiveTimeout";

    /* Electronic journal */
    public static final String EPSON_UPOS_EJ_CONNECTION_DEVICE			= "ConnectionDriveEJ";
    /**
     * The electronic journal has its own maximum size keys for the journal, the marker file and
     * the query file, plus a near-full size key.
     */
    public static final String EPSON_UPOS_EJ_MAX_FILE_SIZE				= "MaximumEJSize";
    public static final String EPSON_UPOS_EJ_MAX_MARKER_FILE_SIZE		= "MaxMarkerFileSize";
    public static final String EPSON_UPOS_EJ_MAX_QUERY_FILE_SIZE		= "MaxQueryFileSize";
    public static final String EPSON_UPOS_EJ_NEAR_END_SIZE				= "NotifyNearFullEJSize";
    /**
     * ROOT_DRIVE holds "EJDirectory". The connection key on the journal group's first line is
     * "ConnectionDriveEJ".
     */
    public static final String EPSON_UPOS_EJ_ROOT_DRIVE					= "EJDirectory";

    /**
     * The text includes the "Upos." part and an underscore, in the same form as "Upos.USB_Serial".
     */
    public static final String EPSON_UPOS_SPEC                          = "Upos.Spec_c";

    /**
     * "T88Compatible" is a separate flag from "U375Compatible" in the printer block above.
     */
    public static final String EPSON_UPOS_PRN_AUTO_SCALING                           = "AutoScaling";
    public static final String EPSON_UPOS_PRN_T88_COMPATIBLE                         = "T88Compatible";
    /**
     * The texts here are compared exactly as spelled: "DeviceServiceDescritpion", and
     * "DevelopmentStart" for the field named DEVELOPMENTSTARTYEAR.
     */
    public static final String EPSON_UPOS_PRN_DEVICESERVICEDESCRIPTION               = "DeviceServiceDescritpion";
    public static final String EPSON_UPOS_PRN_PHYSICALDEVICEDESCRIPTION              = "PhysicalDeviceDescription";
    public static final String EPSON_UPOS_PRN_DEVELOPMENTSTARTYEAR                   = "DevelopmentStart";
    /**
     * The SetupPOS paper-size keys exist only in ColumnEmulate form, one for 58mm and one for
     * 80mm.
     */
    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_58MM_COLUMNEMULATE   = "SetupPOSRecPaperSize58mm_ColumnEmulate";

    public static final String EPSON_UPOS_PRN_SETUPPOS_REC_PAPERSIZE_80MM_COLUMNEMULATE   = "SetupPOSRecPaperSize80mm_ColumnEmulate";
    /**
     * This text, "DefalutICSMatchingUnicodeModule", differs from the
     * "DefaultICSMatchingUnicodeModule" held by EPSON_UPOS_PRN_ICS_MATCHING_UNICODE_MODULE. The
     * two fields therefore name separate entries.
     */
    public static final String EPSON_UPOS_PRN_DEFAULTICSMATCHINGUNICODEMODULE         = "DefalutICSMatchingUnicodeModule";
    /**
     * "SupportEnabledBuzzer" is a different key from "SupportBuzzer".
     */
    public static final String EPSON_UPOS_PRN_SUPPORT_ENABLED_BUZZER             = "SupportEnabledBuzzer";
    /**
     * The paper width keys are spelled "Papar" in their text, and they are compared exactly as
     * written. Each width has a plain key and a ColumnEmulate key.
     */
    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM             = "PaparWidth80mm";

    public static final String EPSON_UPOS_PRN_PAPERWIDTH_80MM_COLUMN_EMULATE   = "PaparWidth80mmColumnEmulate";

    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM             = "PaparWidth58mm";

    public static final String EPSON_UPOS_PRN_PAPERWIDTH_58MM_COLUMN_EMULATE   = "PaparWidth58mmColumnEmulate";

    /**
     * The page mode height has a plain key and a 58mm key, but no key with 80mm in its text.
     */
    public static final String EPSON_UPOS_PRN_PAGEMODE_MAX_HEIGHT              = "PageModeMaxHeight";
    public static final String EPSON_UPOS_PRN_PAGEMODE_MAX_HEIGHT_58MM         = "PageModeMaxHeight58mm";
    /**
     * For 58mm paper there are line character keys A to E. Only A, B and C have ColumnEmulate
     * versions; D and E do not.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM             = "RecLineCharsA58mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_58MM_COLUMN_EMULATE = "RecLineCharsA58mmColumnEmulate";

    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM             = "RecLineCharsB58mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_58MM_COLUMN_EMULATE = "RecLineCharsB58mmColumnEmulate";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM             = "RecLineCharsC58mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_58MM_COLUMN_EMULATE = "RecLineCharsC58mmColumnEmulate";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_D_58MM             = "RecLineCharsD58mm";

    public static final String EPSON_UPOS_PRN_REC_LINECHARS_E_58MM             = "RecLineCharsE58mm";
    /**
     * The list key and the sideways maximum lines key have ColumnEmulate versions. The
     * line-to-paper-cut key and the sideways maximum characters key do not.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM           = "RecLineCharsList58mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_58MM_COLUMN_EMULATE = "RecLineCharsList58mmColumnEmulate";
    public static final String EPSON_UPOS_PRN_REC_LINETOPAPERCUT_58MM          = "RecLineToPaperCut58mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXCHARS_58MM        = "RecSidewaysMaxChars58mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM        = "RecSidewaysMaxLines58mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_58MM_COLUMN_EMULATE = "RecSidewaysMaxLines58mmColumnEmulate";
    /**
     * For 80mm paper there are line character keys A to C only, with no D or E. Each of A, B and C
     * has a ColumnEmulate version.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM             = "RecLineCharsA80mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_A_80MM_COLUMN_EMULATE = "RecLineCharsA80mmColumnEmulate";

    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM             = "RecLineCharsB80mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_B_80MM_COLUMN_EMULATE = "RecLineCharsB80mmColumnEmulate";

    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM             = "RecLineCharsC80mm";
    public static final String EPSON_UPOS_PRN_REC_LINECHARS_C_80MM_COLUMN_EMULATE = "RecLineCharsC80mmColumnEmulate";

    /**
     * The 80mm list key follows the 58mm layout: it has a ColumnEmulate version.
     */
    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM           = "RecLineCharsList80mm";

    public static final String EPSON_UPOS_PRN_REC_LINECHARSLIST_80MM_COLUMN_EMULATE = "RecLineCharsList80mmColumnEmulate";

    /**
     * As with 58mm, only the sideways maximum lines key gets a ColumnEmulate version here. The
     * line-to-paper-cut and sideways maximum characters keys have none.
     */
    public static final String EPSON_UPOS_PRN_REC_LINETOPAPERCUT_80MM          = "RecLineToPaperCut80mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXCHARS_80MM        = "RecSidewaysMaxChars80mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM        = "RecSidewaysMaxLines80mm";
    public static final String EPSON_UPOS_PRN_REC_SIDEWAYSMAXLINES_80MM_COLUMN_EMULATE = "RecSidewaysMaxLines80mmColumnEmulate";

    /**
     * Each font has three keys: character width, character height and baseline dots. ANK fonts run
     * from A to E, while the JP, TC, SC and KO fonts run from A to C. A font family is identified
     * by its letters in the text, such as ANK or JP.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A       = "CharacterWidthANKFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A      = "CharacterHeightANKFontA";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A         = "BaseLineDotsANKFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B       = "CharacterWidthANKFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B      = "CharacterHeightANKFontB";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B         = "BaseLineDotsANKFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C       = "CharacterWidthANKFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C      = "CharacterHeightANKFontC";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C         = "BaseLineDotsANKFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_D       = "CharacterWidthANKFontD";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_D      = "CharacterHeightANKFontD";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_D         = "BaseLineDotsANKFontD";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_E       = "CharacterWidthANKFontE";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_E      = "CharacterHeightANKFontE";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_E         = "BaseLineDotsANKFontE";
    /**
     * The JP keys follow the same width, height and baseline order as the ANK keys. Only the
     * family letters in the text change.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A        = "CharacterWidthJPFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A       = "CharacterHeightJPFontA";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A          = "BaseLineDotsJPFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B        = "CharacterWidthJPFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B       = "CharacterHeightJPFontB";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B          = "BaseLineDotsJPFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C        = "CharacterWidthJPFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C       = "CharacterHeightJPFontC";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C          = "BaseLineDotsJPFontC";
    /**
     * The TC, SC and KO keys also come in A to C sets of three.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A        = "CharacterWidthTCFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A       = "CharacterHeightTCFontA";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A          = "BaseLineDotsTCFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B        = "CharacterWidthTCFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B       = "CharacterHeightTCFontB";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B          = "BaseLineDotsTCFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C        = "CharacterWidthTCFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C       = "CharacterHeightTCFontC";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C          = "BaseLineDotsTCFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A        = "CharacterWidthSCFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A       = "CharacterHeightSCFontA";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A          = "BaseLineDotsSCFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B        = "CharacterWidthSCFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B       = "CharacterHeightSCFontB";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B          = "BaseLineDotsSCFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C        = "CharacterWidthSCFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C       = "CharacterHeightSCFontC";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C          = "BaseLineDotsSCFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A        = "CharacterWidthKOFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A       = "CharacterHeightKOFontA";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A          = "BaseLineDotsKOFontA";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B        = "CharacterWidthKOFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B       = "CharacterHeightKOFontB";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B          = "BaseLineDotsKOFontB";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C        = "CharacterWidthKOFontC";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C       = "CharacterHeightKOFontC";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C          = "BaseLineDotsKOFontC";
    /**
     * A ColumnEmulate set of three exists for fonts A to C in every family, but not for ANK fonts
     * D and E. Separate 58mm ColumnEmulate sets exist for ANK A to C.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE = "CharacterWidthANKFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE = "CharacterHeightANKFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE = "BaseLineDotsANKFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthANKFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightANKFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE = "CharacterWidthANKFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE = "CharacterHeightANKFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE = "BaseLineDotsANKFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthANKFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightANKFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE = "CharacterWidthANKFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE = "CharacterHeightANKFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE = "BaseLineDotsANKFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_ANK_FONT_C_COLUMN_EMULATE_58MM = "CharacterWidthANKFontCColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_ANK_FONT_C_COLUMN_EMULATE_58MM = "CharacterHeightANKFontCColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_ANK_FONT_C_COLUMN_EMULATE_58MM = "BaseLineDotsANKFontCColumnEmulate58mm";
    /**
     * The JP fonts have ColumnEmulate sets only, with no 58mm ColumnEmulate keys.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_A_COLUMN_EMULATE = "CharacterWidthJPFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_A_COLUMN_EMULATE = "CharacterHeightJPFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_A_COLUMN_EMULATE = "BaseLineDotsJPFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_B_COLUMN_EMULATE = "CharacterWidthJPFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_B_COLUMN_EMULATE = "CharacterHeightJPFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_B_COLUMN_EMULATE = "BaseLineDotsJPFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_JP_FONT_C_COLUMN_EMULATE = "CharacterWidthJPFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_JP_FONT_C_COLUMN_EMULATE = "CharacterHeightJPFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_JP_FONT_C_COLUMN_EMULATE = "BaseLineDotsJPFontCColumnEmulate";
    /**
     * For TC fonts, A and B have 58mm ColumnEmulate sets, but C has only the plain ColumnEmulate
     * set.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE = "CharacterWidthTCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE = "CharacterHeightTCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE = "BaseLineDotsTCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthTCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightTCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsTCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE = "CharacterWidthTCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE = "CharacterHeightTCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE = "BaseLineDotsTCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthTCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightTCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsTCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_TC_FONT_C_COLUMN_EMULATE = "CharacterWidthTCFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_TC_FONT_C_COLUMN_EMULATE = "CharacterHeightTCFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_TC_FONT_C_COLUMN_EMULATE = "BaseLineDotsTCFontCColumnEmulate";
    /**
     * SC follows the TC pattern: A and B have 58mm ColumnEmulate keys, and C does not.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE = "CharacterWidthSCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE = "CharacterHeightSCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE = "BaseLineDotsSCFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_A_COLUMN_EMULATE_58MM = "CharacterWidthSCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_A_COLUMN_EMULATE_58MM = "CharacterHeightSCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_A_COLUMN_EMULATE_58MM = "BaseLineDotsSCFontAColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE = "CharacterWidthSCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE = "CharacterHeightSCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE = "BaseLineDotsSCFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_B_COLUMN_EMULATE_58MM = "CharacterWidthSCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_B_COLUMN_EMULATE_58MM = "CharacterHeightSCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_B_COLUMN_EMULATE_58MM = "BaseLineDotsSCFontBColumnEmulate58mm";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_SC_FONT_C_COLUMN_EMULATE = "CharacterWidthSCFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_SC_FONT_C_COLUMN_EMULATE = "CharacterHeightSCFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_SC_FONT_C_COLUMN_EMULATE = "BaseLineDotsSCFontCColumnEmulate";
    /**
     * The KO fonts, like JP, have ColumnEmulate sets only, with no 58mm versions.
     */
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_A_COLUMN_EMULATE = "CharacterWidthKOFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_A_COLUMN_EMULATE = "CharacterHeightKOFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_A_COLUMN_EMULATE = "BaseLineDotsKOFontAColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_B_COLUMN_EMULATE = "CharacterWidthKOFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_B_COLUMN_EMULATE = "CharacterHeightKOFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_B_COLUMN_EMULATE = "BaseLineDotsKOFontBColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_WIDTH_KO_FONT_C_COLUMN_EMULATE = "CharacterWidthKOFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_CHARACTER_HEIGHT_KO_FONT_C_COLUMN_EMULATE = "CharacterHeightKOFontCColumnEmulate";
    public static final String EPSON_UPOS_PRN_BASELINE_DOTS_KO_FONT_C_COLUMN_EMULATE = "BaseLineDotsKOFontCColumnEmulate";

    /**
     * The Cap keys are named in the text with the "Cap" prefix followed by the capability name,
     * such as "CapCharacterSet".
     */
    public static final String EPSON_UPOS_PRN_CAPCHARACTERSET = "CapCharacterSet";
    public static final String EPSON_UPOS_PRN_CAPMAPCHARACTERSET = "CapMapCharacterSet";
    public static final String EPSON_UPOS_PRN_CAPSTATISTICSREPORTING = "CapStatisticsReporting";
    public static final String EPSON_UPOS_PRN_CAPUPDATESTATISTICS = "CapUpdateStatistics";
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTJRNREC = "CapConcurrentJrnRec";
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTJRNSLP = "CapConcurrentJrnSlp";
    public static final String EPSON_UPOS_PRN_CAPCONCURRENTRECSLP = "CapConcurrentRecSlp";
    public static final String EPSON_UPOS_PRN_CAPCOVERSENSOR = "CapCoverSensor";
    public static final String EPSON_UPOS_PRN_CAPTRANSACTION = "CapTransaction";
    public static final String EPSON_UPOS_PRN_CAPALIGNMENT = "CapAlignment";
    public static final String EPSON_UPOS_PRN_CAPLEFTMARGIN = "CapLeftMargin";
    public static final String EPSON_UPOS_PRN_CAPREVERSEVIDEO = "CapReverseVideo";
    public static final String EPSON_UPOS_PRN_CAPSHADING = "CapShading";
    /**
     * The head-to-cutter distance and the print DPI X and Y keys sit among the Cap keys, but they
     * are not capability flags. Their texts have no "Cap" prefix.
     */
    public static final String EPSON_UPOS_PRN_DISTANCE_HEAD_TO_CUTTER = "DistanceHeadToCutter";
    public static final String EPSON_UPOS_PRN_PRINT_DPI_X = "PrintDpiX";
    public static final String EPSON_UPOS_PRN_PRINT_DPI_Y = "PrintDpiY";
    public static final String EPSON_UPOS_PRN_CAPSTN2COLOR = "CapStn2Color";
    public static final String EPSON_UPOS_PRN_CAPSTNBARCODE = "CapStnBarCode";
    public static final String EPSON_UPOS_PRN_CAPSTNBITMAP = "CapStnBitmap";
    public static final String EPSON_UPOS_PRN_CAPSTNBOLD = "CapStnBold";
    public static final String EPSON_UPOS_PRN_CAPSTNCARTRIDGESENSOR = "CapStnCartridgeSensor";
    public static final String EPSON_UPOS_PRN_CAPSTNCOLOR = "CapStnColor";
    public static final String EPSON_UPOS_PRN_CAPSTNDHIGH = "CapStnDhigh";
    public static final String EPSON_UPOS_PRN_CAPSTNDWIDE = "CapStnDwide";
    public static final String EPSON_UPOS_PRN_CAPSTNDWIDEDHIGH = "CapStnDwideDhigh";
    public static final String EPSON_UPOS_PRN_CAPSTNEMPTYSENSOR = "CapStnEmptySensor";
    public static final String EPSON_UPOS_PRN_CAPSTNITALIC = "CapStnItalic";
    public static final String EPSON_UPOS_PRN_CAPSTNLEFT90 = "CapStnLeft90";
    /**
     * "CapRecMarkFeed" is tied to the receipt, while the keys around it use the generic "Stn"
     * form.
     */
    public static final String EPSON_UPOS_PRN_CAPRECMARKFEED = "CapRecMarkFeed";
    /**
     * The field name has an extra R ("NEARRENDSENSOR"), but its text is "CapStnNearEndSensor". The
     * next key, "StnNearEnd", has no "Cap" prefix at all.
     */
    public static final String EPSON_UPOS_PRN_CAPSTNNEARRENDSENSOR = "CapStnNearEndSensor";
    public static final String EPSON_UPOS_PRN_STNNEAREND = "StnNearEnd";
    public static final String EPSON_UPOS_PRN_CAPRECPAPERCUT = "CapRecPapercut";
    public static final String EPSON_UPOS_PRN_CAPSTNPRESENT = "CapStnPresent";
    public static final String EPSON_UPOS_PRN_CAPSTNRIGHT90 = "CapStnRight90";
    public static final String EPSON_UPOS_PRN_CAPSTNROTATE180 = "CapStnRotate180";
    public static final String EPSON_UPOS_PRN_CAPRECSTAMP = "CapRecStamp";
    public static final String EPSON_UPOS_PRN_CAPSTNUNDERLINE = "CapStnUnderline";
    public static final String EPSON_UPOS_PRN_CAPSTNPAGEMODE = "CapStnPageMode";
    /**
     * The three Support keys here are separate from "SupportBuzzer", "SupportEnabledBuzzer",
     * "SupportStatistics" and "SupportFirmware".
     */
    public static final String EPSON_UPOS_PRN_SUPPORT_UTF8 = "SupportUTF8";
    public static final String EPSON_UPOS_PRN_SUPPORT_CUTTER_FUNCTION = "SupportCutterFunction";
    public static final String EPSON_UPOS_PRN_SUPPORT_16GRADIATION = "Support16Gradiation";
    public static final String EPSON_UPOS_PRN_DEVICE_INFO_FILENAME = "DeviceInfoFileName";
    /**
     * Every key from here to the end begins its text with "Generic". The next part of the text
     * splits them into Service, Initialization, Command and State groups.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_TYPE = "GenericServiceType";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_TYPE = "GenericInitializationType";
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_CREATOR_TYPE = "GenericCommandCreatorType";
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_FONT_HEIGHT_CHANGE = "GenericCommandFontHeightChange";
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_CUTTER = "GenericCommandCutter";
    public static final String EPSON_UPOS_PRN_GENERIC_COMMAND_KANJIFONT_TYPE = "GenericCommandKanjiFontType";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_BATTERY = "GenericInitializationFuncBattery";
    /**
     * The field name has an underscore before 1, but its text has none:
     * "GenericInitializationFuncDLEDC41".
     */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_DLE_DC4_1 = "GenericInitializationFuncDLEDC41";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_LABEL_REMOVAL = "GenericInitializationFuncLABELREMOVAL";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FUNC_BLACKMARK = "GenericInitializationFuncBLACKMARK";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_PRINT_DPI = "GenericInitializationPrintDPI";
    /**
     * The GSI type has a plain key and a key with "Else" on the end. The first text is contained
     * in the second.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_GSI_TYPE= "GenericInitializationGSIType";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_GSI_TYPE_ELSE = "GenericInitializationGSITypeElse";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_CHECK_EPSON_DEVICE = "GenericInitializationCheckEpsonDevice";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_MEMSWITCH = "GenericInitializationMemSwitch";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_PAPERWIDTH_TYPE = "GenericInitializationPaperWidthType";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_CUTTER_ERROR = "GenericInitializationAutoCutterError";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_WAIT_ONLINE = "GenericInitializationWaitOnline";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_FEED_BUTTON = "GenericInitializationFeedButton";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_MECHANICAL_ERROR = "GenericInitializationMechanicalError";
    /**
     * The text is "GenericInitializationUnrecoverbleError", spelled as shown, and it must match
     * exactly.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_UNRECOVERBLE_ERROR = "GenericInitializationUnrecoverbleError";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_RECOVER = "GenericInitializationAutoRecover";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_RECEIPT_NEAREND = "GenericInitializationReceiptNearEnd";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_RECEIPT_END = "GenericInitializationReceiptEnd";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_OFFLINE_COMMAND_EXECUTE = "GenericInitializationOfflineCommandExecute";
    /**
     * The CustomizeValue key extends the text of the key on the line before. A prefix match on the
     * shorter text would also find this one.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_OFFLINE_COMMAND_EXECUTE_CUSTOMIZEVALUE = "GenericInitializationOfflineCommandExecuteCustomizeValue";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_AUTO_POWEROFF = "GenericInitializationAutoPowerOff";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_GS28C = "GenericInitializationSupportGS28C";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_NEAREND = "GenericInitializationSupportNearEnd";
    public static final String EPSON_UPOS_PRN_GENERIC_INITIALIZATION_SUPPORT_RED = "GenericInitializationSupportRED";
    /**
     * The GenericService keys here are separate from the GenericInitialization keys, even where
     * the feature names look alike, such as GS28V here and GS28C above.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_BARCODE = "GenericServiceSupportBarcode";
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_KANJI_FONT_NUM = "GenericServiceSupportKanjiFontNum";
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_GS28V = "GenericServiceSupportGS28V";
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_RESERVEDCUT = "GenericServiceSupportReservedCut";
    public static final String EPSON_UPOS_PRN_GENERIC_SERVICE_SUPPORT_ESCM = "GenericServiceSupportESCM";
    /**
     * "GenericStatePaperJamSupport" is the only key in the State group.
     */
    public static final String EPSON_UPOS_PRN_GENERIC_STATE_PAPER_JAM_SUPPORT = "GenericStatePaperJamSupport";

}
