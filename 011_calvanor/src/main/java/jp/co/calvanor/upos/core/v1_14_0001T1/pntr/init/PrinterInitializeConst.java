/*
 * Integer constants shared by printer initialization: bit flags for device functions, image
 * functions and fonts, response kinds, print colours, numeric IDs for setting items, and values
 * tracking how far initialization has progressed. The flag groups use single-bit values, combined
 * with OR and tested with AND, while colours and setting IDs are plain enumerated numbers compared
 * for equality.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

public interface PrinterInitializeConst {
	// デバイスの種類
	public static final int PTR_FUNC_SLIP = 0x00000001;
	/**
	 * Each device-function constant takes its own bit, so several fit in one int; for example slip
	 * plus MICR is 0x01 | 0x08 = 0x09.
	 */
	public static final int PTR_FUNC_VALIDATION = 0x00000002;
	public static final int PTR_FUNC_REVERSEPRINT = 0x00000004;
	public static final int PTR_FUNC_MICR = 0x00000008;
	public static final int PTR_FUNC_CHECK = 0x00000010;
	public static final int PTR_FUNC_CARD = 0x00000020;
	public static final int PTR_FUNC_SLIP_PULLOUT = 0x00000040;
	
	/**
	 * These image-function flags reuse bits 0x1 to 0x8, which the slip, validation, reverse-print
	 * and MICR flags already use, so they need an int of their own; in a shared int, 0x01 could
	 * not tell PTR_FUNC_IMAGE_NV from PTR_FUNC_SLIP.
	 */
	public static final int PTR_FUNC_IMAGE_NV = 0x00000001;
	public static final int PTR_FUNC_IMAGE_GRAYSCALE = 0x00000002;
	public static final int PTR_FUNC_IMAGE_SHARPNESS = 0x00000004;
	public static final int PTR_FUNC_IMAGE_BINARY = 0x00000008;

	/**
	 * Label, black-mark and peeler flags start at 0x100, above every bit used by the lower
	 * device-function flags.
	 */
	public static final int PTR_FUNC_LABEL = 0x00000100;
	public static final int PTR_FUNC_BLACKMARK = 0x00000200;
	public static final int PTR_FUNC_PEELER = 0x00000400;

	/**
	 * Cutter, offline-response and clear-buffer flags sit in the 0x1000 to 0x4000 range, so they
	 * stay apart from the label group.
	 */
	public static final int PTR_FUNC_CUTTER = 0x00001000;
	public static final int PTR_FUNC_OFFLINE_RESPONSE = 0x00002000;
	public static final int PTR_FUNC_CLEAR_BUFFER = 0x00004000;
	
	/**
	 * From 0x00080000 up to 0x08000000 each flag is the next higher bit, and none of them uses the
	 * sign bit.
	 */
	public static final int PTR_FUNC_PROCESSID = 0x00080000;
	public static final int PTR_FUNC_DLE_DC4_1 = 0x00100000;
	public static final int PTR_FUNC_DLE_DC4_8 = 0x00200000;
	public static final int PTR_FUNC_POWERON = 0x00400000;
	public static final int PTR_FUNC_POWEROFF = 0x00800000;
	public static final int PTR_FUNC_OCRB = 0x01000000;
	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY = 0x02000000;
	public static final int PTR_FUNC_LABEL_REMOVAL = 0x04000000;
	public static final int PTR_FUNC_OFFLINE_COMMAND_EXECUTION = 0x08000000;

	// フォント:ANK
	public static final int PTR_FONT_ANK = 0x00000001;
	// フォント:日本語
	public static final int PTR_FONT_JAPANESE = 0x00000002;
	// フォント:繁体字
	public static final int PTR_FONT_TRADITIONAL = 0x00000004;
	// フォント:簡体字
	public static final int PTR_FONT_SIMPLIFIED = 0x00000008;
    // フォント:GB18030
    public static final int PTR_FONT_GB18030 = 0x00000010;
    // フォント:南アジア言語
    public static final int PTR_FONT_SOUTHASIA = 0x00000020;
    // フォント:多言語
    public static final int PTR_FONT_MULTI = 0x00000040;
    
    // GS ( コマンドのレスポンス種別
	public static final int PTR_GS28C_NONE = 0;
	/**
	 * The two response kinds are separate bits, so both can be set together as 0x3, while
	 * PTR_GS28C_NONE (0) has no bit set.
	 */
	public static final int PTR_GS28C_RESPONSE_37H = 0x00000001;
	public static final int PTR_GS28C_RESPONSE_5FH = 0x00000002;
	
	// 印字色
	public static final int PTR_COLOR_PRIMARY = 1;
	/**
	 * Colour numbers start at 1, not 0.
	 */
	public static final int PTR_COLOR_CUSTOM1 = 2;
	
	// 設定項目の識別ID
	public static final int PTR_SET_ID_COLOR = 0x00000001;
	/**
	 * Setting IDs run one after another from 0x1 to 0xE and are not bits; 0x3 means
	 * PTR_SET_ID_REC_PAPERSIZE, not colour combined with language.
	 */
	public static final int PTR_SET_ID_LANGUAGE = 0x00000002;
	public static final int PTR_SET_ID_REC_PAPERSIZE = 0x00000003;
	public static final int PTR_SET_ID_REC_SPACE = 0x00000004;
	public static final int PTR_SET_ID_SLP_SPACE = 0x00000005;
	public static final int PTR_SET_ID_AUTOPOWER = 0x00000006;
	public static final int PTR_SET_ID_MEM_SW = 0x00000007;
	public static final int PTR_SET_ID_SHARPNESS = 0x00000008;
	public static final int PTR_SET_ID_BINARY_TRANSFER = 0x00000009;
	public static final int PTR_SET_ID_PEELER = 0x0000000A;
	public static final int PTR_SET_ID_U375_COMPATIBLE = 0x0000000B;
	public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT = 0x0000000C;
	public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE = 0x0000000D;
	public static final int PTR_SET_ID_DISPLAY_MAX_IMAGE_SIZE = 0x0000000E;

	// 未設定を表す値
	public static final int PTR_SET_NOT_SETTING = -1;

	/**
	 * True and false are 1 and 0, apart from PTR_SET_NOT_SETTING (-1), so an unset item is never
	 * mistaken for false.
	 */
	public static final int PTR_SET_TRUE = 1;
	public static final int PTR_SET_FALSE = 0;
	
	// 初期化フラグ。0:未初期化,1:共通初期化完了,2:初期化完了
	// 0
	public static final int PTR_INIT_NONE = 0;
	// 1
	public static final int PTR_INIT_COMMON_DONE = 1;
	// 2
	public static final int PTR_INIT_ALL_DONE = 2;
	
	// 0x80000000
	public static final int PTR_INIT_ERROR = 0x80000000;

	// 0x80000000
	public static final int PTR_INIT_NO_INFORMATION = 0x80000000;
	
	// 情報取得ステータス：未開始
	// 0x00000000
	public static final int PTR_INIT_STATE_NONE = 0;
	// 1:初期化完了
	// 0x00000001
	public static final int PTR_INIT_STATE_INITIALIZE_DONE = 1;
	//     2:リカバリ完了
	// 0x00000002
	public static final int PTR_INIT_STATE_RECOVERY_DONE = 2;
	//     4:クリアバッファ完了
	// 0x00000004
	public static final int PTR_INIT_STATE_CLEAR_BUFFER_DONE = 4;
	// 0x00010000
	public static final int PTR_INIT_STATE_PROCESSING_INITIALIZE = 0x00010000;
	// 0x00020000
	public static final int PTR_INIT_STATE_PROCESSING_RECOVERY = 0x00020000;
	// 0x00040000
	public static final int PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER = 0x00040000;
	// 0x80000000
	public static final int PTR_INIT_STATE_ERROR = 0x80000000;
	// ステータス変化あり
	// 0x10000000
	public static final int PTR_INIT_STATE_STATUS_CHANGE = 0x10000000;
}
