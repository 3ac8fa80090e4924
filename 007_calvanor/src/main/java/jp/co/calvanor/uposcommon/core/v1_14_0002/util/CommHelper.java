package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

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

/**
 * Communication helper class
 */
public class CommHelper {

	/**
	 * This method creates PortInitStruct
	 * 
	 * @param	xmlPortInfo		port information
	 * @return	PortInitStruct	port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo)
			throws XMLParserException, IllegalParameterException, Exception {

		// checks Parameter
		if (xmlPortInfo == null) {
			// A null argument is reported with code 106 here, while the other overloads use 1004.
			throw new IllegalParameterException(106);
		}
		
		// generates LogPortInfo
		BaseXMLDeviceInfo xmlLogPortInfo = null;
		// The same device info serves as both port and log settings, and a log struct is built
		// only when LogObject holds a non-empty value.
		if ((xmlPortInfo.getValue("LogObject") != null) &&
				(!xmlPortInfo.getValue("LogObject").equals("") )) {
			xmlLogPortInfo = xmlPortInfo;
		}

		// Calls a method getIoStruct
		return getIoStruct(xmlPortInfo, xmlLogPortInfo);
	}

	
	/**
	 * This method creates PortInitStruct
	 * 
	 * @param	xmlPortInfo		port information
	 * @param	xmlLogPortInfo	log port information
	 * @return	PortInitStruct	port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo,
			BaseXMLDeviceInfo xmlLogPortInfo)
			throws XMLParserException, IllegalParameterException, Exception {

		PortInitStruct	objIoStruct;
		String			strInterfaceName = "Serial";

		
		// checks Parameter
		if (xmlPortInfo == null) {
			throw new IllegalParameterException(1004, "xmlPortInfo");
		}

		// gets PortInterfaceName
		String strPortInterfaceName = xmlPortInfo.getValue("PortInterfaceName");
		if (strPortInterfaceName != null && !strPortInterfaceName.equals("")) {
			strInterfaceName = strPortInterfaceName;
		}

		// creates PortStruct of Port
		objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);


		// creates LogStruct
		if (xmlLogPortInfo != null) {
			objIoStruct.setLogStruct(
				createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
		}

		return objIoStruct;
	}
	
	
	
	/**
	 *	This method creates PortInitStruct
	 * 
	 * @param	objEntry		UPOS Entry
	 * @return	PortInitStruct	port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	UPOSEntryException			Entry Exception
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	public static PortInitStruct getIoStruct(UPOSEntry objEntry)
			throws Exception, UPOSEntryException, IllegalParameterException {

		BaseXMLDeviceInfo	xmlPortInfo;
		String				strPortInfoFileName;	// XML name
		PortInitStruct	objIoStruct;
		String			strInterfaceName;

		// checks Parameter
		if (objEntry == null) {
			throw new IllegalParameterException(1004, "objEntry");
		}

		//gets name of XML
		strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");

		// gets PortInterfaceName
		String strEPurasSupport = null;
		// PortInterfaceName is kept unless EPurasSupport is exactly "TRUE" (case-sensitive); a
		// missing EPurasSupport key throws and is ignored, keeping that name.
		strInterfaceName = objEntry.getStringValue("PortInterfaceName");
		try {
			strEPurasSupport = objEntry.getStringValue("EPurasSupport");
			if (strEPurasSupport != null && strEPurasSupport.equals("TRUE")) {
				strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
			}
		} catch (Exception e) {
		}

		// executes parser
		XMLParser.executeParser(strPortInfoFileName);
		
		// parse XML
		String strDeviceName = objEntry.getStringValue("PhysicalDevice");
		xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);

		// creates PortStruct of Port
		objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);


		// creates LogStruct
		if ((xmlPortInfo.getValue("LogObject") != null) &&
				(!xmlPortInfo.getValue("LogObject").equals("")) ) {
			objIoStruct.setLogStruct(
				createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
		}

		return objIoStruct;
	}

	/**
	 *	This method creates PortInitStruct
	 * 
	 * @param	objEntry		UPOS Entry
	 * @param	strDeviceName	device name
	 * @return	PortInitStruct	port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	UPOSEntryException			Entry Exception
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	public static PortInitStruct getIoStruct(UPOSEntry objEntry, String strDeviceName)
			throws Exception, UPOSEntryException, IllegalParameterException {

		BaseXMLDeviceInfo	xmlPortInfo;
		String				strPortInfoFileName;	// XML name
		PortInitStruct	objIoStruct;
		String			strInterfaceName;

		// checks Parameter
		if (objEntry == null) {
			throw new IllegalParameterException(1004, "objEntry");
		}

		//gets name of XML
		strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");

		// gets PortInterfaceName
		String strEPurasSupport = null;
		// Same interface selection as the single-argument overload; only the device name differs,
		// being given by the caller instead of read from PhysicalDevice.
		strInterfaceName = objEntry.getStringValue("PortInterfaceName");
		try {
			strEPurasSupport = objEntry.getStringValue("EPurasSupport");
			if (strEPurasSupport != null && strEPurasSupport.equals("TRUE")) {
				strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
			}
		} catch (Exception e) {
		}

		// executes parser
		XMLParser.executeParser(strPortInfoFileName);
		
		// parse XML
		xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);

		// creates PortStruct of Port
		objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);


		// creates LogStruct
		if ((xmlPortInfo.getValue("LogObject") != null) &&
				(!xmlPortInfo.getValue("LogObject").equals("")) ) {
			objIoStruct.setLogStruct(
				createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
		}

		return objIoStruct;
	}


	/**
	 *	This method creates PortInitStruct with PortInfo and LogPortInfo of XML
	 * 
	 * @param	strInterfaceName	port interface name
	 * @param	xmlPortInfo			XML parse object
	 * @param	xmlLogPortInfo		XML parse object for log
	 * @return	PortInitStruct		port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	public static PortInitStruct getIoStruct(String strInterfaceName,
				BaseXMLDeviceInfo xmlPortInfo , BaseXMLDeviceInfo xmlLogPortInfo)
			throws XMLParserException, IllegalParameterException, Exception {

		PortInitStruct	objIoStruct;

		// checks Parameter
		if ((strInterfaceName == null) || (xmlPortInfo == null)) {
			// Either null argument raises the same exception.
			throw new IllegalParameterException(1004, "xmlPortInfo");
		}

		// creates PortStruct of Port
		objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);

		// creates LogStruct
		if (xmlLogPortInfo != null) {
			objIoStruct.setLogStruct(
				createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
		}

		return objIoStruct;
	}


	/**
	 *	This method creates PortInitStruct
	 * 
	 * @param	objEntry		UPOS Entry
	 * @param	xmlPortInfo		port information
	 * @param 	strFunction		function name in setting XML
	 * @return	PortInitStruct	port initialization struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	protected static PortInitStruct createIoStruct(UPOSEntry objEntry,
								BaseXMLDeviceInfo xmlPortInfo, String strFunction)
			throws XMLParserException, IllegalParameterException, Exception {
	
		// varialable for Communication
		String			strInitStructName = "";
		Class			objInitClass = null;
		Constructor		objInitConstructor = null;
		PortInitStruct	objPortInitStruct = null;
		Method[]		aobjAllMethods = null;
	
	
		// uses the OS specific function name when the XML has no such function
		if (xmlPortInfo.isFunction(strFunction) == false) {
			String strOS = System.getProperty( "os.name" ).toLowerCase();
			if (strOS.indexOf("windows") != -1) {
				strFunction = "WIN_" + strFunction;
			} else {
				strFunction = "LINUX_" + strFunction;
			}
		}

		// gets the name of partener class
		strInitStructName = getValue(strFunction, "InitStructName", objEntry, xmlPortInfo);
		
		// gets Class, Consructor, Method
		objInitClass = Class.forName(strInitStructName);
		objInitConstructor = objInitClass.getConstructor((Class[])null);
		objPortInitStruct = (PortInitStruct)objInitConstructor.newInstance((Object[])null);
		aobjAllMethods = objInitClass.getMethods();

		// sets PortInfo
		setMethodParameter(aobjAllMethods, objPortInitStruct,
							objEntry, xmlPortInfo, strFunction);
		
		// checks PrinterName
		if (objEntry == null) {
			// in case not using Entry
			return objPortInitStruct;
		}

		String strDeviceName = null;

		try {
			// PhysicalPrinterName is preferred; a missing key or an empty value falls back to
			// PhysicalDevice.
			strDeviceName = objEntry.getStringValue("PhysicalPrinterName");
		} catch (Exception e) {
			// Since a PhysicalPrinterName key does not exist in Entry, it progresses without an Exception processing.
		}

		if((strDeviceName == null) || (strDeviceName.length() == 0)) {
			// in case not useing PhysicalPrinterName
			strDeviceName = objEntry.getStringValue("PhysicalDevice");
		}

		// gets PrinterInfo (common cnfig)
		XMLParser.executeParser("epson/xml/Setting/PrinterInfo.xml");
		BaseXMLDeviceInfo xmlPrinterInfo = new XMLParser().getDeviceInfo("PrinterInfo");

		// sets DeviceName
		setMethodParameter(aobjAllMethods, objPortInitStruct,
							objEntry, xmlPrinterInfo, strDeviceName);
		
		return objPortInitStruct;
	}



	/**
	 *	This method creates LogStruct (setting FunctionName, Function)
	 * 
	 * @param	objEntry		UPOS Entry
	 * @param	xmlLogIoInfo	 log common
	 * @param 	strFunction		function name in setting XML
	 * @return	PortLogStruct		log Struct
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	protected static PortLogStruct createLogStruct(UPOSEntry objEntry,
			BaseXMLDeviceInfo xmlLogIoInfo, String strFunction)
			throws XMLParserException, IllegalParameterException, Exception {
	
		// varialable for Log class
		String			strLogStructName = "";
		Class			objLogClass = null;
		Constructor		objLogConstructor = null;
		PortLogStruct	objLogStruct = null;
		Method[]		aobjAllMethods = null;

		// gets the name of Log class
		strLogStructName = getValue(strFunction, "InitStructName", objEntry, xmlLogIoInfo);
		
		// gets Class, Consructor, Method
		objLogClass = Class.forName(strLogStructName);
		objLogConstructor = objLogClass.getConstructor((Class[])null);
		// The loaded class must extend PortLogStruct.
		objLogStruct = (PortLogStruct)objLogConstructor.newInstance((Object[])null);
		aobjAllMethods = objLogClass.getMethods();
		
		setMethodParameter(aobjAllMethods, objLogStruct, objEntry, xmlLogIoInfo, strFunction);
		
		return objLogStruct;
	}
	
	/**
	 *	This method executes method, and sets setting parameter
	 * 
	 * @param	aobjMethds		Methfd data column
	 * @param	objInstance		Communication, or log common
	 * @param	objEntry			UPOS Entry
	 * @param	xmlValues		Values of XML
	 * @param 	strFunction		function name in setting XML
	 * @throws	XMLParserException			XML parser error
	 * @throws	IllegalParameterException	illegal parameter
	 * @throws	Exception					other error
	 */
	protected static void setMethodParameter(Method[] aobjMethds,
							Object objInstance,
							UPOSEntry objEntry,
							BaseXMLDeviceInfo xmlValues,
							String strFunction)
			throws XMLParserException, IllegalParameterException, Exception {

		// varialable for setting parameter
		String strParam = "";
		String strKeyName = "";
		Object[] objParam = null;
		Class[] objParamType = null;
	
		// getMethods() includes inherited public setters, so base-class setters are filled as
		// well.
		for (int i = 0; i < aobjMethds.length; i++) {
			strKeyName = aobjMethds[i].getName();

			// gets setXXX, except from setLogStruct
			if (strKeyName.startsWith("set") &&
							!strKeyName.equals("setLogStruct")) {
				// The key is the setter name without "set", e.g. setBaudRate reads key "BaudRate".
				strKeyName = strKeyName.substring(3, strKeyName.length());
				strParam = getValue(strFunction, strKeyName, objEntry, xmlValues);
				// An empty value leaves the setter uncalled, so the struct keeps its default.
				if (strParam.length() > 0) {
					objParam = new Object[1];
					objParam[0] = strParam;

					// Possibility of setting all of character string type from XML
					objParamType = aobjMethds[i].getParameterTypes();

					if (objParamType[0].toString().equals("int")) {
						// A non-numeric value for an int setter throws NumberFormatException to
						// the caller.
						Integer objTempParam = new Integer(strParam);
						objParam[0] = objTempParam;
					} else if (objParamType[0].toString().equals("boolean")) {
						// Only "true" in any letter case gives true; any other text gives false.
						Boolean objTempParam = new Boolean(strParam);
						objParam[0] = objTempParam;
					}
					// Parameters that are neither int nor boolean receive the String unchanged.
					aobjMethds[i].invoke(objInstance, objParam);
				}
				
			}
		}

	}
	

	/**
	 *	Gets KeyValue of Entry or XML
	 * 
	 * @param	strFunction		function name in setting XML
	 * @param	strKey			KeyName for obtaining Value
	 * @param	objEntry		UPOS Entry
	 * @param	xmlValues		Value of XML(NullPointer possibility)

	 * @return	String			Value
	 */
	protected static String getValue(String strFunction, String strKey,
		UPOSEntry objEntry, BaseXMLDeviceInfo xmlValues) {

		// The lookup order is the Entry key, then the function section of the XML, then the
		// general XML key. The first non-empty value wins.
		String strValue = null;
		
		// gets a value from Entry
		try {
			if (objEntry != null) {
				strValue = objEntry.getStringValue(strKey);
			}
		} catch (Exception e) { }
		
		// when not obtaining from Entry, obtains a value from XML
		try {
			if ((strValue == null || strValue.equals(""))
								&& xmlValues != null) {
				// checks the function specific value first
				strValue = xmlValues.getValue(strFunction, strKey);
				// A null from the section lookup throws here and is swallowed, so the general key
				// is not read and the result becomes "".
				if (strValue.equals("")) {
					strValue = xmlValues.getValue(strKey);
				}
			}
		} catch (Exception e) { }
		// Callers rely on a non-null result; "" means not found.
		if (strValue == null) strValue = "";

		return strValue;
	}

	/**
	 * This method gets PowerManagemant status of UPOS
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 * @param	objInitStruct		port initialization struct
	 *
	 * @return int	UPOS status
	 */
	public static int getPowerStatus(int iPowerStatus,
			int iCapPowerReporting, PortInitStruct objInitStruct) {

		// Serial status is first reduced to 0 or 3 using the flow type.
		if (objInitStruct instanceof SerialInitStruct) {
			// gets status of Serial
			return getPowerStatus(iPowerStatus, iCapPowerReporting,
					((SerialInitStruct)objInitStruct).getFlowType());
		} else if (objInitStruct instanceof PortHandlerInitStruct &&
				objInitStruct.getPortType() == 0) {
			int iFlowType = 1;
			if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
				iFlowType = 2;
			}
			// gets status of Ether
			return getPowerStatus(iPowerStatus, iCapPowerReporting,
							iFlowType);
		} else {
			// gets status other than Serial
			return getUposPowerStatus(iPowerStatus, iCapPowerReporting);
		}
	}

	/**
	 * This method gets PowerManagemant status of UPOS Event
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 * @param	objInitStruct		port initialization struct
	 *
	 * @return int	UPOS status
	 */
	public static int getEventPowerStatus(int iPowerStatus,
			int iCapPowerReporting, PortInitStruct objInitStruct) {
		if (objInitStruct instanceof SerialInitStruct) {
			// gets status of Serial
			return getEventPowerStatus(iPowerStatus, iCapPowerReporting,
					((SerialInitStruct)objInitStruct).getFlowType());
		} else if (objInitStruct instanceof PortHandlerInitStruct &&
				objInitStruct.getPortType() == 0) {
			// gets status of Ether
			int iFlowType = 1;
			if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
				iFlowType = 2;
			}
			return getPowerStatus(iPowerStatus, iCapPowerReporting,
							  iFlowType);
		} else {
			// gets status other than Serial
			return getUposEventPowerStatus(iPowerStatus, iCapPowerReporting);
		}
	}

	/**
	 * This method gets PowerManagemant status of UPOS defferent Serial
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 * @param	iFlow				flow control type of Serial
	 *
	 * @return int		UPOS status
	 */
	public static int getPowerStatus(int iPowerStatus,
			int iCapPowerReporting, int iFlow) {

		// Example: status 2 with flow 2 becomes 3, and with reporting level 2 the result is 2003.
		return getUposPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow),
									iCapPowerReporting);
	}

	/**
	 * This method gets PowerManagemant status of UPOS Event defferent Serial
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 * @param	iFlow				flow control type of Serial
	 *
	 * @return int		UPOS status
	 */
	public static int getEventPowerStatus(int iPowerStatus,
			int iCapPowerReporting, int iFlow) {

		return getUposEventPowerStatus(getSerialPowerStatus(iPowerStatus, iFlow),
									iCapPowerReporting);
	}

	/**
	 * This method gets PowerManagemant status of UPOS
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 *
	 * @return int	UPOS status
	 */
	protected static int getUposPowerStatus(int iPowerStatus,
										int iCapPowerReporting) {

		// With reporting level 0, the result is 2000 whatever the status.
		if (iCapPowerReporting == 0) {
			return 2000;
		}

		int iStatus = 2000;

		// Mapping: status 0 gives 2001. Status 3 gives 2004 at level 1 or 2003 at level 2. Status
		// 4 gives 2004 at level 1 or 2002 at level 2. Any other status gives 2000.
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
	 * This method gets PowerManagemant status of UPOS Event
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iCapPowerReporting	power reporting setting
	 *
	 * @return int	UPOS status
	 */
	protected static int getUposEventPowerStatus(int iPowerStatus,
										 int iCapPowerReporting) {

		// Unlike getUposPowerStatus, the default here is 2002, level 0 is not special-cased, and
		// status 4 at level 2 stays 2002.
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
	 * Gets the power status of Serial
	 * 
	 * @param	iPowerStatus		power status
	 * @param	iFlow				flow control type of Serial
	 *
	 * @return int	converted power status
	 */
	protected static int getSerialPowerStatus(int iPowerStatus,int iFlow){

		int iPower = iPowerStatus;
		// Flow 1 tests bit 0 and flow 2 tests bit 1. A set bit gives 3 and a clear bit gives 0,
		// e.g. status 2 gives 0 with flow 1 and 3 with flow 2. Other flow values return the status
		// unchanged.
		if (iFlow == 1) {
			if ( ( iPowerStatus & 1 ) == 1 ) {
				iPower = 3;
			} else {
				iPower = 0;
			}
		} else if (iFlow == 2) {
			if ( ( iPowerStatus & 2 ) == 2 ) {
				iPower = 3;
			} else {
				iPower = 0;
			}
		}

		return iPower;
	}

	/**
	 * This method changes ReportingLevel of UPOS
	 * 
	 * @param	iPowerReporting	power reporting setting
	 *
	 * @return int	CapPowerReporting value
	 */
	public static int GetCapPowerReporting(int iPowerReporting) {
		
		// Only 1 and 2 pass through; any other level maps to 0.
		int iResult = 0;

		// corresponds to Serial	
		switch (iPowerReporting)
		{
			case 1:		// Standard
				iResult = 1;
				break;
			case 2:	 // Advanced
				iResult = 2;
				break;
			default:
				break;
		}
		return iResult;
	}
	
	/**
	 *	This metod gets flow control type
	 * 
	 * @param	objInitStruct	PortInitStruct(create)

	 * @return	int				flow control type
	 */
	public static int getFlowType(PortInitStruct objInitStruct) {

		// Non-serial structs report flow type 1.
		int iRet = 1;

		if (objInitStruct instanceof SerialInitStruct) {
			// gets status of Serial
			iRet = ((SerialInitStruct)objInitStruct).getFlowType();
		}

		return iRet;
	}

}
