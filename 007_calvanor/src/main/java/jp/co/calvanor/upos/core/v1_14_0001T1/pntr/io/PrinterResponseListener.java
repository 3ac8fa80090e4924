package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

/*
 * プリンタからの各種応答を通知するためのリスナインターフェースです。
 */
public interface PrinterResponseListener
{
	/*
	 * プリンタからの応答を通知するメソッドです。
	 */
	public abstract void notifyPrinterResponse(PrinterResponseEvent event);
}
