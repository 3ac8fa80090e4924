/*
 * Shared constants for the display services: a marker for a missing window, parameter positions,
 * font indices and marquee directions.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

public interface DisplayServiceConst
{
    /**
     * Window index
     */
    public static final int NOT_CREATE_WINDOW  = -1; // ウィンドウ未作成
    
    /**
     * 固定パラメータ
     */
    public static final int PARAM_UNKWOUN     = -1; // タイプ未定義
    /**
     * Positions 1 to 6 number the arguments in bad-parameter reports, so data is PARAM_SECOND and
     * object is PARAM_THIRD. PARAM_SINGLE is instead the array index 0 read from data.
     */
    public static final int PARAM_FIRST       =  1; // 最初のデータ 
    public static final int PARAM_SECOND      =  2; // 2番目のデータ
    public static final int PARAM_THIRD       =  3; // 3番目のデータ
    public static final int PARAM_FOURTH      =  4; // 4番目のデータ
    public static final int PARAM_FIFTH       =  5; // 5番目のデータ
    public static final int PARAM_SIXTH       =  6; // 6番目のデータ
    public static final int PARAM_SINGLE      =  0; // 単数データ
    /**
     * フォントタイプ
     */
    public static final int FONT_TYPE_A       = 0; // タイプA
    /**
     * Font values also serve as indices into the per-font size and glyph count arrays.
     */
    public static final int FONT_TYPE_B       = 1; // タイプB
    /**
     * Marquee方向タイプ
     */
    public static final int DIRECTION_HORIZONTAL   = 1; // 水平方向表示
    public static final int DIRECTION_VERTICAL     = 2; // 垂直方向表示
    /**
     * DIRECTION_ALL equals DIRECTION_HORIZONTAL | DIRECTION_VERTICAL, since 1 | 2 = 3.
     */
    public static final int DIRECTION_ALL          = 3; // 水平垂直表示
}
