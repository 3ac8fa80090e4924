/*
 * Builds communication port settings objects from UPOS entry values and XML device descriptions,
 * and maps raw port power signals to JavaPOS power states. Each getIoStruct overload settles on an
 * interface name and XML device info. createIoStruct then loads the struct class named by
 * InitStructName and fills it by matching its public set methods against configuration keys
 * through setMethodParameter and getValue. A log struct is attached the same way when log info or
 * a LogObject value is present. The power-status methods first reduce a raw status to 0 or 3 for
 * flow types 1 and 2, then translate it with the reporting capability.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortLogStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.UPOSEntryException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import jpos.JposConst;

public class CommHelper {

    /**
     * Uses the same info as the log source when it holds a non-empty LogObject value; otherwise no
     * log struct is attached. The interface name defaults as in the two-argument overload.
     */
    public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo)
            throws XMLParserException, IllegalParameterException, Exception {
        if (xmlPortInfo == null) {
            throw new IllegalParameterException(106);
        }

        BaseXMLDeviceInfo xmlLogPortInfo = null;
        if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
            xmlLogPortInfo = xmlPortInfo;
        }

        return getIoStruct(xmlPortInfo, xmlLogPortInfo);
    }

    public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo, BaseXMLDeviceInfo xmlLogPortInfo)
            throws XMLParserException, IllegalParameterException, Exception {
        if (xmlPortInfo == null) {
            throw new IllegalParameterException(1004, "xmlPortInfo");
        }

        // Default interface when PortInterfaceName is missing or empty; createIoStruct may still
        // prefix it with WIN_ or LINUX_.
        String strInterfaceName = "Serial";
        String strPortInterfaceName = xmlPortInfo.getValue("PortInterfaceName");
        if (strPortInterfaceName != null && !strPortInterfaceName.equals("")) {
            strInterfaceName = strPortInterfaceName;
        }

        PortInitStruct objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);
        if (xmlLogPortInfo != null) {
            objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
        }

        return objIoStruct;
    }

    /**
     * Reads the XML file name and the interface from the entry, parses that file, then looks up
     * the device named by PhysicalDevice.
     */
    public static PortInitStruct getIoStruct(UPOSEntry objEntry)
            throws Exception, UPOSEntryException, IllegalParameterException {
        if (objEntry == null) {
            throw new IllegalParameterException(1004, "objEntry");
        }

        String strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");
        String strInterfaceName = objEntry.getStringValue("PortInterfaceName");
        String strEPurasSupport = null;
        // A failing EPurasSupport or LogicalPortInterfaceName lookup is ignored and leaves the
        // PortInterfaceName value in place; only the exact string TRUE switches names.
        try {
            strEPurasSupport = objEntry.getStringValue("EPurasSupport");
            if (strEPurasSupport != null && strEPurasSupport.equals("TRUE")) {
                strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
            }
        } catch (Exception e) {
        }
        // The file is parsed before a new XMLParser is asked for the device info below.
        XMLParser.executeParser(strPortInfoFileName);

        String strDeviceName = objEntry.getStringValue("PhysicalDevice");
        BaseXMLDeviceInfo xmlPortInfo = (new XMLParser()).getDeviceInfo(strDeviceName);
        PortInitStruct objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);
        // Unlike the XML-only overloads, the log struct is built from the same device info as the
        // port, and the entry still takes precedence for each key.
        if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
            objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
        }

        return objIoStruct;
    }

    /**
     * Same as the single-argument entry overload, except that the XML device name comes from the
     * caller instead of PhysicalDevice.
     */
    public static PortInitStruct getIoStruct(UPOSEntry objEntry, String strDeviceName)
            throws Exception, UPOSEntryException, IllegalParameterException {
        if (objEntry == null) {
            throw new IllegalParameterException(1004, "objEntry");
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
        }
        XMLParser.executeParser(strPortInfoFileName);

        BaseXMLDeviceInfo xmlPortInfo = (new XMLParser()).getDeviceInfo(strDeviceName);
        PortInitStruct objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);
        if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
            objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
        }

        return objIoStruct;
    }

    public static PortInitStruct getIoStruct(String strInterfaceName, BaseXMLDeviceInfo xmlPortInfo,
                                             BaseXMLDeviceInfo xmlLogPortInfo)
                                             throws XMLParserException, IllegalParameterException, Exception {
        // Both arguments must be non-null, else IllegalParameterException 1004 is thrown; the
        // interface name is used as given, with no Serial default.
        if (strInterfaceName != null && xmlPortInfo != null) {
            PortInitStruct objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);
            if (xmlLogPortInfo != null) {
                objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
            }

            return objIoStruct;
        } else {
            throw new IllegalParameterException(1004, "xmlPortInfo");
        }
    }

    /**
     * Loads the struct class named by the InitStructName value for the function. That class needs
     * a public no-argument constructor and must be a PortInitStruct. The struct is filled in up to
     * two passes: first from the port info, then, when an entry is given, from the printer section
     * of PrinterInfo.xml.
     */
    protected static PortInitStruct createIoStruct(UPOSEntry objEntry, BaseXMLDeviceInfo xmlPortInfo, String strFunction)
            throws XMLParserException, IllegalParameterException, Exception {

        //Instance init
        String strInitStructName = "";
        Class objInitClass = null;
        Constructor objInitConstructor = null;
        PortInitStruct objPortInitStruct = null;
        Method[] aobjAllMethods = null;

        // When the XML has no section for the name, the OS-prefixed name is used. For example,
        // Serial on a Windows os.name becomes WIN_Serial, and any other OS gets LINUX_Serial.
        if (!xmlPortInfo.isFunction(strFunction)) {
            // Fall back to the OS specific function name
            String strOS = System.getProperty("os.name").toLowerCase();
            if (strOS.indexOf("windows") != -1) {
                strFunction = "WIN_" + strFunction;
            } else {
                strFunction = "LINUX_" + strFunction;
            }
        }
        strInitStructName = getValue(strFunction, "InitStructName", objEntry, xmlPortInfo);
        objInitClass = Class.forName(strInitStructName);
        objInitConstructor = objInitClass.getConstructor((Class[]) null);
        objPortInitStruct = (PortInitStruct) objInitConstructor.newInstance((Object[]) null);
        // getMethods includes inherited public methods, so setters declared on superclasses are
        // filled too.
        aobjAllMethods = objInitClass.getMethods();

        //Parameter
        setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlPortInfo, strFunction);

        // Without an entry there is no printer name to look up, so only the port-info pass
        // applies.
        if (objEntry == null) {
            return objPortInitStruct;
        }

        //get physical printer name
        String strDeviceName = null;
        // POSPrinter devices use their own PhysicalDevice. Others prefer PhysicalPrinterName and
        // fall back to PhysicalDevice when that value is missing, empty or its lookup throws.
        if (objEntry.getStringValue("deviceCategory").equals("POSPrinter")) {
            strDeviceName = objEntry.getStringValue("PhysicalDevice");
        } else {
            try {
                strDeviceName = objEntry.getStringValue("PhysicalPrinterName");
            } catch (Exception e) {
            }

            if (strDeviceName == null || strDeviceName.length() == 0) {
                strDeviceName = objEntry.getStringValue("PhysicalDevice");
            }
        }

        XMLParser.executeParser("epson/xml/Setting/PrinterInfo.xml");

        //get XMLDeviceInfo
        BaseXMLDeviceInfo xmlPrinterInfo = (new XMLParser()).getDeviceInfo("PrinterInfo");

        // This second pass uses the printer name as the function. A non-empty value from the entry
        // or from the printer's section therefore overwrites what the first pass set through that
        // setter.
        setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlPrinterInfo, strDeviceName);

        return objPortInitStruct;
    }

    /**
     * Works like createIoStruct without the OS-name fallback or the printer pass; the class named
     * by InitStructName under the given function must be a PortLogStruct.
     */
    protected static PortLogStruct createLogStruct(UPOSEntry objEntry, BaseXMLDeviceInfo xmlLogIoInfo,
                                                   String strFunction)
                                                   throws XMLParserException, IllegalParameterException, Exception {

        //Instance init
        String strLogStructName = "";
        Class objLogClass = null;
        Constructor objLogConstructor = null;
        PortLogStruct objLogStruct = null;
        Method[] aobjAllMethods = null;

        strLogStructName = getValue(strFunction, "InitStructName", objEntry, xmlLogIoInfo);
        objLogClass = Class.forName(strLogStructName);
        objLogConstructor = objLogClass.getConstructor((Class[]) null);
        objLogStruct = (PortLogStruct) objLogConstructor.newInstance((Object[]) null);
        aobjAllMethods = objLogClass.getMethods();

        //Parameter
        setMethodParameter(aobjAllMethods, objLogStruct, objEntry, xmlLogIoInfo, strFunction);

        return objLogStruct;
    }

    /**
     * Calls each public method whose name starts with set, except setLogStruct, with the value
     * found for the rest of its name; for example, setBaudRate reads key BaudRate. Only the first
     * parameter type is examined.
     */
    protected static void setMethodParameter(Method[] aobjMethds, Object objInstance, UPOSEntry objEntry,
                                             BaseXMLDeviceInfo xmlValues, String strFunction)
                                             throws XMLParserException, IllegalParameterException, Exception {
        String strParam = "";
        String strKeyName = "";
        Object[] objParam = null;
        Class[] objParamType = null;

        for (int i = 0; i < aobjMethds.length; i++) {
            strKeyName = aobjMethds[i].getName();
            // setLogStruct is skipped because callers build the log struct separately and attach
            // it themselves.
            if (!strKeyName.startsWith("set") || strKeyName.equals("setLogStruct")) {
                continue;
            }

            strKeyName = strKeyName.substring(3, strKeyName.length());
            strParam = getValue(strFunction, strKeyName, objEntry, xmlValues);

            // An empty value means no source had the key, so the setter is not called and the
            // struct keeps its own default.
            if (strParam.length() <= 0) {
                continue;
            }

            objParam = new Object[1];
            objParam[0] = strParam;

            objParamType = aobjMethds[i].getParameterTypes();
            // int parameters get Integer parsing: 9600 becomes 9600, and a non-numeric value
            // throws NumberFormatException out of this method. boolean parameters become true only
            // for the text true, in any case. Any other type receives the string as is.
            if (objParamType[0].toString().equals("int")) {
                Integer objTempParam = new Integer(strParam);
                objParam[0] = objTempParam;
            } else if (objParamType[0].toString().equals("boolean")) {
                Boolean objTempParam = new Boolean(strParam);
                objParam[0] = objTempParam;
            }

            aobjMethds[i].invoke(objInstance, objParam);
        }
    }

    /**
     * Looks up a key in the entry first, then in the function section of the XML info, then at the
     * XML info's top level; a later source is tried only when the earlier one gave null or empty.
     * Exceptions from either source are swallowed, and the result is never null: it is empty when
     * nothing was found.
     */
    protected static String getValue(String strFunction, String strKey, UPOSEntry objEntry, BaseXMLDeviceInfo xmlValues) {
        String strValue = null;
        try {
            if (objEntry != null) {
                strValue = objEntry.getStringValue(strKey);
            }
        } catch (Exception e) {
        }

        try {
            if (strValue == null || strValue.equals("")) {
                if (xmlValues != null) {
                    strValue = xmlValues.getValue(strFunction, strKey);
                    if (strValue.equals("")) {
                        strValue = xmlValues.getValue(strKey);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (strValue == null) {
            strValue = "";
        }

        return strValue;
    }

    /**
     * A PortHandlerInitStruct with port type 0 is treated like a serial port with flow 1, or flow
     * 2 when its device type is 2. Other structs skip the signal reduction and pass the raw status
     * straight to the UPOS mapping.
     */
    public static int getPowerStatus(int iPowerStatus, int iCapPowerReporting, PortInitStruct objInitStruct) {
        if (objInitStruct instanceof SerialInitStruct) {
            return getPowerStatus(iPowerStatus, iCapPowerReporting, ((SerialInitStruct)objInitStruct).getFlowType());
        }
        if (objInitStruct instanceof PortHandlerInitStruct && objInitStruct.getPortType() == 0) {
            int iFlowType = 1;
            if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
                iFlowType = 2;
            }
            return getPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
        }
        return getUposPowerStatus(iPowerStatus, iCapPowerReporting);
    }

    /**
     * Event counterpart of the struct-based getPowerStatus, with the same choice of flow type.
     */
    public static int getEventPowerStatus(int iPowerStatus, int iCapPowerReporting, PortInitStruct objInitStruct) {
        if (objInitStruct instanceof SerialInitStruct) {
            return getEventPowerStatus(iPowerStatus, iCapPowerReporting, ((SerialInitStruct)objInitStruct).getFlowType());
        }
        if (objInitStruct instanceof PortHandlerInitStruct && objInitStruct.getPortType() == 0) {
            int iFlowType = 1;
            if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
                iFlowType = 2;
            }
            return getEventPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
        }

        return getUposEventPowerStatus(iPowerStatus, iCapPowerReporting);
    }

    /**
     * Reduces the raw status by flow, then maps it. For example, status 1 with flow 1 and
     * capability 2 becomes 3, and then JPOS_PS_OFFLINE.
     */
    public static int getPowerStatus(int iPowerStatus, int iCapPowerReporting, int iFlow) {
        return getUposPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow), iCapPowerReporting);
    }

    public static int getEventPowerStatus(int iPowerStatus, int iCapPowerReporting, int iFlow) {
        return getUposEventPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow), iCapPowerReporting);
    }

    /**
     * Capability 0 yields the 2000 default whatever the status.
     */
    protected static int getUposPowerStatus(int iPowerStatus, int iCapPowerReporting) {

        // No support Status Update Event
        if (iCapPowerReporting == 0) {
            return 2000;
        }

        //Support Status Update Event
        int iStatus = 2000;
        // Only statuses 0, 3 and 4 are mapped, and 3 or 4 only for capability 1 or 2; every other
        // combination keeps 2000.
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
     * Starts from JPOS_SUE_POWER_OFF. That is also the result for status 4 with capability 2, for
     * unmapped statuses, and for capabilities other than 1 or 2 under status 3 or 4. There is no
     * early return for capability 0, so status 0 still maps to online.
     */
    protected static int getUposEventPowerStatus(int iPowerStatus, int iCapPowerReporting) {
        int iStatus = JposConst.JPOS_SUE_POWER_OFF;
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
     * Flow 1 tests bit 0 and flow 2 tests bit 1 of the raw status, giving 3 when the bit is set
     * and 0 when clear. For example, status 2 gives 0 for flow 1 and 3 for flow 2. Any other flow
     * returns the status unchanged.
     */
    protected static int getSerialPowerStatus(int iPowerStatus, int iFlow) {
        int iPower = iPowerStatus;
        if (iFlow == 1) {
            //DTR
            if (((iPowerStatus & 1) == 1)) {
                iPower = 3;
            } else {
                iPower = 0;
            }
        } else {
            if (iFlow == 2) {
                if (((iPowerStatus & 2) == 2)) {
                    iPower = 3;
                } else {
                    iPower = 0;
                }
            }
        }

        return iPower;
    }

    /**
     * Only 1 and 2 pass through; anything else, negative values included, becomes 0.
     */
    public static int GetCapPowerReporting(int iPowerReporting) {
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
     * Non-serial structs, and null, report flow 1.
     */
    public static int getFlowType(PortInitStruct objInitStruct) {
        int iRet = 1;

        if (objInitStruct instanceof SerialInitStruct) {
            iRet = ((SerialInitStruct)objInitStruct).getFlowType();
        }

        return iRet;
    }
}
