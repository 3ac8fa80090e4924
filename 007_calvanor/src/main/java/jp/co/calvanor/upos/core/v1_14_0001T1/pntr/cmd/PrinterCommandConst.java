package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
 * Shared integer codes for the command layer. Callers that compare values also copy them, because
 * Java inlines static final int constants into compiled callers, so changing a value takes effect
 * only after those callers are rebuilt.
 */
public interface PrinterCommandConst {

////////////////////////////////////////////////////////////////////////////////////
// 印字モード
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 印字モード ： RIGHT_SPACE
	 */
    public static final int PTR_CMD_PRINTMODE_RIGHT_SPACE = 0;

	/**
	 * 印字モード ： RIGHT_ZERO
	 * */
    public static final int	PTR_CMD_PRINTMODE_RIGHT_ZERO = 1;


	/**
	 * 印字モード ： LEFT_SPACE
	 */
    public static final int	PTR_CMD_PRINTMODE_LEFT_SPACE = 2;



////////////////////////////////////////////////////////////////////////////////////
// 解像度
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * X 方向
	 */
    public static final int PTR_CMD_DIRECTION_X = 0;


	/**
	 * Y 方向
	 */
    public static final int PTR_CMD_DIRECTION_Y = 1;



////////////////////////////////////////////////////////////////////////////////////
// フォントタイプ
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * ドットフォント
	 */
    public static final int	PTR_CMD_FONT_DOT = 0;


	/**
	 * 半ドットフォント
	 */
    public static final int	PTR_CMD_FONT_HALFDOT = 1;



////////////////////////////////////////////////////////////////////////////////////
// 印刷モード
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 通常ドットでページモードを使用
	 */
    public static final int	PTR_CMD_PAGEMODE_NORMAL_DOT = 0;


	/**
	 * 半ドットでページモードを使用
	 */
    public static final int	PTR_CMD_PAGEMODE_HALFDOT = 1;



////////////////////////////////////////////////////////////////////////////////////
// ロゴ印字位置
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 設定なし
	 */
	public static final int PTR_CMD_LOGO_NONE = 0;


	/**
	 * 上端
	 */
	public static final int PTR_CMD_LOGO_TOP = 1;


	/**
	 * 下端
	 */
	public static final int PTR_CMD_LOGO_BOTTOM = 2;



////////////////////////////////////////////////////////////////////////////////////
// ステータス取得
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * プリンタ
	 */
	public static final int PTR_CMD_STATUS_PRINTER = 1;


	/**
	 * プリンタオフライン
	 */
	public static final int PTR_CMD_STATUS_OFFLINE = 2;


	/**
	 * プリンタエラー
	 */
	public static final int PTR_CMD_STATUS_ERROR = 3;


	/**
	 * 用紙状態
	 */
	public static final int PTR_CMD_STATUS_PAPER = 4;


	/**
	 * スリップ状態
	 */
	public static final int PTR_CMD_STATUS_SLIP = 5;


	/**
	 * バリデーション状態
	 */
	public static final int PTR_CMD_STATUS_VALIDATION = 6;



////////////////////////////////////////////////////////////////////////////////////
// カットタイプ
////////////////////////////////////////////////////////////////////////////////////

	
	/**
	 * カット未対応
	 */
	public static final int PTR_CMD_CUTTER_NONE = 0x00;


	/**
	 * フルカット
	 */
	public static final int PTR_CMD_CUTTER_FULL = 0x10;


	/**
	 * 1点カット
	 */
	public static final int PTR_CMD_CUTTER_1POINT = 0x20;


	/**
	 * 3点カット
	 */
	public static final int PTR_CMD_CUTTER_3POINT = 0x40;



////////////////////////////////////////////////////////////////////////////////////
// LED制御ステート
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * off 状態
	 */
	public static final int PTR_CMD_LED_OFF = 0;


	/**
	 * 点滅状態
	 */
	public static final int PTR_CMD_LED_BLINK = 1;


	/**
	 * on 状態
	 */
	public static final int PTR_CMD_LED_ON = 2;



////////////////////////////////////////////////////////////////////////////////////
// ヘッドタイプ
////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * シリアルインパクト
	 */
	public static final int PTR_CMD_HEAD_SERIAL_IMPACT = 1;


	/**
	 * シャトルインパクト
	 */
	public static final int PTR_CMD_HEAD_SHUTTLE_IMPACT = 2;


	/**
	 * ラインサーマル
	 */
	public static final int PTR_CMD_HEAD_LINE_THERMAL = 3;


	/**
	 * インクジェット
	 */
	public static final int PTR_CMD_HEAD_INK_JET = 4;



////////////////////////////////////////////////////////////////////////////////////
// ARPの動作タイプ
////////////////////////////////////////////////////////////////////////////////////

	/**
	 * ARP設置
	 */
	public static final int PTR_CMD_ARP_INSTALL = 0x1;


	/**
	 * 上余白設定
	 */
	public static final int PTR_CMD_ARP_MARGIN_TOP = 0x2;


	/**
	 * 下余白設定
	 */
	public static final int PTR_CMD_ARP_MARGIN_BOTTOM_ = 0x4;


	/**
	 * 行間を 25%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINESPACE_25 = 0x8;


	/**
	 * 行間を 50%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINESPACE_50 = 0x10;


	/**
	 * 行間を 75%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINESPACE_75 = 0x20;


	/**
	 * 行送り量を 25%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINEFEED_25 = 0x40;


	/**
	 * 行送り量を 50%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINEFEED_50 = 0x80;


	/**
	 * 行送り量を 75%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_LINEFEED_75 = 0x100;


	/**
	 * バーコード高さを 25%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_25 = 0x200;


	/**
	 * バーコード高さを 50%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_50 = 0x400;


	/**
	 * バーコード高さを 75%削減
	 */
	public static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_75 = 0x800;


}
