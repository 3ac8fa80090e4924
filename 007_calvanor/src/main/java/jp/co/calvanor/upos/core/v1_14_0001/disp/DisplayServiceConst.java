/*
 * Holds the int constants the display service shares: parameter positions, FontType property
 * values, scroll directions and the marker for a window that has not been created. Parameter
 * positions run from 1 to 6. Zero marks a single parameter and -1 an undefined one. DIRECTION_ALL
 * (3) equals the bitwise OR of the horizontal (1) and vertical (2) values. NOT_CREATE_WINDOW uses
 * -1, which is the same value as PARAM_UNKWOUN.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * Because these are interface constants, any class that implements this interface can use them
 * without qualifying them.
 */
public interface DisplayServiceConst {


    // ==========================================================================
    // 直接アクセス用定数
    // ==========================================================================
    
    // パラメータ位置判定用定数
    
    
    /**
     * 単一パラメータ（指定無効）
     */
    public static final int PARAM_SINGLE = 0;
    /**
     * 未定義のパラメータ（指定無効）
     */
    public static final int PARAM_UNKWOUN = -1;

    /**
     * 第１パラメータ
     */
    public static final int PARAM_FIRST = 1;
    
    /**
     * 第２パラメータ
     */
    public static final int PARAM_SECOND = 2;
    
    /**
     * 第３パラメータ
     */
    public static final int PARAM_THIRD = 3;
    
    /**
     * 第４パラメータ
     */
    public static final int PARAM_FOURTH = 4;
    
    /**
     * 第５パラメータ
     */
    public static final int PARAM_FIFTH = 5;
    
    /**
     * 第６パラメータ
     */
    public static final int PARAM_SIXTH = 6;
    


    // ==========================================================================
    // プロパティ値定義
    // ==========================================================================
    
    // FontTypeプロパティ値
    
    /**
     * FontTypeプロパティ値：FontType A タイプ
     */
    public final static int FONT_TYPE_A = 0;
    /**
     * FontTypeプロパティ値：FontType B タイプ
     */
    public final static int FONT_TYPE_B = 1;
    
    
   // プロパティ値
    
    /**
     * ドットをスクロール:水平方向 。
     * 
     */
    public static final int DIRECTION_HORIZONTAL =  1;
    
    /**
     * ドットをスクロール:垂直方向 。
     * 
     */
    public static final int DIRECTION_VERTICAL =  2;
    
    /**
     * ドットをスクロール:垂直・水平 方向 。
     * 
     */
    public static final int DIRECTION_ALL =  3;


    /**
     * ウィンドウが作成されていないことを示す値
     */
    public static final int NOT_CREATE_WINDOW = -1;
}
