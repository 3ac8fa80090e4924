package jp.co.calvanor.upos.disp;

/**
 *	LineDisplayのエラー文字列の定数を定義します．
 */
public interface LineDisplayErrorStringConst
{
	
	// 不正パラメータエラーメッセージ
	public static final String ERROR_STR_BAD_PARAM				= " parameter is illegal.";

	// 個別エラーメッセージ
	
	/** ErrorString 値に格納する文字列 **/
	// Glyphの最大定義数を超えたとき
	public static final String ERROR_STR_MAX_GLYPH =
								"Cannot register Glyphs any more.";

	/** ErrorString 値に格納する文字列 **/
	// ウィンドウの最大定義数を超えたとき
	public static final String ERROR_STR_MAX_WINDOW =
								"Cannot create windows anymore.";
	
	/** ErrorString 値に格納する文字列 */
	// グラフィックウィンドウが既に作成されているとき
	public static final String ERROR_STR_CREATED_GRAPHIC_WINDOW =
								"The graphic mode window has been created already.";
	
	/** ErrorString 値に格納する文字列 */
	// ウィンドウモードが正しくないとき
	public static final String ERROR_STR_NOT_GRAPHIC_WINDOW_MODE =
								"This operation cannot be performed in the current window mode.";
	
	/** ErrorString 値に格納する文字列 */
	// ウィンドウ0の場合に実行できないとき
	public static final String ERROR_STR_WINDOW_NUMBER_ZERO =
								"This operation cannot be performed when the window number is \"0\".";
	
	/** ErrorString 値に格納する文字列 **/
	// マーキー実行中のとき
	public static final String ERROR_STR_MARQUEE_MODE =
								"Marquee is in execution.";

	/** ErrorString 値に格納する文字列 **/
	// マーキー初期化モードのとき
	public static final String ERROR_STR_MARQUEE_INIT =
								"Marquee initialization mode";

	/** ErrorString 値に格納する文字列 **/
	// Teletypeモードのとき
	public static final String ERROR_STR_TELETYPE_MODE =
								"Teletype mode";

	/** ErrorString 値に格納する文字列 **/
	// すべてのウィンドウがImmediateモードの状態でないとき
	public static final String ERROR_STR_NOT_IMMEDIATE_MODE =
								"All the windows are not in the immediate mode.";

	/** ErrorString 値に格納する文字列 **/
	// 画像表示中の場合
	public static final String ERROR_STR_NOW_DISPLAY_IMAGE =
								"The image that is registered to the specified number is currently being indicated.";

	/** ErrorString 値に格納する文字列 **/
	// ウィンドウとビューポートの大きさが同じ場合
	public static final String ERROR_STR_WINDOW_SAME_SIZE =
								"The sizes of the window and the view port are the same.";
	
	/** ErrorString 値に格納する文字列 **/
	// ウィンドウとビューポートの大きさが異なる場合
	public static final String ERROR_STR_WINDOW_NOT_SAME_SIZE =
								"The sizes of the window and the view port do not match.";
}
