package jp.co.calvanor.upos.disp.win;

/**
 * ESCシーケンスコマンド「ESC CAP」定数管理
 */
public interface DisplayEscapeConst 
{
	/* --------------------------------------------------------------------* 
	 * Display固有のエスケープシーケンス関連の文字列
	 * --------------------------------------------------------------------*/
	
	/** 反転あり */
	String ESC_REVERSE = "rvC";

	/** 点滅あり */
	String ESC_BLINK = "kC";
	
	/** ボールド(強調) */
	String ESC_BOLD = "bC";

	/** ビットマップあり	*/
	String ESC_BITMAP = "B";

	/** 縦拡大倍率（オプション） */
	String ESC_VERTICAL_RATE = "vC";
	
	/** 横拡大倍率（オプション） */
	String ESC_HORIZONTAL_RATE = "hC";
	
	/** 文字倍率（オプション） */
	String ESC_CHARACTER_RATE = "C";
	
	/** ノーマル */
	String ESC_NORMAL = "N";
}
