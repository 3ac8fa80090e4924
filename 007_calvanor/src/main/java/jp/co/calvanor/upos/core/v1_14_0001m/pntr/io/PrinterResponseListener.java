package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

/**
 * <p>Title: PrinterResponseListener </p>
 * <p>Description: 応答データ受信するリスナーを提供するクラス </p>
 */
public interface PrinterResponseListener {


    /**
     * プリンタからの応答を待ち、到着すれば解析結果を応答するメソッドです。
     * @param e PrinterResponseEvent 応答データ
     */
    public void notifyPrinterResponse(PrinterResponseEvent e);

}
