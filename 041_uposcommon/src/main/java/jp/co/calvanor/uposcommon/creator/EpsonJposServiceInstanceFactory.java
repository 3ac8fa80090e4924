/*
 * Implements the JavaPOS loader's service factory: it reads the "serviceClass" property of the
 * given entry and builds that class by reflection. When the entry's "epson.tracing" property is
 * exactly "true", a matching trace service replaces the class for the entry's "deviceCategory",
 * and its constructor receives the real class name as its one String argument. Categories without
 * a trace service, and any failure while reading the category, fall back to the real class and its
 * public no-argument constructor. The static m_iResult is reset at the start of each call and read
 * only within that call.
 */
package jp.co.calvanor.uposcommon.creator;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**********************************************************************/
/********                  EPSON拡張インスタンス生成クラス             ********/
/**********************************************************************/

/**
 * <p>EPSON拡張インスタンス生成クラスです。</p>
 **/

public class EpsonJposServiceInstanceFactory implements JposServiceInstanceFactory {

    /**<  SERVICE_NORMAL　定数   */
    private static final int SERVICE_NORMAL         = 0;
    /**<  SERVICE_TRACE　定数   */
    private static final int SERVICE_TRACE          = 1;
    /**<  SERVICE_ERROR　定数   */
    private static final int SERVICE_ERROR          = 2;

    /***** 内部変数 **********/
    /**<  作成フラグ   */
    private static int m_iResult = 0;

    /**************************************************************************/
    /** createInstance
     *
     **************************************************************************/
    /**
     * <p>
     * インスタンスを生成します。
     * </p>
     *
     * <dl>
     * <dt><b>例外:</b></dt>
     * <dd>JposException : サービス構築エラー発生
     * </dd></dl>
     *
     * @param logicalName ロジカル名
     * @param entry JposEntry
     *
     * @return 作成したインスタンス
     *
     **/
    public synchronized JposServiceInstance
            createInstance(String logicalName, JposEntry entry)
            throws JposException {

        // Every default here is replaced before use; params and objParams must always match in
        // length and type, since getConstructor and newInstance are paired below.
        JposServiceInstance service = null;
        String serviceClassName = null;
        Class[] params = null;
        Constructor ctor = null;
        Object[] objParams = null;
        String strTraceEnable = "";

        // 初期化(SBサービスの作成)
        m_iResult = SERVICE_NORMAL;

        // ServiceClassの取得
        if (entry.hasPropertyWithName("serviceClass")) {
            // The cast sits outside any try block, so a non-String value escapes as a
            // ClassCastException rather than a JposException.
            serviceClassName = (String)entry.getPropertyValue("serviceClass");
        } else {
            // Without a serviceClass there is nothing to build, so the call fails before tracing
            // is looked at.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // 引数の初期化
        params = new Class[0];
        // Empty arrays select the public no-argument constructor, which is the case used for a
        // normal service.
        objParams = new Object[0];

        // トレース設定の取得
        try {

            // The match is exact and case-sensitive: "TRUE" or " true" leave tracing off, and any
            // exception while reading or casting the value turns into SERVICE_ERROR.
            strTraceEnable = (String)(entry.getPropertyValue("epson.tracing"));
            // トレースログの出力指定がtrueの場合
            if (strTraceEnable != null && strTraceEnable.equals("true") ) {
                // 作成サービス情報作成
                m_iResult = SERVICE_TRACE;
            } else {
                // 作成サービス情報作成
                m_iResult = SERVICE_NORMAL;
            }
        // 例外処理
        } catch (Exception e) {
            // 作成サービス情報作成
            m_iResult = SERVICE_ERROR;
        }

        // 作成サービス情報判定
        switch (m_iResult) {
            // トレース情報出力サービス指定
            case SERVICE_TRACE:
                // トレースサービスに作成サービスを設定
                params = new Class[1];
                // Trace services are built through a constructor that takes one String, and the
                // real service class name is passed in it.
                params[0] = java.lang.String.class;
                objParams = new Object[1];
                objParams[0] = serviceClassName;

                // デバイスの種類に合うトレースサービスを作成
                try {

                    // デバイスの種類を取得する
                    String category = (String) entry.getPropertyValue("deviceCategory");

                    // プリンタ
                    if ( category.equals("POSPrinter") ) {
                        // For HardTotals, CAT or any unlisted category, the name stays the real
                        // service class, and its no-argument constructor is used.
                        serviceClassName = "jp.co.calvanor.upos.trace.pntr.CommonPosPrinterTraceService";
                    }
                    // LineDisplay
                    else if ( category.equals("LineDisplay") ) {
                        // Category names are compared case-sensitively, so "scanner" reaches the
                        // final else and builds the real service.
                        serviceClassName = "jp.co.calvanor.upos.trace.disp.CommonLineDisplayTraceService";
                    }
                    // CashDrawer
                    else if ( category.equals("CashDrawer") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.drw.CommonCashDrawerTraceService";
                    }
                    // 磁気インク文字読取(MICR)
                    else if ( category.equals("MICR") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.micr.CommonMicrTraceService";
                    }
                    // スキャナ
                    else if ( category.equals("Scanner") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.scan.CommonScannerTraceService";
                    }
                    // 磁気カードリーダ
                    else if ( category.equals("MSR") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.msr.CommonMsrTraceService";
                    }
                    // ＫｅｙＬｏｃｋ
                    else if ( category.equals("Keylock") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.keylock.CommonKeylockTraceService";
                    }
                    // HardTotalsはトレースサービスなし
                    else if ( category.equals("HardTotals")){
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                    // チェックスキャナー
                    else if ( category.equals("CheckScanner") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.check.CommonCheckScannerTraceService";
                    }
                    // 電子ジャーナル
                    else if ( category.equals("ElectronicJournal") ) {
                        serviceClassName = "jp.co.calvanor.upos.trace.ej.CommonElectronicJournalTraceService";
                    }
                    // CATはトレースサービスなし
                    else if ( category.equals("CAT") ) {
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                    else {
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                }
                // 例外処理
                catch (Exception e) {
                    params = new Class[0];
                    objParams = new Object[0];
                }
                // Any exception here is swallowed, including a null deviceCategory. The name then
                // stays as it was, with the no-argument constructor.
                break;
            // エラー発生
            case SERVICE_ERROR:
                // Reached only when reading epson.tracing threw, so no service is built at all.
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Property or stream open error.");
            // SERVICE_NORMAL: serviceClassName is still the configured class and the arrays stay
            // empty.
            default:
                // 通常サービス
                break;
        }

        // For serviceClass "a.b.Svc", tracing "true" and category "Scanner", this loads
        // CommonScannerTraceService and calls its String constructor with "a.b.Svc"; with tracing
        // off it loads a.b.Svc and calls its no-argument constructor.
        try {
            // サービスの作成
            Class serviceClassLocal = Class.forName(serviceClassName);
            // getConstructor finds only public constructors with exactly these parameter types.
            ctor = serviceClassLocal.getConstructor(params);
            // The cast is inside the try, so a class that does not implement JposServiceInstance
            // also ends up as a JposException.
            service = (JposServiceInstance) ctor.newInstance(objParams);

        // 例外処理
        } catch (Exception ee) {
            // Class lookup, a missing constructor, a throwing constructor and the cast all land
            // here, and the original exception is kept as the cause.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create service instance.", ee);
        }
        return service;

    }

}
