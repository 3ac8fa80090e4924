/*
 * Integer codes for the printer initialization layer. They are single-bit masks for function, font
 * and color support and for initialization states, sequential setting IDs, and small setting
 * values. Flags within one group can be combined with OR and tested with AND, but the groups reuse
 * the same bit values, so each group needs its own int.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

public interface PrinterInitializeConst {

	//機能情報
	public final static int	PTR_FUNC_SLIP								= 0x00000001;
	/**
	 * The slip-related flags take bits 0x01 to 0x40 and so overlap the image flags below, which
	 * also start at 0x01.
	 */
	public final static int	PTR_FUNC_VALIDATION							= 0x00000002;
	public final static int	PTR_FUNC_REVERSEPRINT						= 0x00000004;
	public final static int	PTR_FUNC_MICR								= 0x00000008;
	public final static int	PTR_FUNC_CHECK								= 0x00000010;
	public final static int	PTR_FUNC_CARD								= 0x00000020;
	public final static int	PTR_FUNC_SLIP_PULLOUT						= 0x00000040;

	//機能情報　画像情報
	public final static int	PTR_FUNC_IMAGE_NV							= 0x00000001;
	/**
	 * Image flags 0x01 to 0x08 have the same values as the first four function flags.
	 */
	public final static int	PTR_FUNC_IMAGE_GRAYSCALE					= 0x00000002;	//グレースケール
	public final static int	PTR_FUNC_IMAGE_SHARPNESS					= 0x00000004;
	public final static int	PTR_FUNC_IMAGE_BINARY						= 0x00000008;

	//機能情報 添付プリンタ情報
	public final static int	PTR_FUNC_LABEL								= 0x00000100;
	/**
	 * Attached-printer flags use bits 0x100 and up, so they do not overlap the 0x01–0x40 function
	 * bits.
	 */
	public final static int	PTR_FUNC_BLACKMARK							= 0x00000200;
	public final static int	PTR_FUNC_PEELER								= 0x00000400;
	public final static int	PTR_FUNC_CUTTER								= 0x00001000;

	//機能情報 オプション情報
	public final static int	PTR_FUNC_OFFLINE_RESPONSE					= 0x00002000;
	/**
	 * Option flags start at 0x2000, above the cutter bit, and run up to 0x08000000.
	 */
	public final static int	PTR_FUNC_CLEAR_BUFFER						= 0x00004000;
	public final static int	PTR_FUNC_PROCESSID							= 0x00080000;
	public final static int	PTR_FUNC_DLE_DC4_1							= 0x00100000;
	public final static int	PTR_FUNC_DLE_DC4_8							= 0x00200000;
	public final static int	PTR_FUNC_POWERON							= 0x00400000;
	public final static int	PTR_FUNC_POWEROFF							= 0x00800000;
	public final static int	PTR_FUNC_OCRB								= 0x01000000;
	public final static int	PTR_FUNC_BATTERY_POWER_SUPPLY				= 0x02000000;
	public final static int	PTR_FUNC_LABEL_REMOVAL						= 0x04000000;
	public final static int	PTR_FUNC_OFFLINE_COMMAND_EXECUTION			= 0x08000000;

	//フォント情報
	public final static int	PTR_FONT_ANK								= 0x00000001;	//ＡＮＫ対応
	/**
	 * Font flags are one bit each, so a printer that supports several languages ORs them together.
	 */
	public final static int	PTR_FONT_JAPANESE							= 0x00000002;	//日本語対応
	public final static int	PTR_FONT_TRADITIONAL						= 0x00000004;	//繁体字対応
	public final static int	PTR_FONT_SIMPLIFIED							= 0x00000008;	//簡体字対応
	public final static int	PTR_FONT_GB18030							= 0x00000010;	//GB18030対応
	public final static int	PTR_FONT_SOUTHASIA							= 0x00000020;	//南アジア対応
	public final static int	PTR_FONT_MULTI								= 0x00000040;	//マルチ言語対応

	//カラー情報
	public final static int	PTR_COLOR_PRIMARY							= 0x00000001;	//プライマリ・カラー対応
	/**
	 * With one bit each, both color bits set gives 0x03.
	 */
	public final static int	PTR_COLOR_CUSTOM1							= 0x00000002;	//カスタム・カラー１対応

	//設定ID
	public final static int	PTR_SET_ID_COLOR							= 0x00000001;
	/**
	 * Setting IDs count up from 1 to 0x0E; they are plain identifiers, not bits, and must not be
	 * OR'ed together.
	 */
	public final static int	PTR_SET_ID_LANGUAGE							= 0x00000002;
	public final static int	PTR_SET_ID_REC_PAPERSIZE					= 0x00000003;
	public final static int	PTR_SET_ID_REC_SPACE						= 0x00000004;
	public final static int	PTR_SET_ID_SLP_SPACE						= 0x00000005;
	public final static int	PTR_SET_ID_AUTOPOWER						= 0x00000006;
	public final static int	PTR_SET_ID_MEM_SW							= 0x00000007;
	public final static int	PTR_SET_ID_SHARPNESS						= 0x00000008;
	public final static int	PTR_SET_ID_BINARY_TRANSFER					= 0x00000009;
	public final static int	PTR_SET_ID_PEELER							= 0x0000000A;
	public final static int	PTR_SET_ID_U375_COMPATIBLE					= 0x0000000B;
	public final static int	PTR_SET_ID_KANJI_TWOWAYS_PRINT				= 0x0000000C;
	public final static int	PTR_SET_ID_OUTPUT_BUFFER_SIZE				= 0x0000000D;
	public final static int	PTR_SET_ID_DISPLAY_MAX_IMAGE_SIZE			= 0x0000000E;

	//設定値（未設定）
	public final static int	PTR_SET_NOT_SETTING							= -1;

	//設定値 ON/OFF
	public final static int	PTR_SET_TRUE								= 1;
	/**
	 * Together with PTR_SET_NOT_SETTING, a setting value is -1 when unset, otherwise 1 or 0.
	 */
	public final static int	PTR_SET_FALSE								= 0;

	//初期化完了状態
	public final static int PTR_INIT_NONE								= 0x00000000;	//初期化未完了
	/**
	 * COMMON_DONE and ALL_DONE are separate bits, so both can be reported at once as 0x03.
	 */
	public final static int PTR_INIT_COMMON_DONE						= 0x00000001;	//一般初期化完了
	public final static int PTR_INIT_ALL_DONE							= 0x00000002;	//システムごと初期化完了
	/**
	 * 0x80000000 is the int sign bit, so this value is negative when held in an int.
	 */
	public final static int PTR_INIT_ERROR								= 0x80000000;	//エラー

	/**
	 * Has the same value as PTR_INIT_ERROR, so code that compares against it cannot tell the two
	 * apart.
	 */
	public final static int PTR_INIT_NO_INFORMATION						= 0x80000000;	//情報無し

	//初期化処理状態
	public final static int PTR_INIT_STATE_NONE							= 0x00000000;
	/**
	 * Bits 0 to 2 mark finished steps; PrinterInitializeEvent.paramToString gives each set bit a
	 * name.
	 */
	public final static int PTR_INIT_STATE_INITIALIZE_DONE				= 0x00000001;
	public final static int PTR_INIT_STATE_RECOVERY_DONE				= 0x00000002;
	public final static int PTR_INIT_STATE_CLEAR_BUFFER_DONE			= 0x00000004;
	/**
	 * Bits 16 to 18 mark steps in progress; each matches a done bit 16 positions lower, for
	 * example 0x00010000 and 0x00000001 for initialize.
	 */
	public final static int PTR_INIT_STATE_PROCESSING_INITIALIZE		= 0x00010000;
	public final static int PTR_INIT_STATE_PROCESSING_RECOVERY			= 0x00020000;
	public final static int PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER		= 0x00040000;
    /**
     * The sign bit, as with PTR_INIT_ERROR, so the state word goes negative when set.
     */
    public final static int PTR_INIT_STATE_ERROR						= 0x80000000;
	/**
	 * Bit 28, apart from the step bits, so it can be OR'ed with any of them.
	 */
	public final static int PTR_INIT_STATE_STATUS_CHANGE         		= 0x10000000;

}
