package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 * Each group of flags starts again at bit 0, so PTR_FUNC_SLIP, PTR_FUNC_IMAGE_NV, PTR_FONT_ANK,
 * PTR_COLOR_PRIMARY and PTR_INIT_STATE_INITIALIZE_DONE are all 1. Flags from different groups must
 * be kept in separate ints, because combining them with OR cannot be undone. PTR_INIT_ERROR and
 * PTR_INIT_NO_INFORMATION are both 0x80000000 and cannot be told apart. PTR_INIT_STATE_ERROR (1 <<
 * 31) has the same value, which is the negative Integer.MIN_VALUE, so test it with & != 0 rather
 * than > 0. The INIT_STATE values form one bit set: DONE bits 1, 2 and 4, PROCESSING bits 16 to
 * 18, STATUS_CHANGE bit 28 and ERROR bit 31. For example, 0x10002 means recovery done while an
 * initialize is in progress. PTR_SET_ID values 1 to 13 are plain IDs, not bits.
 * PTR_SET_NOT_SETTING is -1. PTR_INIT_NONE, COMMON_DONE and ALL_DONE are ordered codes 0 to 2.
 */
public interface PrinterInitializeConst {
	/** PTR_FUNC_SLIP 定数 */ public static final int PTR_FUNC_SLIP						= 1;
	/** PTR_FUNC_VALIDATION 定数 */ public static final int PTR_FUNC_VALIDATION			= 1 << 1;
	/** PTR_FUNC_REVERSEPRINT 定数 */ public static final int PTR_FUNC_REVERSEPRINT		= 1 << 2;
	/** PTR_FUNC_MICR 定数 */ public static final int PTR_FUNC_MICR						= 1 << 3;
	/** PTR_FUNC_CHECK 定数 */ public static final int PTR_FUNC_CHECK						= 1 << 4;
	/** PTR_FUNC_CARD 定数 */ public static final int PTR_FUNC_CARD						= 1 << 5;
	/** PTR_FUNC_SLIP_PULLOUT 定数 */ public static final int PTR_FUNC_SLIP_PULLOUT			= 1 << 6;
	/** PTR_FUNC_IMAGE_NV 定数 */ public static final int PTR_FUNC_IMAGE_NV					= 1;
	/** PTR_FUNC_IMAGE_GRAYSCALE 定数 */ public static final int PTR_FUNC_IMAGE_GRAYSCALE			= 1 << 1;
	/** PTR_FUNC_IMAGE_SHARPNESS 定数 */ public static final int PTR_FUNC_IMAGE_SHARPNESS			= 1 << 2;
	/** PTR_FUNC_IMAGE_BINARY 定数 */ public static final int PTR_FUNC_IMAGE_BINARY				= 1 << 3;
	/** PTR_FUNC_LABEL 定数 */ public static final int PTR_FUNC_LABEL						= 1 << 8;
	/** PTR_FUNC_BLACKMARK 定数 */ public static final int PTR_FUNC_BLACKMARK				= 1 << 9;
	/** PTR_FUNC_PEELER 定数 */ public static final int PTR_FUNC_PEELER						= 1 << 10;
	/** PTR_FUNC_CUTTER 定数 */ public static final int PTR_FUNC_CUTTER						= 1 << 12;

	/** PTR_FUNC_OFFLINE_RESPONSE 定数 */ public static final int PTR_FUNC_OFFLINE_RESPONSE		= 1 << 13;

	/** PTR_FUNC_CLEAR_BUFFER 定数 */ public static final int PTR_FUNC_CLEAR_BUFFER			= 1 << 14;

	/** PTR_FUNC_PROCESSID 定数 */ public static final int PTR_FUNC_PROCESSID					= 1 << 19;
	/** PTR_FUNC_DLE_DC4_1 定数 */ public static final int PTR_FUNC_DLE_DC4_1					= 1 << 20;
	/** PTR_FUNC_DLE_DC4_8 定数 */ public static final int PTR_FUNC_DLE_DC4_8					= 1 << 21;

	/** PTR_FUNC_POWERON 定数 */ public static final int PTR_FUNC_POWERON					= 1 << 22;
	/** PTR_FUNC_POWEROFF 定数 */ public static final int PTR_FUNC_POWEROFF					= 1 << 23;
	
	/**
	 * PTR_FUNC_OCRB 定数<br>
	 * デバイスが OCR-B 機能を有する場合 PTR_FUNC_OCRB を設定する。<br>
	 * デバイスが OCR-B 機能を有さない場合 PTR_FUNC_OCRB を設定しない。<br>
	 * 独自拡張なので指定しなくても Service Object として動作する。<br>
	 * </br>
	 */
	public static final int PTR_FUNC_OCRB = 1 << 24;
	
	/**
	 * PTR_FUNC_BATTERY_POWER_SUPPLY 定数<br>
	 * デバイスが電池給電機能を有する場合 PTR_FUNC_BATTERY_POWER_SUPPLY を設定する。<br>
	 * デバイスが電池給電機能を有さない場合 PTR_FUNC_BATTERY_POWER_SUPPLY を設定しない。<br>
	 * 独自拡張なので指定しなくても Service Object として動作する。<br>
	 * </br>
	 */
	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY = 1 << 25;

	/** PTR_FONT_ANK 定数 */ public static final int PTR_FONT_ANK							= 1;
	/** PTR_FONT_JAPANESE 定数 */ public static final int PTR_FONT_JAPANESE					= 1 << 1;
	/** PTR_FONT_TRADITIONAL 定数 */ public static final int PTR_FONT_TRADITIONAL				= 1 << 2;
	/** PTR_FONT_SIMPLIFIED 定数 */ public static final int PTR_FONT_SIMPLIFIED					= 1 << 3;
	/** PTR_FONT_GB18030 定数 */ public static final int PTR_FONT_GB18030					= 1 << 4;
	/** PTR_FONT_SOUTHASIA 定数 */ public static final int PTR_FONT_SOUTHASIA					= 1 << 5;
	/** PTR_COLOR_PRIMARY 定数 */ public static final int PTR_COLOR_PRIMARY					= 1;
	/** PTR_COLOR_CUSTOM1 定数 */ public static final int PTR_COLOR_CUSTOM1					= 1 << 1;
	/** PTR_SET_ID_COLOR 定数 */ public static final int PTR_SET_ID_COLOR						= 1;
	/** PTR_SET_ID_LANGUAGE 定数 */ public static final int PTR_SET_ID_LANGUAGE				= 2;
	/** PTR_SET_ID_REC_PAPERSIZE 定数 */ public static final int PTR_SET_ID_REC_PAPERSIZE			= 3;
	/** PTR_SET_ID_REC_SPACE 定数 */ public static final int PTR_SET_ID_REC_SPACE				= 4;
	/** PTR_SET_ID_SLP_SPACE 定数 */ public static final int PTR_SET_ID_SLP_SPACE				= 5;
	/** PTR_SET_ID_AUTOPOWER 定数 */ public static final int PTR_SET_ID_AUTOPOWER				= 6;
	/** PTR_SET_ID_MEM_SW 定数 */ public static final int PTR_SET_ID_MEM_SW					= 7;
	/** PTR_SET_ID_SHARPNESS 定数 */ public static final int PTR_SET_ID_SHARPNESS				= 8;
	/** PTR_SET_ID_BINARY_TRANSFER 定数 */ public static final int PTR_SET_ID_BINARY_TRANSFER		= 9;
	/** PTR_SET_ID_PEELER 定数 */ public static final int PTR_SET_ID_PEELER						= 10;
	/** PTR_SET_ID_U375_COMPATIBLE 定数 */ public static final int PTR_SET_ID_U375_COMPATIBLE		= 11;

	/** PTR_SET_ID_KANJI_TWOWAYS_PRINT 定数 */ public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT	= 12;
	/** PTR_SET_ID_OUTPUT_BUFFER_SIZE 定数 */ public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE	= 13;

	/** PTR_SET_NOT_SETTING 定数 */ public static final int PTR_SET_NOT_SETTING					= -1;
	/** PTR_SET_TRUE 定数 */ public static final int PTR_SET_TRUE							= 1;
	/** PTR_SET_FALSE 定数 */ public static final int PTR_SET_FALSE						= 0;
	/** PTR_INIT_NONE 定数 */ public static final int PTR_INIT_NONE							= 0;
	/** PTR_INIT_COMMON_DONE 定数 */ public static final int PTR_INIT_COMMON_DONE				= 1;
	/** PTR_INIT_ALL_DONE 定数 */ public static final int PTR_INIT_ALL_DONE					= 2;
	/** PTR_INIT_ERROR 定数 */ public static final int PTR_INIT_ERROR						= 0x80000000;
	/** PTR_INIT_NO_INFORMATION 定数 */ public static final int PTR_INIT_NO_INFORMATION		= 0x80000000;

	/** PTR_INIT_STATE_NONE 定数 */ public static final int PTR_INIT_STATE_NONE				= 0;
	/** PTR_INIT_STATE_INITIALIZE_DONE 定数 */ public static final int PTR_INIT_STATE_INITIALIZE_DONE = 1;
	/** PTR_INIT_STATE_RECOVERY_DONE 定数 */ public static final int PTR_INIT_STATE_RECOVERY_DONE		= 2;

	/** PTR_INIT_STATE_CLEAR_BUFFER_DONE 定数 */ public static final int PTR_INIT_STATE_CLEAR_BUFFER_DONE	= 1 << 2;

	/** PTR_INIT_STATE_PROCESSING_INITIALIZE 定数 */ public static final int PTR_INIT_STATE_PROCESSING_INITIALIZE = 1 << 16;
	/** PTR_INIT_STATE_PROCESSING_RECOVERY 定数 */ public static final int PTR_INIT_STATE_PROCESSING_RECOVERY	= 1 << 17;

	/** PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER 定数 */ public static final int PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER	= 1 << 18;

	/** PTR_INIT_STATE_ERROR 定数 */ public static final int PTR_INIT_STATE_ERROR = 1 << 31;

	/** PTR_INIT_STATE_STATUS_CHANGE 定数 */ public static final int PTR_INIT_STATE_STATUS_CHANGE = 1 << 28;

}
