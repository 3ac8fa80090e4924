package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * LineDisplayのエラー文字列定義用のインタフェース。<BR>
 * 
 */
public interface LineDisplayErrorStringConst {
    
    // パラメータエラー用文字列定義
    
    /**
     * 不正なparamError文字列設定
     */
    public static final String ERROR_STR_BAD_PARAM 
        = " parameter is illegal.";
    
    /**
     * Glyph登録上限値に達した場合の文字列設定
     */
    public static final String ERROR_STR_MAX_GLYPH 
        = "Cannot register Glyphs any more.";

    /**
     * Window登録上限値に達した場合の文字列設定
     */
    public static final String ERROR_STR_MAX_WINDOW 
        = "Cannot create windows anymore.";

    /**
     * Graphicウィンドウがすでに存在する場合の文字列設定
     */
    public static final String ERROR_STR_CREATED_GRAPHIC_WINDOW 
        = "The graphic mode window has been created already.";

    /**
     * グラフィックモードのウィンドウ以外の時エラー<br>
     */
    public static final String ERROR_STR_NOT_GRAPHIC_WINDOW_MODE = 
        "This operation cannot be performed in the current window mode.";    

        
    
    /**
     * ウィンドウ番号にゼロを指定された時用の文字列設定<br>
     */
    public static final String ERROR_STR_WINDOW_NUMBER_ZERO = 
        "This operation cannot be performed when the window number is \"0\".";
        
    
    
    // 状態変化エラー用文字列定義
    
    /**
     * 現在マーキーが実行中の場合の文字列設定<br>
     */
    public static final String ERROR_STR_MARQUEE_MODE 
        = "Marquee is in execution.";

    
    /**
     * 現在マーキー初期化中の場合の文字列設定<br>
     */
    public static final String ERROR_STR_MARQUEE_INIT 
        = "Marquee initialization mode";

    
    
    /**
     * 現在Teletypeモードに設定している場合の文字列設定<br>
     */
    public static final String ERROR_STR_TELETYPE_MODE 
        = "Teletype mode";

    
    
    /**
     * 全ウィンドウが即時モードでない場合の文字列設定<br>
     */
    public static final String ERROR_STR_NOT_IMMEDIATE_MODE  
        = "All the windows are not in the immediate mode.";

    
    
    /**
     * 指定された画像番号の画像が表示中の場合の文字列設定<br>
     */
    public static final String ERROR_STR_NOW_DISPLAY_IMAGE  
        = "The image that is registered to the specified number is currently being indicated.";
        
    
    
    /**
     * ウィンドウのサイズとビューポートのサイズが同じ場合の文字列設定<br>
     */
    public static final String ERROR_STR_WINDOW_SAME_SIZE = 
        "The sizes of the window and the view port are the same."; 

        
    
    /**
     * ウィンドウのサイズとビューポートのサイズが異なる場合の文字列設定
     */
    public static final String ERROR_STR_WINDOW_NOT_SAME_SIZE = 
        "The sizes of the window and the view port do not match.";    
}
