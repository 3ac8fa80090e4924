/*
 * Keeps a process-wide, reference-counted cache of printer state objects, keyed by a device info
 * struct and a class-name struct. The UPOSEntry-based createInstance reads the device category.
 * For LineDisplay it parses the printer configuration file. It builds both keys through
 * InitStructCreator, may swap the main class name for a USB-serial-compatible one, and then
 * delegates to the keyed createInstance. That overload either returns a cached state and bumps its
 * counter, or loads the class reflectively and registers a new record. deleteInstance lowers the
 * matching record's counter and drops the record once it reaches zero, so each successful create
 * should be paired with one delete.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import java.util.Vector;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;

public class PrinterStateFactory
{
    /**
     * Registry of InstanceStruct records shared by every caller; it is only read or changed inside
     * the two synchronized static methods, which lock on the class.
     */
    private static Vector       g_vInstance     = new Vector(0);
    /**
     * Exists only so that a record can be built: InstanceStruct is a non-static inner class and
     * needs an enclosing factory instance.
     */
    private InstanceStruct      m_instance      = null;

    /**
     * Returns null when the category can't be read, when a LineDisplay configuration file fails to
     * parse, or when either key struct comes back null. A null category makes equals throw, which
     * the outer catch turns into null.
     */
    public static BaseConfirmState createInstance(final UPOSEntry entry, final String strObjectName)
    {
        try
        {
            String  strCategory     = entry.getStringValue("deviceCategory");

            if (strCategory.equals("LineDisplay"))
            {
                //Line Display のときはプリンタ設定ファイルを解析する
                try
                {
                    String  strXMLFileName  = entry.getStringValue("PrinterConfigurationFile");
                    XMLParser.executeParser(strXMLFileName);
                }
                catch (Exception e)
                {
                    //設定ファイルを解析出来ない場合は作成しません
                    return null;
                }
            }
        }
        catch (Exception e)
        {
            return null;
        }

        DeviceInfoStruct        infoDevice  = InitStructCreator.createDeviceInfoStruct(entry);
        PrinterStateClassNameStruct
                            infoClassName   = InitStructCreator.createClassNameStruct(strObjectName);

        // Both keys are needed, because the cache lookup compares each of them with equals.
        if ((infoDevice == null) || (infoClassName == null))
        {
            return null;
        }

        //USBシリアル互換のときはクラス名を差し替える
        try
        {
            // Example: a port type of 2, USB_Serial true and the main class
            // "a.b.CommonPrinterState" give "a.b.PrinterState_USBSerialCompatible". If any of
            // these reads throws, the class name is left as it was.
            int       iPortType         = entry.getIntValue("PortType");
            boolean   bUSBSerial        = entry.getBooleanValue("Upos.USB_Serial");

            if (iPortType == 2 && bUSBSerial && infoClassName.getMainClassName().endsWith(".CommonPrinterState"))
            {
                String  strClass    = infoClassName.getMainClassName();
                // Cutting at the last dot keeps the package, so the replacement class must live in
                // the same package.
                strClass    = strClass.substring(0, strClass.lastIndexOf('.'));
                strClass    = strClass + ".PrinterState_USBSerialCompatible";
                // Mutating infoClassName before the keyed lookup makes the swapped name part of
                // the cache key.
                infoClassName.setMainClassName(strClass);
            }
        }
        catch(Exception e)
        {
            //処理なし。とにかく例外発生時は気にしない
        }
        return createInstance(infoDevice, infoClassName);
    }

    /**
     * A record is reused only when both its device info and its class names equal the arguments.
     * Otherwise a new state is created and cached with a count of 1. Returns null for null
     * arguments or when loading fails.
     */
    public static synchronized BaseConfirmState createInstance(final DeviceInfoStruct infoDevice, final PrinterStateClassNameStruct infoClass)
    {
        if ((infoDevice == null) || (infoClass == null))
        {
            return null;
        }
        InstanceStruct          infoInstance    = null;
        //エレメントの検索
        int iVectorSize = g_vInstance.size();
        for (int iCounter = 0; iCounter < iVectorSize; iCounter++)
        {
            infoInstance = (InstanceStruct)(g_vInstance.elementAt(iCounter));

            if (infoInstance.getDeviceInfo().equals(infoDevice) &&
                infoInstance.getClassNames().equals(infoClass) )
            {
                // Each hit adds one reference, so the caller owes a matching deleteInstance.
                infoInstance.incrementCounter();
                return infoInstance.getPrinterState();
            }
        }

        //なければ新しく生成
        String  strPrinterStateName = infoClass.getMainClassName();
        BaseConfirmState printerState   = null;
        try
        {
            // Needs a public no-arg constructor and a subclass of BaseConfirmState. Any Throwable,
            // including a failed cast or an error thrown by initialize, returns null and registers
            // nothing.
            printerState    = (BaseConfirmState)Class.forName(strPrinterStateName).newInstance();
            printerState.initialize(infoClass);
        }
        catch (Throwable e)
        {
            return null;
        }

        //内部保持構造定義
        infoInstance = (new PrinterStateFactory()).getInstanceStruct();
        infoInstance.setConfirmState(printerState);
        infoInstance.setDeviceInfo(infoDevice);
        infoInstance.setClassNames(infoClass);
        // The count starts at 1 for the caller that triggered creation.
        infoInstance.incrementCounter();

        //登録
        g_vInstance.addElement(infoInstance);

        return printerState;
    }

    /**
     * Finds the record by reference identity, not equals. A state that isn't registered, or a
     * null, is ignored.
     */
    public static synchronized void deleteInstance(BaseConfirmState printerState)
    {
        //引数が正しいかを判断
        if (printerState == null)
        {
            return;
        }

        InstanceStruct  infoInstance    = null;
        int iVectorSize = g_vInstance.size();
        for (int iCounter = 0; iCounter < iVectorSize; iCounter++)
        {
            infoInstance = (InstanceStruct)(g_vInstance.elementAt(iCounter));

            if (infoInstance.getPrinterState() == printerState)
            {
                //一致したのでデクリメント
                infoInstance.decrementCounter();

                //カウンターが0のときは破棄
                if (infoInstance.isExist() == false)
                {
                    // Clears the record's references before it leaves the registry.
                    infoInstance.setClassNames(null);
                    infoInstance.setDeviceInfo(null);
                    infoInstance.setConfirmState(null);

                    // Removing by index is safe here because the loop breaks right after.
                    // trimToSize then shrinks the vector's capacity to its new size.
                    g_vInstance.removeElementAt(iCounter);
                    g_vInstance.trimToSize();
                }
                break;
            }
        }
    }

    private PrinterStateFactory()
    {
        m_instance      = new InstanceStruct();
    }

    InstanceStruct getInstanceStruct()
    {
        return m_instance;
    }


    //
    //生成したインスタンスと参照カウンタを保持する
    //
    class InstanceStruct
    {
        private BaseConfirmState                    m_ConfirmState      = null;
        private DeviceInfoStruct                    m_DeviceInfo        = null;
        private PrinterStateClassNameStruct         m_ClassNames        = null;
        /**
         * Number of outstanding creates for this state; the record is removed when it returns to
         * zero.
         */
        private int                                 m_iCreateCounter    = 0;

        //保持するメソッド群
        protected void setConfirmState(BaseConfirmState printerState)
        {
            m_ConfirmState = printerState;
        }

        protected BaseConfirmState getPrinterState()
        {
            return m_ConfirmState;
        }

        protected void setDeviceInfo(DeviceInfoStruct infoDevice)
        {
            m_DeviceInfo = infoDevice;
        }

        protected DeviceInfoStruct getDeviceInfo()
        {
            return m_DeviceInfo;
        }

        protected void setClassNames(PrinterStateClassNameStruct infoClass)
        {
            m_ClassNames = infoClass;
        }

        protected PrinterStateClassNameStruct getClassNames()
        {
            return m_ClassNames;
        }

        protected void incrementCounter()
        {
            m_iCreateCounter ++;
        }

        protected void decrementCounter()
        {
            // Clamped at zero, so surplus decrements never make the count negative.
            m_iCreateCounter --;

            if (m_iCreateCounter < 0)
            {
                m_iCreateCounter = 0;
            }
        }

        protected boolean isExist()
        {
            if (m_iCreateCounter == 0)
            {
                return false;
            }

            return true;
        }
    }
}
