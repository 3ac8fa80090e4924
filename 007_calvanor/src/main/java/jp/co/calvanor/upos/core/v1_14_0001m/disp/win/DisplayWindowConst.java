/*
 * Shared constants for the display-window code: attribute flags, control characters, window and
 * data types, font types, back-search modes and error codes. The attribute flags 1, 2 and 4 are
 * distinct bits, so one int can hold any combination of them. DISP_ATTRIBUTE_UNKNOWN is -1, which
 * has every bit set, so masking it would report every attribute as on. FONT_TYPE_A and FONT_TYPE_B
 * are the two values that DisplayWindowCommand.getChangeFontCommand tells apart.
 * ILLEGAL_DISPLAY_POSITION uses Integer.MIN_VALUE, far outside any screen coordinate.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

public interface DisplayWindowConst {

	/** 文字表示位置の移動制御属性 */
	public static final int ILLEGAL_DISPLAY_POSITION = Integer.MIN_VALUE;

	///////////////////////////////////////////////////
	// 表示ウィンドウ属性定数
	///////////////////////////////////////////////////

	/** 属性不明 */
	public static final int DISP_ATTRIBUTE_UNKNOWN = -1;

	/** ブリンク属性有効 */
	public static final int BLINK_ATTRIBUTE_FLAG = 1;

	/** リバース属性有効 */
	public static final int REVERSE_ATTRIBUTE_FLAG = 2;

	/** 太字属性有効 */
	public static final int BOLD_ATTRIBUTE_FLAG = 4;
	
	///////////////////////////////////////////////////
	// コマンド生成用定数
	///////////////////////////////////////////////////

	/** </ESC>制御コマンド キャラクタ */
	public static final byte ESC_CHARACTER = 0x1b;
	/** </CR>制御コマンド キャラクタ */
	public static final byte CR_CHARACTER = 0x0d;
	/** </LF>制御コマンド キャラクタ */
	public static final byte LF_CHARACTER = 0x0a;
	/** ブランク キャラクタ */
	public static final byte BLANK_CHARACTER = 0x7f;

	///////////////////////////////////////////////////
	// 表示ウィンドウスタイル
	///////////////////////////////////////////////////

	/** テキストウィンドウ */
	public static final int WINDOW_TYPE_TEXT = 1;
	
	/** グラフィックウィンドウ */
	public static final int WINDOW_TYPE_GRAPHIC = 2;

	///////////////////////////////////////////////////
	// 表示ウィンドウ データタイプ
	///////////////////////////////////////////////////
	/** 文字データ */
	public static final int DATA_TYPE_CHARACTER = 1;
	/** イメージデータ */
	public static final int DATA_TYPE_IMAGE = 2;

	///////////////////////////////////////////////////
	// フォント定数
	///////////////////////////////////////////////////
	/** フォント属性 */
	public static final int FONT_TYPE_A = 1;
	/** フォント属性 */
	public static final int FONT_TYPE_B = 2;

	///////////////////////////////////////////////////
	// 後方検索有効定数
	///////////////////////////////////////////////////
	/** バックサーチ属性 */
	public static final int BACK_SEARCH_NONE = 0;
	/** バックサーチ属性 */
	public static final int BACK_SEARCH_COLUMN = 1;
	/** バックサーチ属性 */
	public static final int BACK_SEARCH_ROW = 2;

	///////////////////////////////////////////////////
	// エラーコード定数
	///////////////////////////////////////////////////

	static final public int DISPLAY_WINDOW_ERROR_NOT_INITIALIZE				= 11;
	/**
	 * The error codes are grouped by tens. The 11 to 13 group covers initialization state and
	 * instance creation.
	 */
	static final public int DISPLAY_WINDOW_ERROR_INITIALIZED				= 12;
	static final public int DISPLAY_WINDOW_ERROR_CREATE_INSTANCE			= 13;

	/**
	 * The 21 to 23 group covers whether a window exists and whether the current window suits the
	 * operation.
	 */
	static final public int DISPLAY_WINDOW_ERROR_NOT_CRAETE_WINDOW			= 21;
	static final public int DISPLAY_WINDOW_ERROR_CREATED_WINDOW			= 22;
	static final public int DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW			= 23;

	/**
	 * The 30 to 33 group covers the operation mode, including teletype and marquee states.
	 */
	static final public int DISPLAY_WINDOW_ERROR_ILLEGAL_MODE				= 30;
	static final public int DISPLAY_WINDOW_ERROR_TELETYPE_MODE				= 31;
	static final public int DISPLAY_WINDOW_ERROR_MARQUEE_MODE				= 32;
	static final public int DISPLAY_WINDOW_ERROR_MARQUEE_INIT_MODE			= 33;

	/**
	 * The 40 to 42 group covers character output, escape-sequence bitmaps and text too wide for
	 * the viewport.
	 */
	static final public int DISPLAY_WINDOW_ERROR_CHARACTER					= 40;
	static final public int DISPLAY_WINDOW_ERROR_ESC_BITMAP				= 41;
	static final public int DISPLAY_WINDOW_ERROR_VIEW_OVER 				= 42;

	/**
	 * The 50 to 52 group covers image output and image placement.
	 */
	static final public int DISPLAY_WINDOW_ERROR_IMAGE						= 50;
	static final public int DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION			= 51;
	static final public int DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE				= 52;
}
