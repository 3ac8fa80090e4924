package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * UPOS用ディスプレイのEscape用コマンド<br>
 */
public interface DisplayEscapeConst {
	
	//簡易リバース設定
    final String ESC_REVERSE = "rvC" ;
	//簡易点滅設定
    final String ESC_BLINK = "kC" ;
	//簡易ボールド設定
    final String ESC_BOLD = "bC" ;
	//簡易ビットマップ設定
    final String ESC_BITMAP = "B" ;
	//簡易テキストサイズ縦倍率設定
    final String ESC_VERTICAL_RATE = "vC" ;
	//簡易テキストサイズ横倍率設定
    final String ESC_HORIZONTAL_RATE = "hC" ;
	//簡易テキストサイズ設定文字設定
    final String ESC_CHARACTER_RATE = "C" ;
	//簡易設定を全てリセット
    final String ESC_NORMAL = "N" ;
}
