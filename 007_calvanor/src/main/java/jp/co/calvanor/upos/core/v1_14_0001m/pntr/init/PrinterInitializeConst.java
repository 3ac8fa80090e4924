/*
 * Shared integer constants for printer initialization. They cover bit flags for device functions
 * and fonts, colour flags, IDs for device settings, a three-state setting value, and progress and
 * error codes for initialization. Flags within a group are distinct powers of two, so they can be
 * combined with OR and tested with AND.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

public interface PrinterInitializeConst
{
	// プリンター固有機能定数
	static final  int PTR_FUNC_SLIP						= 0x00000001;	// スリップが存在するか
	static final  int PTR_FUNC_VALIDATION					= 0x00000002;	// バリデーションが存在するか
	static final  int PTR_FUNC_REVERSEPRINT					= 0x00000004;
	static final  int PTR_FUNC_MICR						= 0x00000008;
	static final  int PTR_FUNC_CHECK						= 0x00000010;
	static final  int PTR_FUNC_CARD						= 0x00000020;
	static final  int PTR_FUNC_SLIP_PULLOUT				= 0x00000040;

	/**
	 * These image flags reuse the values 1 to 8 of the first four function flags above, so they
	 * cannot be held in the same int as that group without ambiguity.
	 */
	static final  int PTR_FUNC_IMAGE_NV					= 0x00000001;
	static final  int PTR_FUNC_IMAGE_GRAYSCALE				= 0x00000002;
	static final  int PTR_FUNC_IMAGE_SHARPNESS				= 0x00000004;
	static final  int PTR_FUNC_IMAGE_BINARY				= 0x00000008;

	/**
	 * The remaining function flags continue from bit 8 upward and do not overlap the first group.
	 */
	static final  int PTR_FUNC_LABEL 						= 0x00000100;
	static final  int PTR_FUNC_BLACKMARK					= 0x00000200;
	static final  int PTR_FUNC_PEELER						= 0x00000400;
	static final  int PTR_FUNC_CUTTER						= 0x00001000;
	static final  int  PTR_FUNC_OFFLINE_RESPONSE			= 0x00002000;
	static final  int PTR_FUNC_CLEAR_BUFFER				= 0x00004000;

	static final  int PTR_FUNC_PROCESSID					= 0x00080000;
	static final  int PTR_FUNC_DLE_DC4_1					= 0x00100000;
	static final  int PTR_FUNC_DLE_DC4_8					= 0x00200000;

	static final  int PTR_FUNC_POWERON					= 0x00400000;
	static final  int PTR_FUNC_POWEROFF					= 0x00800000;

	static final  int PTR_FUNC_OCRB						= 0x01000000;
	static final  int PTR_FUNC_BATTERY_POWER_SUPPLY			= 0x02000000;

	// Font機能定数
	static final  int PTR_FONT_ANK						= 0x00000001;
	static final  int PTR_FONT_JAPANESE					= 0x00000002;
	static final  int PTR_FONT_TRADITIONAL					= 0x00000004;
	static final  int PTR_FONT_SIMPLIFIED					= 0x00000008;
	static final  int PTR_FONT_GB18030					= 0x00000010;
	static final  int PTR_FONT_SOUTHASIA					= 0x00000020;

	// 色定数
	static final  int PTR_COLOR_PRIMARY					= 0x00000001;
	static final  int PTR_COLOR_CUSTOM1					= 0x00000002;


	/**
	 * These are plain sequential IDs from 1 to 13, not bit flags, so they must be compared with
	 * equality and never combined.
	 */
	static final  int PTR_SET_ID_COLOR						= 0x00000001;	// 色設定のID
	static final  int PTR_SET_ID_LANGUAGE					= 0x00000002;	// 言語設定のID
	static final  int PTR_SET_ID_REC_PAPERSIZE				= 0x00000003;	// レシートの紙サイズ設定のID
	static final  int PTR_SET_ID_REC_SPACE 					= 0x00000004;
	static final  int PTR_SET_ID_SLP_SPACE					= 0x00000005;
	static final  int PTR_SET_ID_AUTOPOWER					= 0x00000006;
	static final  int PTR_SET_ID_MEM_SW					= 0x00000007;
	static final  int PTR_SET_ID_SHARPNESS					= 0x00000008;
	static final  int PTR_SET_ID_BINARY_TRANSFER			= 0x00000009;
	static final  int PTR_SET_ID_PEELER					= 0x0000000a;
	static final  int PTR_SET_ID_U375_COMPATIBLE			= 0x0000000b;
    static final  int PTR_SET_ID_KANJI_TWOWAYS_PRINT 	= 0x0000000c;
    static final  int PTR_SET_ID_OUTPUT_BUFFER_SIZE  	= 0x0000000d;

	/** 設定値 */
	static final  int PTR_SET_NOT_SETTING					= -1;
	static final  int PTR_SET_TRUE						= 1;
	static final  int PTR_SET_FALSE					= 0;
		/*************************************************/
	static final  int PTR_INIT_NONE 						= 0;
	static final  int PTR_INIT_COMMON_DONE				= 1;
	static final  int PTR_INIT_ALL_DONE					= 2;

	/**
	 * Both codes equal 0x80000000, which is Integer.MIN_VALUE as an int, so a returned value
	 * cannot tell error and no information apart.
	 */
	static final  int PTR_INIT_ERROR						= 0x80000000;
	static final  int PTR_INIT_NO_INFORMATION				= 0x80000000;
};
