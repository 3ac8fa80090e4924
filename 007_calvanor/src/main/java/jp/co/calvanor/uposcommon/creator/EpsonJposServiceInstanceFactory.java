/*
 * Builds the JavaPOS service object for a configured device by loading the class named in its
 * serviceClass property and calling a constructor through reflection. If the epson.tracing
 * property is exactly "true", the class name is swapped for a trace service picked by
 * deviceCategory, and that service receives the configured class name as its only String argument.
 * In every other case the configured class is built with its no-argument constructor. The chosen
 * mode is kept in a static field that each call resets before reading the properties. A missing
 * serviceClass property, an error while reading epson.tracing, or a failure to load or construct
 * the class all end in JPOS_E_NOSERVICE.
 */
package jp.co.calvanor.uposcommon.creator;

import java.lang.reflect.Constructor;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public class EpsonJposServiceInstanceFactory implements JposServiceInstanceFactory
{
    /**
     * Mode values for m_iResult: the configured class with no arguments, a trace wrapper, or a
     * property lookup that threw.
     */
    private static final int SERVICE_NORMAL = 0;                  // 通常動作
    private static final int SERVICE_TRACE  = 1;                  // トレース
    private static final int SERVICE_ERROR  = 2;                  // エラー
    /**
     * Static, so it is shared by every factory object, while the synchronized method only locks
     * the object it is called on.
     */
    private static int    m_iResult = SERVICE_NORMAL;     // 処理結果

    public synchronized JposServiceInstance createInstance(String logicalName,
                                        JposEntry jposEntry) throws JposException
    {
        // Reset first so a mode left over from an earlier call cannot steer this one.
        m_iResult = SERVICE_NORMAL;     // 処理結果

        // serviceClassプロパティが存在するかチェックする。
        if (!jposEntry.hasPropertyWithName("serviceClass"))
        {
            // プロパティがない場合
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // serviceClassプロパティを取得する
        String serviceClassName = (String)jposEntry.getPropertyValue("serviceClass");

        // とりあえずnullとしておく
        JposServiceInstance serviceInstance = null;
        String              strTraceEnable = ""; 
        Class[]             params;
        Object[]            objParams;

        // Default to the no-argument constructor; only the trace branch below switches to a
        // one-String signature.
        params = new Class[0];
        objParams = new Object[0];

        try
        {
            // トレース機能が有効かチェック
            strTraceEnable = (String) jposEntry.getPropertyValue("epson.tracing");
            // A missing property (null) or any other text, such as "TRUE" or "yes", leaves tracing
            // off because the comparison is exact and case-sensitive.
            if (strTraceEnable != null && strTraceEnable.equals("true"))
            {
                m_iResult = SERVICE_TRACE;
            }
            else
            {
                m_iResult = SERVICE_NORMAL;
            }
        }
        catch(Exception e)
        {
            // Only a lookup that throws reaches here, and the switch below turns it into
            // JPOS_E_NOSERVICE.
            m_iResult = SERVICE_ERROR;
        }

        // SERVICE_NORMAL has no case, so it falls through with the configured name and the empty
        // parameter arrays.
        switch(m_iResult)
        {
            case SERVICE_TRACE:
                // Trace services are built as new X(String) with the configured class name, e.g.
                // deviceCategory "Scanner" and serviceClass "a.B" give
                // CommonScannerTraceService("a.B").
                params = new Class[1];
                params[0] = String.class;
                objParams = new Object[1];
                objParams[0] = serviceClassName;
                // For HardTotals, CAT, an unlisted category, or a lookup that throws (for example
                // a missing deviceCategory), the configured name is kept and its no-argument
                // constructor is used.
                try
                {
                    // デバイスタイプ名を取得
                    String category = (String) jposEntry.getPropertyValue("deviceCategory");
                    // 該当するサービスオブジェクトに書き換える
                    if (category.equals("POSPrinter"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.pntr.CommonPosPrinterTraceService";
                    }
                    else if (category.equals("LineDisplay"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.disp.CommonLineDisplayTraceService";
                    }
                    else if (category.equals("CashDrawer"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.drw.CommonCashDrawerTraceService";
                    }
                    else if (category.equals("MICR"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.micr.CommonMicrTraceService";
                    }
                    else if (category.equals("Scanner"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.scan.CommonScannerTraceService";
                    }
                    else if (category.equals("MSR"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.msr.CommonMsrTraceService";
                    }
                    else if (category.equals("Keylock"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.keylock.CommonKeylockTraceService";
                    }
                    else if (category.equals("HardTotals"))
                    {
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                    else if (category.equals("CheckScanner"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.check.CommonCheckScannerTraceService";
                    }
                    else if (category.equals("ElectronicJournal"))
                    {
                        serviceClassName = "jp.co.calvanor.upos.trace.ej.CommonElectronicJournalTraceService";
                    }
                    else if (category.equals("CAT"))
                    {
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                    else
                    {
                        params = new Class[0];
                        objParams = new Object[0];
                    }
                }
                catch(Exception e)
                {
                    params = new Class[0];
                    objParams = new Object[0];
                }
                break;
            // Reached only when reading epson.tracing threw.
            case SERVICE_ERROR:
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Property or stream open error.");
        }

        try
        {
            // クラスをロードする
            Class serviceClass = Class.forName(serviceClassName);

            // コンストラクタを取得する。
            Constructor ctor = serviceClass.getConstructor(params);

            // newInstanceで、インスタンスを作成する。
            serviceInstance = (JposServiceInstance)ctor.newInstance(objParams);
        }
        catch (Exception e)
        {
            // Class-not-found, a missing constructor of the chosen signature, a failing
            // constructor and a failed cast all end here, with the cause attached.
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "Could not create service instance.",e);
        }

        // 作成したインスタンスを返して終了する。
        return serviceInstance;
    }


}
