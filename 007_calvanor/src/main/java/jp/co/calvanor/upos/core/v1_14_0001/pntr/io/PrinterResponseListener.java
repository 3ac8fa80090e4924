package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

/**
 * <p>プリンタからの応答を通知するクラスです。</p>
 *
 */
public interface PrinterResponseListener {
	/**
	 * プリンタからの応答の通知先に応答を通知します。<br>
	 *
	 * @param event プリンタからの応答
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event);
}
