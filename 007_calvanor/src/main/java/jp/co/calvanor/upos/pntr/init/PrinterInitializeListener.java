package jp.co.calvanor.upos.pntr.init;

/**
 * プリンタの初期化処理の通知インターフェイス
 */
public interface PrinterInitializeListener
{
	/* ======================================================================= */
	/*  メソッド                                                               */
	/* ======================================================================= */
	/**
	 * 初期化処理完了を通知する
	 * 
	 * @param  event デバイスの情報や結果
	 */
	public void notifyInitComplete( PrinterInitializeEvent event );
}
