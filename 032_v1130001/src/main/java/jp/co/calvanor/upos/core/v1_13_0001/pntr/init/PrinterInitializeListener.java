package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

/**
 * <p>PrinterInitializationに対する各種状態を通知するリスナです。<br>
 * 
 *
 */
public interface PrinterInitializeListener {
                                                                                                                /**
     * <p>PrinterInitializationより、各種状態が発生した場合に通知を受け取るメソッドです。<br>
     * 
     * @param		evt	PrinterInitializeEvent
     * 
     */
    abstract public void notifyInitStatus(PrinterInitializeEvent evt);
}
