package jp.co.calvanor.upos.disp.win;

/**
 * ポールディスプレイクラスで使用する文字列定数を定義するインタフェースです。<br>
 * 
 */
public interface DisplayWindowErrorStringConst {

    /** インスタンスが初期化されていない */
    public static final String ERROR_STR_WIN_NOT_INITIALIZE         = "The instance is not initialized.";

    /** インスタンスが重複して初期化された */
    public static final String ERROR_STR_WIN_INITIALIZED            = "The instance is already initialized.";
    
    /** インスタンスが生成できない */
    public static final String ERROR_STR_WIN_CREATE_INSTANCE        = "Could not create an instance.";
    
    /** 現在のウィンドウでは処理できない */
    public static final String ERROR_STR_WIN_ILLEGAL_WINDOW         = "This operation cannot be performed in the current window mode.";

    /** 処理できない運用モード */
    public static final String ERROR_STR_WIN_ILLEGAL_MODE           = "The operation mode of the window is illegal.";

    /** テレタイプモード動作中 */
    public static final String ERROR_STR_WIN_TELETYPE_MODE          = "Teletype mode";
    
    /** マーキー実行中 */
    public static final String ERROR_STR_WIN_MARQUEE_MODE           = "Marquee is in execution.";

    /** マーキー実行準備中 */
    public static final String ERROR_STR_WIN_MARQUEE_INIT_MODE      = "Marquee initialization mode";

    /** エスケープシーケンスの画像が処理できない */
    public static final String ERROR_STR_WIN_ESC_BITMAP             = "The image by escape sequence cannot be indicated in this operation mode.";

    /** ビューポートの幅をオーバーしている */
    public static final String ERROR_STR_WIN_VIEW_OVER              = "The width of the view port is too narrow to indicate the specified character.";
    
    /** ビットマップ位置が範囲外 */
    public static final String ERROR_STR_WIN_ILLEGAL_POSITION       = "The image is too big to indicate from the specified position.";
}
