package jp.co.calvanor.upos.disp;

/**
 *	ラインディスプレイサービスの定数を定義します。
 */
public interface DisplayServiceConst {

	/** PARAMETER種別 : パラメータなし */
	public static final int PARAM_SINGLE = 0;

	/** PARAMETER種別 : 不正 */
	public static final int PARAM_UNKWOUN = -1;

	/** PARAMETER種別 : 1つ目 */
	public static final int PARAM_FIRST = 1;
	
	/** PARAMETER種別 : 2つ目 */
	public static final int PARAM_SECOND = 2;
	
	/** PARAMETER種別 : 3つ目 */
	public static final int PARAM_THIRD = 3;
	
	/** PARAMETER種別 : 4つ目 */
	public static final int PARAM_FOURTH = 4;
	
	/** PARAMETER種別 : 5つ目 */
	public static final int PARAM_FIFTH = 5;
	
	/** PARAMETER種別 : 6つ目 */
	public static final int PARAM_SIXTH = 6;
	
	
	/** フォント種別 : A */
	public static final int FONT_TYPE_A = 0;
	
	/** フォント種別 : B */
	public static final int FONT_TYPE_B = 1;

	/** 位置合せ方向 : 水平方向 */
	public static final int DIRECTION_HORIZONTAL = 1;

	/** 位置合せ方向 : 垂直方向 */
	public static final int DIRECTION_VERTICAL = 2;

	/** 位置合せ方向 : ALL */
	public static final int DIRECTION_ALL = 3;

	/** ウィンドウ新規作成無し : -1 */
	public static final int NOT_CREATE_WINDOW = -1;
	
}
