/*
 * Builds communication-port settings objects from device configuration and converts raw port power
 * readings into JavaPOS power values. Each getIoStruct overload gets the device's XML entry,
 * either directly or from a UPOSEntry and the XML file it names, and chooses an interface section.
 * It then calls createIoStruct, which loads the class named by InitStructName and fills it through
 * its setters; createLogStruct does the same for the log object. Every value is read through
 * getValue, which tries the UPOSEntry first, then the XML section, then the XML top level. The
 * power methods pass a status through getSerialPowerStatus and then map it to JposConst constants.
 */
package jp.co.calvanor.uposcommon.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.co.calvanor.pos.comm.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.pos.comm.PortLogStruct;
import jp.co.calvanor.pos.comm.SerialInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import jpos.JposConst;

/**
 * 通信の切り替えの為のメソッドを集めたHelperクラス
 */

public class CommHelper {

    /**
     * XMLからデバイス情報、そのログ情報を取得し、 I/F種別からIoStructを作成する。
     * 
     * @param xmlValues
     *            XMLから取得したDeviceInfo
     * @return 結合済IoStructクラス
     * @throws XMLParserException
     *             Parserで例外が発生した為、処理が実行できない場合にスローする。
     * @throws IllegalParameterException
     *             無効なパラメータの場合
     * @throws Exception
     *             その他の予期しない例外が発生した場合
     */
    public static jp.co.calvanor.pos.comm.PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlValues)
        throws XMLParserException, IllegalParameterException, Exception {

        // A null device entry is rejected with error code 106, while the other overloads use 1004
        // together with the parameter name.
        if (xmlValues == null) {
            throw new IllegalParameterException(106);
        }
        BaseXMLDeviceInfo xmlLogValues = null;
        // The same device entry is also used as the log source, but only when its LogObject value
        // is present and non-empty; otherwise no log settings are attached.
        if (xmlValues.getValue("LogObject") != null && !xmlValues.getValue("LogObject").equals("")) {
            xmlLogValues = xmlValues;
        }

        return getIoStruct(xmlValues, xmlLogValues);
    }
    /**
     * XMLからデバイス情報、
     *          そのログ情報を参照しIoStructを作成する。
     * @param xmlPortInfo ポートのXML情報
     * @param xmlLogPortInfo ログ用ポートのXML情報
     * @return PortInitStruct クラス
     * @throws XMLParserException XMLのパース時に例外が発生した時
     * @throws IllegalParameterException 無効なパラメータの場合
     * @throws Exception その他の例外発生時
     */
    public static jp.co.calvanor.pos.comm.PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo,
                                                              BaseXMLDeviceInfo xmlLogPortInfo)
        throws XMLParserException, IllegalParameterException, Exception {

        if (xmlPortInfo == null) {
            throw new IllegalParameterException(1004,
                    "xmlPortInfo");
        }
        PortInitStruct objIoStruct;
        // The interface section defaults to Serial and is replaced only by a non-empty
        // PortInterfaceName; createIoStruct may still add a WIN_ or LINUX_ prefix to it.
        String strInterfaceName = "Serial";
        String strPortInterfaceName = xmlPortInfo.getValue("PortInterfaceName");
        if (strPortInterfaceName != null && !strPortInterfaceName.equals("")) {
            strInterfaceName = strPortInterfaceName;
        }
        // No UPOSEntry is passed, so every value comes from XML and createIoStruct skips its
        // printer-settings pass.
        objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);
        // Log settings are attached only when a separate log entry is given; unlike the
        // single-argument overload, LogObject is not checked here.
        if (xmlLogPortInfo != null) {
            objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
        }
        return objIoStruct;
    }
    /**
     * XMLからデバイス情報、そのログ情報を取得し、 I/F種別からIoStructを作成する。
     * 
     * @param objEntry
     *            UPOSEntryオブジェクト
     * @return 結合済IoStructクラス
     * @throws XMLParserException
     *             Parserで例外が発生した為、処理が実行できない場合にスローする。
     * @throws IllegalParameterException
     *             無効なパラメータの場合
     * @throws Exception
     *             その他の予期しない例外が発生した場合
     */
    public static jp.co.calvanor.pos.comm.PortInitStruct getIoStruct(UPOSEntry objEntry) throws Exception,
        UPOSEntryException, IllegalParameterException {
        PortInitStruct objIoStruct;

        if (objEntry == null) {
            throw new IllegalParameterException(1004,
                "objEntry");
        }
        String strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");
        // Unlike the XML-only overloads there is no Serial default: the entry's PortInterfaceName
        // is used as returned.
        String strInterfaceName = objEntry.getStringValue("PortInterfaceName");
        String strEPurasSupport = null;
        // When EPurasSupport is exactly TRUE, the logical interface name replaces the physical
        // one; if reading either key throws, the exception is ignored and the name keeps the value
        // it already had.
        try {
            strEPurasSupport = objEntry.getStringValue("EPurasSupport");
            if (strEPurasSupport != null && strEPurasSupport.equals("TRUE")) {
                strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
            }
        } catch (Exception e) {

            //不要
        }
        // The configuration file must be parsed before a new XMLParser can return the device entry
        // named by PhysicalDevice.
        XMLParser.executeParser(strPortInfoFileName);
        String strDeviceName = objEntry.getStringValue("PhysicalDevice");
        BaseXMLDeviceInfo xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);
        // The entry is passed on, so its own values take precedence over the XML ones and the
        // printer-settings pass in createIoStruct runs.
        objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);
        // Log settings come from the same device entry and are built only when LogObject is
        // non-empty.
        if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
            objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
        }
        return objIoStruct;
    }
    /**
     * XMLからデバイス情報、そのログ情報を取得し、I/F種別からIoStructを作成する。
     * 
     * @param objEntry
     *            UPOSEntryオブジェクト
     * @param strDeviceName
     *            デバイス名
     * @return 結合済IoStructクラス
     * @throws XMLParserException
     *             Parserで例外が発生した為、処理が実行できない場合にスローする。
     * @throws IllegalParameterException
     *             無効なパラメータの場合
     * @throws Exception
     *             その他の予期しない例外が発生した場合
     */
    public static jp.co.calvanor.pos.comm.PortInitStruct getIoStruct(UPOSEntry objEntry, String strDeviceName)
        throws Exception, UPOSEntryException, IllegalParameterException {
        PortInitStruct objIoStruct;

        if (objEntry == null) {
            throw new IllegalParameterException(1004,
                "objEntry");
        }
        String strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");
        String strInterfaceName = objEntry.getStringValue("PortInterfaceName");
        String strEPurasSupport = null;
        try {
            strEPurasSupport = objEntry.getStringValue("EPurasSupport");
            if (strEPurasSupport != null && strEPurasSupport.equals("TRUE")) {
                strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
            }
        } catch (Exception e) {

            //不要
        }
        XMLParser.executeParser(strPortInfoFileName);
        // These are the same steps as the single-argument overload, except that the device entry
        // is looked up by the given name instead of by the entry's PhysicalDevice value.
        BaseXMLDeviceInfo xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);
        objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);
        if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
            objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
        }
        return objIoStruct;
    }
    /**
     * getIoStructの第二パラメータ版です。 IoStructのタイプを直接設定する必要があります。
     * 
     * @param strInterfaceName
     *            インタフェース定義名
     * @param xmlPortInfo
     *            xmlPortInfo DeviceInfoの実体
     * @param xmlLogPortInfo
     *            xmlPortInfo DeviceInfoの実体(ログデバイス)
     * @return PortInitStruct クラス
     * @throws XMLParserException
     *             XMLのパース時に例外が発生した時
     * @throws IllegalParameterException
     *             パラーメーターが不正の場合。
     * @throws Exception
     *             その他の例外発生時
     */
    public static jp.co.calvanor.pos.comm.PortInitStruct getIoStruct(String strInterfaceName,
                                                              BaseXMLDeviceInfo xmlPortInfo,
                                                              BaseXMLDeviceInfo xmlLogPortInfo)
        throws XMLParserException, IllegalParameterException, Exception {

        // Both the interface name and the port entry are required; the interface name is used as
        // given, and the only fallback is the OS prefix added in createIoStruct.
        if (strInterfaceName == null || xmlPortInfo == null) {
            throw new IllegalParameterException(1004,
                "xmlPortInfo");
        }
        PortInitStruct objIoStruct;

        // There is no UPOSEntry here, so values come only from XML and no printer settings are
        // applied.
        objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);
        if (xmlLogPortInfo != null) {
            objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
        }
        return objIoStruct;

    }
    /**
     * プロパティ情報からIoStructのインスタンスを作成 <BR>
     * IoStructのサブクラスにクラスをキャストすると値を使用することが出来る。
     * 
     * @param objEntry
     *            UPOSEntry
     * @param xmlValues
     *            XMLから取得したDviceInfo
     * @param strFunction
     *            OS毎の定義セクション項目
     * @return 通信I/F形式にあったIoStructインスタンスを返します。
     * @throws XMLParserException 
     * 				予期しない例外が発生した場合    
     * @throws IllegalParameterException 
     * 				予期しない例外が発生した場合                  
     * @throws Exception 
     * 				予期しない例外が発生した場合                  
     */
    protected static jp.co.calvanor.pos.comm.PortInitStruct createIoStruct(UPOSEntry objEntry, BaseXMLDeviceInfo xmlValues,
                                                              String strFunction)
        throws XMLParserException, IllegalParameterException, Exception {

        String strInitStructName  = "";           // 名前取得
        Class objInitClass            = null;             // 定義クラス
        Constructor objInitConstructor    = null;         // コンストラクタ
        PortInitStruct objPortInitStruct  = null;   // インスタンス
        Method[] aobjAllMethods           = null;         // メソッド

        // 定義が無い場合はOS毎の定義セクションを利用
        if (!xmlValues.isFunction(strFunction)) {
            // When the XML entry has no section with the given name, an OS-specific section is
            // used instead: for example, Serial becomes WIN_Serial when os.name contains windows
            // in any letter case, and LINUX_Serial on any other system.
            String strOS = System.getProperty("os.name").toLowerCase();
            if (strOS.indexOf("windows") != -1) {
                strFunction = "WIN_" + strFunction;
            } else {
                strFunction = "LINUX_" + strFunction;
            }
        }
        // InitStructName must be a fully qualified class with a public no-argument constructor
        // whose instances are PortInitStruct; otherwise reflection or the cast throws and the
        // exception reaches the caller.
        strInitStructName = getValue(strFunction, "InitStructName", objEntry, xmlValues);
        objInitClass = Class.forName(strInitStructName);
        objInitConstructor = objInitClass.getConstructor((Class[]) null);
        objPortInitStruct = (PortInitStruct) objInitConstructor
                .newInstance((Object[]) null);
        // getMethods lists public methods including inherited ones, so inherited setters are
        // filled too, and the same list is reused for the second pass.
        aobjAllMethods = objInitClass.getMethods();
        // The first pass fills each setter from the entry or from the chosen section of the port
        // XML.
        setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlValues, strFunction);
        // Without a UPOSEntry the struct is returned after the first pass.
        if (objEntry == null) {
            return objPortInitStruct;
        }
        //Printerの場合のみ
        String strDeviceName = null;
        try {
            // PhysicalPrinterName is tried first; an exception or an empty value falls back to
            // PhysicalDevice.
            strDeviceName = objEntry.getStringValue("PhysicalPrinterName");
        } catch (Exception e) {
            //不要
        }
        if (strDeviceName == null || strDeviceName.length() == 0) {
            strDeviceName = objEntry.getStringValue("PhysicalDevice");
        }
        // The printer settings file is parsed and its PrinterInfo entry is read, then a second
        // setter pass uses the device name as the section. Because getValue still tries the
        // UPOSEntry first, only keys that the entry leaves empty take printer values, and empty
        // results leave earlier values unchanged.
        XMLParser.executeParser("epson/xml/Setting/PrinterInfo.xml");
        BaseXMLDeviceInfo xmlPrinterInfo = new XMLParser().getDeviceInfo("PrinterInfo");
        setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlPrinterInfo, strDeviceName);
        
        return objPortInitStruct;
    }
    /**
     * プロパティ情報からLoguStructのインスタンスを作成 <BR>
     * IoStructのサブクラスにクラスをキャストすると値を使用することが出来る。
     * @param objEntry UPOSEntry
     * @param xmlLogIoInfo
     *            XMLから取得したログインフォメーション
     * @param strFunction
     *            OS毎の定義セクション項目
     * @return ログ情報構造体
     * @throws XMLParserException 
     * 				ログ情報構造体の生成に失敗した場合
     * @throws IllegalParameterException 
     * 				不正なパラメータの場合                
     * @throws Exception 
     * 				予期しない例外が発生した場合                
     */
    protected static
        PortLogStruct createLogStruct(UPOSEntry objEntry, BaseXMLDeviceInfo xmlLogIoInfo,
                                      String strFunction)
            throws XMLParserException, IllegalParameterException, Exception {

        String strLogStructName        = ""; // 名前取得
        Class objLogClass              = null; // 定義クラス
        Constructor objLogConstructor  = null; // コンストラクタ
        PortLogStruct objLogStruct    = null; // インスタンス
        Method[] aobjAllMethods        = null; // メソッド

        // Unlike createIoStruct there is no WIN_ or LINUX_ fallback: the section name is used as
        // passed, and InitStructName must name a PortLogStruct class with a public no-argument
        // constructor.
        strLogStructName = getValue(strFunction, "InitStructName", objEntry, xmlLogIoInfo);
        objLogClass = Class.forName(strLogStructName);
        objLogConstructor = objLogClass.getConstructor((Class[]) null);
        objLogStruct = (PortLogStruct) objLogConstructor.newInstance((Object[]) null);
        aobjAllMethods = objLogClass.getMethods();
        // The log struct's setters are filled from the log entry using the same key rules as the
        // port struct.
        setMethodParameter(aobjAllMethods, objLogStruct, objEntry, xmlLogIoInfo, strFunction);

        return objLogStruct;
    }

    /**
     * メソッドに設定値を一括で設定するメソッド
     * 
     * @param aobjMethds
     *            設定先のメソッド
     * @param objInstance
     *            設定先のインスタンス
     * @param objEntry
     *            設定したい値が入っているUPOSEntryクラスのインスタンス
     * @param xmlValues
     *            設定したい値が入っているXMLから取得したDeviceInfo
     * @param strFunction
     *            OS毎の定義セクション項目
     * @throws IllegalParameterException
     *             制御できない値が入力された場合
     * @throws XMLParserException
     *             Parserで例外が発生した為、処理が実行できない場合スローする。
     * @throws Exception
     *             その他の発生
     */
    protected static void setMethodParameter(Method aobjMethds[], Object objInstance,
                                             UPOSEntry objEntry,
                                             BaseXMLDeviceInfo xmlValues,
                                             String strFunction)
        throws XMLParserException, IllegalParameterException, Exception {

        String strParam = "";                 // 取得した値
        String strKeyName = "";               // メソッド名からKey
        Object objParam[]  = null;            // 配列パラメータ。ここにStringで値を保存し、
                                                 // int型の場合はIntegerに詰め替える。
        Class[] objParamType = null;          // 型保存用

        // === メイン処理
        for (int i = 0; i < aobjMethds.length; i++) {
            strKeyName = aobjMethds[i].getName();
            // setで始まるSetterメソッドでないものは除外。
            // setLogStructは除外
            if (!(strKeyName.startsWith("set")) || (strKeyName.equals("setLogStruct"))) {
                continue;
            }
            // xxxから取得できるkey名は必ずset+keyになっているはずなので3文字削る。
            strKeyName = strKeyName.substring(3, strKeyName.length());
            strParam = getValue(strFunction, strKeyName, objEntry, xmlValues);
            // An empty value skips the setter, so the struct keeps its constructor default for any
            // key that is not configured.
            if (strParam.length() > 0) {
                objParam          = new Object[1];      // 数は1に限定。
                objParam[0]       = strParam;           // 値をセット。
                // Only the first parameter type is checked: an int parameter gets the text parsed
                // as an Integer, which throws NumberFormatException for non-numeric text, and any
                // other type receives the String unchanged.
                objParamType      = aobjMethds[i].getParameterTypes(); // タイプは？
                if (objParamType[0].toString().equals("int")) {
                    Integer objTempParam = new Integer(strParam);
                    objParam[0]       = objTempParam;   // int型となっているものへはObjectが入らないのでIntegerに詰め替えて設定。
                }

                // Reflection errors from the setter, such as a parameter type that cannot accept a
                // String, reach the caller and stop the remaining setters.
                aobjMethds[i].invoke(objInstance, objParam);  // メソッドにてパラメータを設定

            }
        }
    }

    /**
     * @param strFunction
     *            OS毎の項目
     * @param strKey
     *            key名
     * @param objEntry
     *            UPOSEntryのオブジェクト
     * @param xmlValues
     *            XMLから取得したインフォメーション
     * @return 取得した値。取得に失敗した場合は例外を押し殺して、""を返す。
     */
    protected static String getValue(String strFunction, String strKey, UPOSEntry objEntry,
                                   BaseXMLDeviceInfo xmlValues) {
        // Values are looked up in this order: the UPOSEntry value, then the key in the strFunction
        // section of the XML entry, then the key at the XML entry's top level. Each later source
        // is tried only when the earlier result is null or empty.
        String strValue = null;
        try {
            // Errors from the entry lookup are ignored so that a key missing from the entry falls
            // through to the XML.
            if (objEntry != null) {
                strValue = objEntry.getStringValue(strKey);
            }
        } catch (Exception e) {

            //不要
        }

        // Any exception during the XML lookup is ignored as well; together with the null check
        // below, this gives callers a non-null String, which is empty when nothing was found.
        try {
            if ((strValue == null || strValue.equals("")) && (xmlValues != null)) {
                strValue = xmlValues.getValue(strFunction, strKey);
                if (strValue.equals("")) {
                    strValue = xmlValues.getValue(strKey);
                }
            }
        } catch (Exception e) {

            //不要
        }
        // nullが返ってきてたら強制的に""で入れ替え
        if (strValue == null) {
            strValue = "";
        }

        return strValue;
    }
    /**
     * get powerStatus
     * @param iPowerStatus power status<BR>
     * @param iCapPowerReporting Capability of power reporting<BR>
     * @param objInitStruct PortInitStruct <BR>
     * @return power status after conversion
     */
    public static int getPowerStatus(int iPowerStatus, int iCapPowerReporting, PortInitStruct objInitStruct) {
        // The flow type decides which serial signal indicates power: a SerialInitStruct supplies
        // its own, and a PortHandlerInitStruct with port type 0 uses 1, or 2 when its device type
        // is 2. Any other struct, including null, skips the serial conversion.
        if (objInitStruct instanceof SerialInitStruct) {
            return getPowerStatus(iPowerStatus, iCapPowerReporting, ((SerialInitStruct)objInitStruct).getFlowType());
        } else if ((objInitStruct instanceof PortHandlerInitStruct) && (objInitStruct.getPortType() == 0)) {
            // COM SerialならFlowType設定が必要
            int iFlowType = 1;
            if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
                iFlowType = 2;
            }
            return getPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
        }

        // それ以外の通信方式の場合
        return getUposPowerStatus(iPowerStatus, iCapPowerReporting);
    }
    /**
     * get power event status<BR>
     * @param iPowerStatus Power status<BR>
     * @param iCapPowerReporting Capability of power reporting<BR>
     * @param objInitStruct PortInitStruct<BR>
     * @return power status after conversion
     */
    public static int getEventPowerStatus(int iPowerStatus, int iCapPowerReporting, PortInitStruct objInitStruct) {
        // The flow type is chosen the same way as in getPowerStatus, but the result is mapped to a
        // status-update event code instead of a power state.
        if (objInitStruct instanceof SerialInitStruct) {
            return getEventPowerStatus(iPowerStatus, iCapPowerReporting, ((SerialInitStruct)objInitStruct).getFlowType());
        } else if ((objInitStruct instanceof PortHandlerInitStruct) && (objInitStruct.getPortType() == 0)) {
            // COM SerialならFlowType設定が必要
            int iFlowType = 1;
            if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
                iFlowType = 2;
            }
            return getEventPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
        }

        // それ以外の通信方式の場合
        return getUposEventPowerStatus(iPowerStatus, iCapPowerReporting);
    }

    // シリアル用電源コントロール(Status)
    public static int getPowerStatus(int iPowerStatus, int iCapPowerReporting, int iFlow) {
        // シリアル→通常用の変換
        return getUposPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow), iCapPowerReporting);
    }
    // シリアル用電源コントロール(Event発行)
    public static int getEventPowerStatus(int iPowerStatus, int iCapPowerReporting, int iFlow) {
        // シリアル→通常用の変換
        return getUposEventPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow), iCapPowerReporting);
    }

    /**
     * Get the power status which setting. (For the EPOS UPOS)
     * @param iPowerStatus  Power Status
     * @param iCapPowerReporting power reporting capability
     * @return power status
     */
    protected static int getUposPowerStatus(int iPowerStatus, int iCapPowerReporting) {
        // A capability of 0 means power is not reported, so the result is 2000, the JavaPOS
        // unknown power state, whatever the input.
        if (iCapPowerReporting == 0) {
            // PowerReportingが無い時はUNKNOWN
            return 2000;
        }
        // 戻り値として返す数値。UNKNOWNをデフォルトとする。
        int iStatus = 2000;

        // Input 0 maps to online. Inputs 3 and 4 depend on the capability: with 1, both give
        // off-offline; with 2, 3 gives offline and 4 gives off. Any other combination stays 2000.
        // For example, serial input 2 with flow 2 becomes 3, and with capability 2 that yields
        // JPOS_PS_OFFLINE.
        switch (iPowerStatus) {
            case 0:
                iStatus = JposConst.JPOS_PS_ONLINE;
                break;

            case 3:
                if (iCapPowerReporting == 1) {
                    iStatus = JposConst.JPOS_PS_OFF_OFFLINE;
                } else if (iCapPowerReporting == 2) {
                    iStatus = JposConst.JPOS_PS_OFFLINE;
                }
                break;

            case 4:
                if (iCapPowerReporting == 1) {
                    iStatus = JposConst.JPOS_PS_OFF_OFFLINE;
                } else if (iCapPowerReporting == 2) {
                    iStatus = JposConst.JPOS_PS_OFF;
                }

                break;

            default:
                break;
        }
        return iStatus;
    }
    /**
     * Get the power status for the event. (For the EPOS UPOS)
     * @param iPowerStatus  Power Status
     * @param iCapPowerReporting power reporting capability
     * @return power status
     */
    protected static int getUposEventPowerStatus(int iPowerStatus, int iCapPowerReporting) {
        // 戻り値として返す数値。
        int iStatus = JposConst.JPOS_SUE_POWER_OFF;

        // This follows getUposPowerStatus but with event codes; the fallback is power-off rather
        // than unknown, capability 0 is not treated specially, and input 4 with capability 2 also
        // stays power-off.
        switch (iPowerStatus) {
            case 0:
                iStatus = JposConst.JPOS_SUE_POWER_ONLINE;
                break;

            case 3:
                if (iCapPowerReporting == 1) {
                    iStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                } else if (iCapPowerReporting == 2) {
                    iStatus = JposConst.JPOS_SUE_POWER_OFFLINE;
                }
                break;

            case 4:
                if (iCapPowerReporting == 1) {
                    iStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
                }
                break;

            default:
                break;
        }
        return iStatus;
    }

    /**
     * シリアルの信号状態から電源状態に変換
     * <PRE>
     * FlowのフラグがCTSならbit0、DSRならbit1を参照する。
     * その他のFlowの場合は値をそのまま返す。
     * @param iPowerStatus 変換前の値
     * @param iFlow Flowの種類
     * @return int 変換後の値
     * </PRE>
     */
    protected static int getSerialPowerStatus(int iPowerStatus, int iFlow) {

        int iPower = iPowerStatus;

        // Flow 1 tests bit 0 and flow 2 tests bit 1; a set bit becomes 3 and a clear bit becomes
        // 0, the values the UPOS mappers read as an off or offline state and as online. For
        // example, input 2 gives 0 with flow 1 and 3 with flow 2. Any other flow value passes the
        // input through unchanged.
        if (iFlow == 1) {
            // Flow = CTS の場合
            if ((iPowerStatus & 1) == 1) {
                iPower = 3;
            } else {
                iPower = 0;
            }
        } else if (iFlow == 2) {
            // Flow = DSR の場合
            if ((iPowerStatus & 2) == 2) {
                iPower = 3;
            } else {
                iPower = 0;
            }
        }
        
        return iPower;
    }
    
    /**
     * PowerReportingの値をCapPowerReportingの値に変換する。<BR>
     * 1、2以外の値は0とする。
     * @param iPowerReporting Power value before the change
     * @return Number of the default setting value.
     */
    public static int GetCapPowerReporting(int iPowerReporting) {
        // Only 1 and 2 are kept; any other value, including a negative one, becomes 0, which
        // getUposPowerStatus turns into unknown.
        int iResult = 0;
        switch (iPowerReporting) {
            case 1:
                iResult = 1;
                break;

            case 2:
                iResult = 2;
                break;

            default:
                break;
        }
        return iResult;
    }
    /**
     * Get the FlowType from PortInitStruct
     * @param objInitStruct PortInitStruct object
     * @return int FlowType
     */
    public static int getFlowType(PortInitStruct objInitStruct) {
        // Non-serial structs, and null, report flow 1, the same value that port-handler serial
        // ports default to in getPowerStatus.
        int iRet = 1; // 既定値
        if (objInitStruct instanceof SerialInitStruct) {
            iRet = ((SerialInitStruct)objInitStruct).getFlowType();
        }
        return iRet;
    }
}
