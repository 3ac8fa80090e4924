/*
 * Holds the int and byte constants shared by the display-window classes: attribute flags, control
 * characters, window and data kinds, font types, back-search kinds, error codes and the two
 * display modes. As interface fields they are implicitly public, static and final, so code such as
 * the font switch in DisplayWindowCommand can use them as case labels.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * このインタフェースはDisplayWindow系のクラスが使用する定数の定義をします。
 *
 */
public interface DisplayWindowConst {
	/** 表示位置異常の定義 */
	public final int	ILLEGAL_DISPLAY_POSITION	= 0x80000000;	// （int）-2147483648

	/** 表示装置属性を取得する際に使用する、属性取得フラグ*/
	public final int DISP_ATTRIBUTE_UNKNOWN			= -1;
	/**
	 * The three attribute flags each use a separate bit, so they can be combined with OR and
	 * tested with AND. DISP_ATTRIBUTE_UNKNOWN is -1, which has every bit set.
	 */
	public final int BLINK_ATTRIBUTE_FLAG			= 0x01;
	public final int REVERSE_ATTRIBUTE_FLAG			= 0x02;
	public final int	BOLD_ATTRIBUTE_FLAG				= 0x04;

	/** 制御文字 */
	public final byte	ESC_CHARACTER		= 0x1B;	/* ESCコード		*/
	public final byte	CR_CHARACTER		= 0x0D;	/* CRコード		*/
	public final byte	LF_CHARACTER		= 0x0A;	/* LFコード		*/
	
	/** 空文字の定義 */
	public final byte	BLANK_CHARACTER		= 0x7F;	/* 空文字コード */

	/** ウィンドウの種類 */
	public final int WINDOW_TYPE_TEXT = 1; 		// テキストウィンドウ
	public final int WINDOW_TYPE_GRAPHIC = 2;	// グラフィックウィンドウ
	
	/** データの種類 */
	public final int DATA_TYPE_CHARACTER = 1;	// 文字データ
	public final int DATA_TYPE_IMAGE = 2;		// イメージデータ

	/** フォントの種類 */
	public final int FONT_TYPE_A = 0x01;
	/**
	 * getChangeFontCommand maps FONT_TYPE_A to parameter 0 and FONT_TYPE_B to 1, and treats any
	 * other value as A.
	 */
	public final int FONT_TYPE_B = 0x02;

	/** バックサーチの種類 */
	public final int BACK_SEARCH_NONE	= 0;
	public final int BACK_SEARCH_COLUMN = 1;
	public final int BACK_SEARCH_ROW	= 2;
	
	/** DisplayWindow系エラーコードの定義 */
	public final int DISPLAY_WINDOW_ERROR_NOT_INITIALIZE			= 11;	// 未初期化
	/**
	 * Error codes are grouped by tens: 1x for instance state, 2x for windows, 3x for operation
	 * mode, 4x for display data, and 5x for images and positions.
	 */
	public final int DISPLAY_WINDOW_ERROR_INITIALIZED				= 12;	// 初期化済みエラー
	public final int DISPLAY_WINDOW_ERROR_CREATE_INSTANCE			= 13;	// インスタンス生成エラー

	// ウィンドウ系エラー
	public final int DISPLAY_WINDOW_ERROR_NOT_CRAETE_WINDOW			= 21;	// 未生成ウィンドウ
	public final int DISPLAY_WINDOW_ERROR_CREATED_WINDOW			= 22;	// 生成済みウィンドウ
	public final int DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW			= 23;	// Illegalウィンドウ

	// 動作モードエラー
	public final int DISPLAY_WINDOW_ERROR_ILLEGAL_MODE				= 30;	// 動作モードエラー
	public final int DISPLAY_WINDOW_ERROR_TELETYPE_MODE				= 31;	// テレタイプモード
	public final int DISPLAY_WINDOW_ERROR_MARQUEE_MODE				= 32;	// マーキーで表示中
	public final int DISPLAY_WINDOW_ERROR_MARQUEE_INIT_MODE			= 33;	// マーキー初期化中

	// 表示データのチェック
	public final int DISPLAY_WINDOW_ERROR_CHARACTER					= 40;	// 指定文字が表示できない
	public final int DISPLAY_WINDOW_ERROR_ESC_BITMAP				= 41;	// ESCシーケンスのビットマップ不可
	public final int DISPLAY_WINDOW_ERROR_VIEW_OVER					= 42;	// ビューポート過小

	// イメージデータのチェック
	public final int DISPLAY_WINDOW_ERROR_IMAGE						= 50;	// イメージ

	/** 座標位置のチェック */
	public final int DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION			= 51;	// 座標位置が異常
	public final int DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE				= 52;	// イメージ異常

	/** 表示モード */
	public final int DISP_FIXED_ROW_COLUMN_MODE		= 0; 	// 固定行列モード
	/**
	 * DisplayWindowCommand compares the mode only against DISP_FIXED_ROW_COLUMN_MODE, so any value
	 * other than 0, not just 1, takes the standard-mode branch.
	 */
	public final int DISP_STANDARD_MODE				= 1; 	// スタンダードモード

}
