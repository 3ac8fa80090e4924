package jp.co.calvanor.upos.disp.win;

/**
 * ポールディスプレイクラスで使用する定数を定義するインタフェースです。<br>
 * 
 */
public interface DisplayWindowConst {

    //==============================
    //  定数
    //==============================

    /** 指定できない位置のとき */
    public static final int ILLEGAL_DISPLAY_POSITION                = Integer.MIN_VALUE;
    
    /** 指定できない表示属性 */
    public static final int DISP_ATTRIBUTE_UNKNOWN                  = -1;
    
    /** ブリンク属性フラグ */
    public static final int BLINK_ATTRIBUTE_FLAG                    = 0x0001;

    /** リバース属性フラグ */
    public static final int REVERSE_ATTRIBUTE_FLAG                  = 0x0002;

    /** 太字属性フラグ */
    public static final int BOLD_ATTRIBUTE_FLAG                     = 0x0004;

    /** エスケープ文字 */
    public static final byte ESC_CHARACTER                          = (byte)0x1b;

    /** 復帰文字 */
    public static final byte CR_CHARACTER                           = (byte)0x0d;

    /** 改行文字 */
    public static final byte LF_CHARACTER                           = (byte)0x0a;

    /** 空白文字 */
    public static final byte BLANK_CHARACTER                        = 0x7f;

    /** テキストウィンドウ */
    public static final int WINDOW_TYPE_TEXT                        = 1; 

    /** グラフィックウィンドウ */
    public static final int WINDOW_TYPE_GRAPHIC                     = 2; 
    
    /** データ種別指定文字 */
    public static final int DATA_TYPE_CHARACTER                     = 0x0001; 

    /** データ種別指定画像 */
    public static final int DATA_TYPE_IMAGE                         = 0x0002; 
    
    /** フォント種別：A */
    public static final int FONT_TYPE_A                             = 0x01; 
    
    /** フォント種別：B */
    public static final int FONT_TYPE_B                             = 0x02; 

    /** 論理カーソル非連動 */
    public static final int BACK_SEARCH_NONE                        = 0x00;

    /** 列単位移動 */
    public static final int BACK_SEARCH_COLUMN                      = 0x01;
    
    /** 行単位移動 */
    public static final int BACK_SEARCH_ROW                         = 0x02;
    
    
    //==============================
    //  DisplayWindowのエラーコード
    //==============================

    /** インスタンスが初期化されていない */
    public static final int DISPLAY_WINDOW_ERROR_NOT_INITIALIZE     = 11;

    /** インスタンスが重複して初期化された */
    public static final int DISPLAY_WINDOW_ERROR_INITIALIZED        = 12;
    
    /** インスタンスが生成できない */
    public static final int DISPLAY_WINDOW_ERROR_CREATE_INSTANCE    = 13;
    
    /** ウィンドウが作成されていない */
    public static final int DISPLAY_WINDOW_ERROR_NOT_CRAETE_WINDOW  = 21;

    /** ウィンドウが既に作成されている */
    public static final int DISPLAY_WINDOW_ERROR_CREATED_WINDOW     = 22;

    /** 指定できないウィンドウが選択されている */
    public static final int DISPLAY_WINDOW_ERROR_ILLEGAL_WINDOW     = 23;
    
    /** 処理できない運用モード */
    public static final int DISPLAY_WINDOW_ERROR_ILLEGAL_MODE       = 30;

    /** テレタイプモード動作中 */
    public static final int DISPLAY_WINDOW_ERROR_TELETYPE_MODE      = 31;
    
    /** マーキー実行中 */
    public static final int DISPLAY_WINDOW_ERROR_MARQUEE_MODE       = 32;

    /** マーキー実行準備中 */
    public static final int DISPLAY_WINDOW_ERROR_MARQUEE_INIT_MODE  = 33;
    
    /** 文字コードが処理できない */
    public static final int DISPLAY_WINDOW_ERROR_CHARACTER          = 40;

    /** エスケープシーケンスの画像が処理できない */
    public static final int DISPLAY_WINDOW_ERROR_ESC_BITMAP         = 41;

    /** ビューポートの幅をオーバーしている */
    public static final int DISPLAY_WINDOW_ERROR_VIEW_OVER          = 42;

    /** ビットマップデータが取得できない */
    public static final int DISPLAY_WINDOW_ERROR_IMAGE              = 50;
    
    /** ビットマップ位置が範囲外 */
    public static final int DISPLAY_WINDOW_ERROR_ILLEGAL_POSITION   = 51;
    
    /** 画像転送時に画像ファイルが取得できない */
    public static final int DISPLAY_WINDOW_ERROR_ILLEGAL_IMAGE      = 52;
}
