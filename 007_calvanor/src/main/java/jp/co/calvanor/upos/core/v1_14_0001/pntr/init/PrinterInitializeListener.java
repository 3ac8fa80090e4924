package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 * プリンタ初期化状態通知インタフェース<br>
 * <br>
 * プリンタ初期化処理のステータス変化を通知するインタフェースです。<br>
 * <br>
 */
public interface PrinterInitializeListener {
	/**
	 * <br>
	 * ステータス変更通知<br>
	 * <br>
	 * ステータス変更が行われたときに呼び出されるインタフェースです。<br>
	 * ステータス情報の値は PrinterInitializeEvent のメソッドを利用して参照してください。<br>
	 * <br>
	 * @param event ステータス変更の内容
	 */
	public void notifyInitStatus(PrinterInitializeEvent event); 

}
