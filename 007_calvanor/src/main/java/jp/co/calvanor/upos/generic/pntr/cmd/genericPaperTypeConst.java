package jp.co.calvanor.upos.generic.pntr.cmd;

/**
 * ESC/POS(Bのコード体系)のコマンドで使用されるパラメータの設定クラスです。
 *
 * ESC/POS(Bのコード体系)に使用しているクラスです。
 */
public class genericPaperTypeConst {	
	/** 用紙の種類:roll('0') */
	public static final int PAPER_TYPE_ROLL	= 0x30;

	/** 用紙の種類:Label('1') */
	public static final int PAPER_TYPE_LABEL	= 0x31;

	/** 用紙の種類:黒マーク付きLabel('2') */
	public static final int PAPER_TYPE_BM_LABEL	= 0x32;

	/** 用紙の種類:黒マークroll('3') */
	public static final int PAPER_TYPE_BM_ROLL	= 0x33;
}
