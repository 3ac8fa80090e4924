package jp.co.calvanor.upos.P60II.pntr.cmd;

/****************************************************************************
 *
 * P60IIの剥離紙関連の定数定義クラスです。<br>
 *
 ****************************************************************************/
public class P60IIPeelerPaperTypeConst {
	/**
	 * ペーパータイプ（ロール紙）
	 */
	public static final int PAPER_TYPE_ROLL		            = 0x30;
	/**
	 * ペーパータイプ（ラベル紙）
	 */
	public static final int PAPER_TYPE_LABEL		        = 0x31;
	/**
	 * ペーパータイプ（黒マークラベル紙）
	 */
	public static final int PAPER_TYPE_BM_LABEL		        = 0x32;
	/**
	 * ペーパータイプ（黒マークロール紙）
	 */
	public static final int PAPER_TYPE_BM_ROLL	            = 0x33;
}
