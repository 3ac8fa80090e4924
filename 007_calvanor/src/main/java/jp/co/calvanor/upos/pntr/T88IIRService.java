/*
 * Subclasses the parent service only to report its own service and device description strings; all
 * printing behaviour is inherited.
 */
package jp.co.calvanor.upos.pntr;

/**
 * TM-T88IIR用サービスオブジェクトクラスです。
 */
public class T88IIRService extends T88IIService implements UPOSPOSPrinterConst {

    /**
     * サービスオブジェクトのインスタンスを生成します。
     */
    public T88IIRService() {
        m_strDeviceServiceDescription = "TM-T88IIR Printer JavaPOS Service Driver, Copyright(c) EXAMPLE VENDOR 2000-2004";
        m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-T88IIR Printer";
    }
}
