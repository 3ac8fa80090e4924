package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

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
 * Builds port structures from the port settings and converts power status values.
 */
public class CommHelper {

	/*******************************************************************************************
	*''''   Public methods
	*******************************************************************************************/
	public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo) 
							throws XMLParserException,IllegalParameterException, 
										Exception {
		
		// Rejects a missing port description before any lookup is made.
		if (xmlPortInfo == null) {
			throw new IllegalParameterException(106);
		}

		BaseXMLDeviceInfo xmlLogPortInfo = null;
		// A non-empty LogObject value means the same port description also carries the log
		// settings, so it is reused as the log source. Otherwise no log structure is attached.
		if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
			xmlLogPortInfo = xmlPortInfo;
		}

		return getIoStruct(xmlPortInfo, xmlLogPortInfo);
	}

	public static PortInitStruct getIoStruct(BaseXMLDeviceInfo xmlPortInfo, 
												BaseXMLDeviceInfo xmlLogPortInfo)
							throws XMLParserException,IllegalParameterException, 
										Exception {
		        PortInitStruct objIoStruct = null;
        
		if (xmlPortInfo == null) {
			throw new IllegalParameterException(1004, "xmlPortInfo");
		}

        String strInterfaceName = "Serial";
        String strPortInterfaceName = xmlPortInfo.getValue("PortInterfaceName");
        if (strPortInterfaceName != null && !strPortInterfaceName.equals("")) {
            strInterfaceName = strPortInterfaceName;
        }
        // No entry is passed, so every value comes from the XML alone and printer information is
        // never applied.
        objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);
       	if (xmlLogPortInfo != null) {
        	objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
       	}
        
		return objIoStruct;
	}

	public static PortInitStruct getIoStruct(UPOSEntry objEntry) 
							throws 	Exception,
										UPOSEntryException, 
										IllegalParameterException {
        
        PortInitStruct objIoStruct = null;
        String strDeviceName = "";
		
		if (objEntry == null) {
			throw new IllegalParameterException(1004, "objEntry");
		}
		
		String strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");
		String strInterfaceName = objEntry.getStringValue("PortInterfaceName");
		String strEPurasSupport = null;
		 	
		// When EPurasSupport is exactly "TRUE" (case-sensitive), LogicalPortInterfaceName replaces
		// PortInterfaceName. Any exception from these lookups is swallowed and the plain interface
		// name is kept.
		try{
			strEPurasSupport = objEntry.getStringValue("EPurasSupport");
			if ( (strEPurasSupport != null) && (strEPurasSupport.equals("TRUE")) ) {
				strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
			}
		} catch (Exception e) {
		}
				
        //Loads XML Port Information.
 		XMLParser.executeParser(strPortInfoFileName);
        
 		//Gets XML information of the physical device.
 		strDeviceName = objEntry.getStringValue("PhysicalDevice");
		// The configuration file must be parsed first; the device section is then found by its
		// PhysicalDevice name.
		BaseXMLDeviceInfo xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);
	  
        //Sets For PortInitStruct.
		objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);

		//Sets For PortLogStruct.
		if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
	        // Log settings come from the same port description, under the CommunicationLog
	        // function.
	        objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
		}
  
		return objIoStruct;
	}
	
	/**
	 * Same as the single-entry overload, except that the caller gives the physical device name
	 * instead of it being read from PhysicalDevice.
	 */
	public static PortInitStruct getIoStruct(UPOSEntry objEntry,
											 String strDeviceName) 
							throws 	Exception,
										UPOSEntryException, 
										IllegalParameterException {
        
        PortInitStruct objIoStruct = null;
		
		if (objEntry == null) {
			throw new IllegalParameterException(1004, "objEntry");
		}
		
		String strPortInfoFileName = objEntry.getStringValue("ConfigurationFile");
		String strInterfaceName = objEntry.getStringValue("PortInterfaceName");
		String strEPurasSupport = null;
		 	
		try{
			strEPurasSupport = objEntry.getStringValue("EPurasSupport");
			if ( (strEPurasSupport != null) && (strEPurasSupport.equals("TRUE")) ) {
				strInterfaceName = objEntry.getStringValue("LogicalPortInterfaceName");
			}
		} catch (Exception e) {
		}
				
        //Loads XML Port Information.
 		XMLParser.executeParser(strPortInfoFileName);
  
 		//Gets XML information of the physical device.
		BaseXMLDeviceInfo xmlPortInfo = new XMLParser().getDeviceInfo(strDeviceName);
	  
        //Sets For PortInitStruct.
		objIoStruct = createIoStruct(objEntry, xmlPortInfo, strInterfaceName);

		//Sets For PortLogStruct.
		if (xmlPortInfo.getValue("LogObject") != null && !xmlPortInfo.getValue("LogObject").equals("")) {
	        objIoStruct.setLogStruct(createLogStruct(objEntry, xmlPortInfo, "CommunicationLog"));
		}
  
		return objIoStruct;
	}

	/**
	 * Create Port initial structure for check device 
	 * @param strInterfaceName : Interface name or Device type  
	 * @param xmlPortInfo : Physical device  Information.
	 * @param xmlLogPortInfo : Physical device  Information.
	 * @return PortInitStruct : Port information.
	 * @throws XMLParserException
	 * @throws IllegalParameterException
	 * @throws Exception
	 */
	public static PortInitStruct getIoStruct(String strInterfaceName, 
												BaseXMLDeviceInfo xmlPortInfo, 
												BaseXMLDeviceInfo xmlLogPortInfo )
							throws XMLParserException,IllegalParameterException, 
										Exception {

		// Both arguments are required, and either one missing is reported as xmlPortInfo.
		if(strInterfaceName == null || xmlPortInfo == null) {
			throw new IllegalParameterException(1004, "xmlPortInfo");
		}

        PortInitStruct objIoStruct = createIoStruct(null, xmlPortInfo, strInterfaceName);

    	if (xmlLogPortInfo != null) {
        	objIoStruct.setLogStruct(createLogStruct(null, xmlLogPortInfo, "CommunicationLog"));
    	}

		return objIoStruct;
	}

	
	/*******************************************************************************************
	*''''   Protected methods
	*******************************************************************************************/
	/**
	 * Create Port parameter
	 */
	@SuppressWarnings("unchecked")
	protected static PortInitStruct createIoStruct(UPOSEntry objEntry,
											BaseXMLDeviceInfo xmlPortInfo,
											String strFunction) 
							throws 	XMLParserException, 
										IllegalParameterException, 
										Exception {
		String strInitStructName = "";
        Class objInitClass = null;
        Constructor objInitConstructor = null;
        PortInitStruct objPortInitStruct = null;
        Method[] aobjAllMethods = null;

 		// If the description has no section for this function, an OS-prefixed name is used
 		// instead. For example, Serial becomes WIN_Serial on Windows and LINUX_Serial on any other
 		// OS.
 		if(!xmlPortInfo.isFunction(strFunction)) {
 			//This establishes the port parameter to be different depending on the OS.
	 		String strOS = System.getProperty("os.name").toLowerCase();
	 		if (strOS.indexOf("windows") != -1) {
	 			//Windows
	 			strFunction = "WIN_" + strFunction;
	 		}
	 		else {
	 			//Linux etc.
	 			strFunction = "LINUX_" + strFunction;
	 		}
        }
 		
 		//Gets instance.		
 		strInitStructName = getValue(strFunction, "InitStructName", objEntry, xmlPortInfo);
        // InitStructName must name a PortInitStruct subclass with a public no-argument
        // constructor. Otherwise the reflection calls or the cast throw to the caller.
        objInitClass = Class.forName(strInitStructName);
        objInitConstructor = objInitClass.getConstructor((Class[])null);
        objPortInitStruct = (PortInitStruct)objInitConstructor.newInstance((Object[])null);
        // The same public method list drives both the port pass and the printer pass.
        aobjAllMethods = objInitClass.getMethods();

        //Gets parameters that have "set**" format.
 		setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlPortInfo, strFunction);
		
		// Without an entry, the printer information is not applied.
		if (objEntry == null) {
			return objPortInitStruct;
		}
		
        //Gets the table where the printer information data of physical device is listed.
		String strDeviceName = null;
		// PhysicalPrinterName takes precedence. A missing key, an exception or an empty value
		// falls back to PhysicalDevice.
		try {
			strDeviceName = objEntry.getStringValue("PhysicalPrinterName");
		} catch (Exception ex) {
		}
		if (strDeviceName == null || strDeviceName.length() == 0) {
			strDeviceName = objEntry.getStringValue("PhysicalDevice");
		}

		// The printer information is read from PrinterInfo.xml.
		XMLParser.executeParser("epson/xml/Setting/PrinterInfo.xml");
		// PrinterInfo.xml must be parsed just before this lookup. This pass runs after the port
		// pass, so a non-empty printer value replaces the one taken from the port description.
		// Entry values still win in both passes.
		BaseXMLDeviceInfo xmlPrinterInfo = new XMLParser().getDeviceInfo("PrinterInfo");
		setMethodParameter(aobjAllMethods, objPortInitStruct, objEntry, xmlPrinterInfo, strDeviceName);

		return objPortInitStruct;
	}

    /**
     * Set-up data for Port-log
     */
	@SuppressWarnings("unchecked")
	protected static PortLogStruct createLogStruct(UPOSEntry objEntry,
											BaseXMLDeviceInfo xmlLogIoInfo,
											String strFunction)
							throws XMLParserException, 
										IllegalParameterException, 
										Exception {


		String strLogStructName = "";
        Class objLogClass = null;
        Constructor objLogConstructor = null;
        PortLogStruct objLogStruct = null;
        Method[] aobjAllMethods = null;

        //Gets instance.		  
		strLogStructName = getValue(strFunction, "InitStructName", objEntry, xmlLogIoInfo);
        // This is the same reflective creation as for the port structure. The class must extend
        // PortLogStruct and have a public no-argument constructor.
        objLogClass = Class.forName(strLogStructName);
        objLogConstructor = objLogClass.getConstructor((Class[])null);
        objLogStruct = (PortLogStruct)objLogConstructor.newInstance((Object[])null);
        aobjAllMethods = objLogClass.getMethods();

        //Gets parameters that have "set**" format.		
 		setMethodParameter(aobjAllMethods, objLogStruct, objEntry, xmlLogIoInfo, strFunction);
		
		return objLogStruct;
	}

    /**
     * Set up for parameter 
     */
	protected static void setMethodParameter(Method[] aobjMethds,Object objInstance,
											 UPOSEntry objEntry,
											BaseXMLDeviceInfo xmlValues,
											String strFunction)
										throws XMLParserException,IllegalParameterException, 
														Exception {
		
		String strParam = "";
		String strKeyName = "";
		Object[] objParam = null;
		Class[] objParamType = null;
		
		// Each public setter's name without "set" becomes the lookup key. For example, setFlowType
		// looks up FlowType.
		for(int i = 0; i < aobjMethds.length; i++) {
			strKeyName = aobjMethds[i].getName();
			
			//Only "set**" methods are processed, except "setLogStruct".
 			if((strKeyName.startsWith("set") == true) && (strKeyName.equals("setLogStruct") == false)) {
	 			
 				strKeyName = strKeyName.substring(3, strKeyName.length());
 				
				//Gets parameter.
  				strParam = getValue(strFunction, strKeyName, objEntry, xmlValues);
  				// An empty value leaves the structure's own default untouched.
  				if(strParam.length() > 0) {
  					objParam = new Object[1];
  					objParam[0] = strParam;

  					
  					//Converts the parameter when the method takes an int or a boolean.
  					objParamType = aobjMethds[i].getParameterTypes();
					// Only int and boolean parameters are converted; any other parameter type
					// receives the String unchanged. Non-numeric text for an int setter throws
					// NumberFormatException to the caller.
					if(objParamType[0].toString().equals("int") == true) {
						Integer objTempParam = new Integer(strParam);
		 					objParam[0] = objTempParam;
	 				}
					else if(objParamType[0].toString().equals("boolean") == true) {
						// Any text other than "true" (case ignored) gives false.
						Boolean objTempParam = new Boolean(strParam);
		 					objParam[0] = objTempParam;
	 				}
	  				
  					aobjMethds[i].invoke(objInstance, objParam);
  				}
			}
		}
	}

    /**
     *  Get setting data
     */
	protected static String getValue(String strFunction,String strKey,UPOSEntry objEntry,BaseXMLDeviceInfo xmlValues) {
		
    	// The lookup order is the entry key, then the XML section for strFunction, then the
    	// top-level XML key. The result is never null: a missing value or any lookup exception
    	// yields an empty string.
    	String strValue = null;
    	
    	//Gets from the entry.
     	UPOSEntry objContainer = objEntry;
     	try {
  	    	if (objContainer != null) {
  	    		strValue = objContainer.getStringValue(strKey);
  	    	}
 		} 
     	catch (Exception e) {
		}

      	//Else, gets information from the "Setting" in physical device.
     	try {
	      	if ((strValue == null || strValue.equals("")) && 
	      	    xmlValues != null) {
	      		strValue = xmlValues.getValue(strFunction, strKey);
	      		// An empty function-specific value falls back to the general key.
	      		if(strValue.equals("") == true) {
	      			strValue = xmlValues.getValue(strKey);
	      		}
	      	}
		} 
     	catch (Exception e) {
		}

    	if(strValue == null) {
    		strValue = "";
    	}

    	return strValue;
    }

    /**
     *Converts status for POSPower from status used only inSerialIO
     */
	
	public static int getPowerStatus(int iPowerStatus, 
			int iCapPowerReporting, 
			PortInitStruct objInitStruct) {

		// Serial structures use their own flow type, and a PortHandler structure with port type 0
		// derives one from its device type. Anything else, including null, skips the flow
		// conversion and maps the raw status directly.
		int iFlowType = 0;

		if (objInitStruct instanceof SerialInitStruct) {
			iFlowType = ((SerialInitStruct)objInitStruct).getFlowType();
			
			return getPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
		}			
		else if (objInitStruct instanceof PortHandlerInitStruct) {
			if (objInitStruct.getPortType() == 0) {
				
				// Device type 2 uses flow type 2, any other device flow type 1.
				iFlowType = 1;
				if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
					iFlowType = 2;	
				}
				return getPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
			}
		}
		
		return getUposPowerStatus(iPowerStatus, iCapPowerReporting);

	}

	/**
	 * Converts a printer status to a POSPower event status.
	 * @param iPowerStatus status of printer
	 * @param iCapPowerReporting POSPower specification
	 * @param objInitStruct Port parameter 
	 * @return POSPower status
	 */
	public static int getEventPowerStatus(int iPowerStatus, int iCapPowerReporting, PortInitStruct objInitStruct) {

		int iFlowType = 0;

		if (objInitStruct instanceof SerialInitStruct) {
			iFlowType = ((SerialInitStruct)objInitStruct).getFlowType();
			
			return getEventPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
		}			
		else if (objInitStruct instanceof PortHandlerInitStruct) {
			if (objInitStruct.getPortType() == 0) {
				
				// Device type 2 uses flow type 2, any other device flow type 1.
				iFlowType = 1;
				if (((PortHandlerInitStruct)objInitStruct).getDeviceType() == 2) {
					iFlowType = 2;	
				}
				return getPowerStatus(iPowerStatus, iCapPowerReporting, iFlowType);
			}
		}
		
		return getUposEventPowerStatus(iPowerStatus, iCapPowerReporting);

	}
	
	
	/**
	 * Get POSPower status 		 
	 * @param iPowerStatus status of printer
	 * @param iCapPowerReporting POSPower specification
	 * @param iFlow Comminucation
	 * @return	POSPower status
	 */
	public static int getPowerStatus(int iPowerStatus, 
									 int iCapPowerReporting, 
									 int iFlow) {
		// The flow conversion reduces the raw status to 0 or 3 before mapping. For example, flow 1
		// with status 5 (bit 0 set) gives 3, which maps to 2004 with capability 1.
		int iRetCode = getSerialPowerStatus(iPowerStatus, iFlow);
		return getUposPowerStatus(iRetCode, iCapPowerReporting);
	}

	/**
	 * Get POSPower event status 		 
	 * @param iPowerStatus status of printer
	 * @param iCapPowerReporting POSPower specification
	 * @param iFlow Comminucation type
	 * @return	POSPower status 
	 */
	public static int getEventPowerStatus(int iPowerStatus, 
			 							 int iCapPowerReporting, 
			 							 int iFlow) {
		int iRetCode = getSerialPowerStatus(iPowerStatus, iFlow);
		return getUposEventPowerStatus(iRetCode, iCapPowerReporting);
	}

	/**
	 *Converts status  for POSPower 	 
	 * @param iPowerStatus status of printer
	 * @param iCapPowerReporting POSPower specification
	 * @return	POSPower status
	 */
	protected static int getUposPowerStatus(int iPowerStatus, 
			 								int iCapPowerReporting) {
		// Without power reporting capability the result is always 2000, whatever the status.
		if(iCapPowerReporting == 0) {
			return 2000;
		}
			
		int iStatus = 2000;
		// Status 0 maps to 2001. Statuses 3 and 4 map to 2004 with capability 1, and to 2003 and
		// 2002 respectively with capability 2. Any other status stays 2000.
		switch(iPowerStatus){
		case 0:
			iStatus = JposConst.JPOS_PS_ONLINE;
			break;
		case 3:						
			if(iCapPowerReporting == 1) {
				iStatus = JposConst.JPOS_PS_OFF_OFFLINE;
			}
			else if(iCapPowerReporting == 2) {
				iStatus = JposConst.JPOS_PS_OFFLINE;
			}
			break;
		case 4:						
			if(iCapPowerReporting == 1) {
				iStatus = JposConst.JPOS_PS_OFF_OFFLINE; 
			}
			else if(iCapPowerReporting == 2) {
				iStatus = JposConst.JPOS_PS_OFF;
			}
			break;
		}

		return iStatus;
    }

	/**
	 * Convert Status which is specified in CPOSPrinter to Status which is specified in SPOSPower
	 * @param iPowerStatus status of printer
	 * @param iCapPowerReporting PosPower specification
	 * @return int : POSPower status
	 */
	 
	protected static int getUposEventPowerStatus(int iPowerStatus, 
			int iCapPowerReporting) {

		// The default here is 2002, and capability 0 gets no special case. Status 4 with
		// capability 2 keeps 2002.
		int iStatus = JposConst.JPOS_SUE_POWER_OFF;
		switch(iPowerStatus){
		case 0:
			iStatus = JposConst.JPOS_SUE_POWER_ONLINE;
			break;
		case 3:						
			if(iCapPowerReporting == 1) {
				iStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
			}
			else if(iCapPowerReporting == 2) {
				iStatus = JposConst.JPOS_SUE_POWER_OFFLINE;
			}
			break;
		case 4:						
			if(iCapPowerReporting == 1) {
				iStatus = JposConst.JPOS_SUE_POWER_OFF_OFFLINE;
			}
			break;
		}

		return iStatus;

	}


	/**
	 *  Get POSPower status 	
	 * @param iPowerStatus status of printer
	 * @param iFlow Comminucation type
	 * @return	power status
	 */
	protected static int getSerialPowerStatus(int iPowerStatus,
                                              int iFlow) {
            // Flow 1 tests bit 0 and flow 2 tests bit 1: a set bit gives 3 and a clear bit gives
            // 0. Other flow values pass the status through unchanged. For example, status 2 gives
            // 0 with flow 1 and 3 with flow 2.
            int iPower = iPowerStatus;
            if(iFlow == 1) {
                    if((iPowerStatus & 1) == 1){
                            iPower = 3;
                    }
                    else {
                            iPower = 0;
                    }
            } else if(iFlow == 2) {
                    if((iPowerStatus & 2) == 2){
                            iPower = 3;
                    }
                    else{
                            iPower = 0;
                    }
            }
            return iPower;
	}

	/**
	 *  Gets POSPower specifications
	 * @param iPowerReporting POSPower specification
	 * @return	capability : If it is invalid, 0
	 */
	public static int GetCapPowerReporting(int iPowerReporting) {
		// Only 1 and 2 are valid; any other value, including negatives, gives 0.
		int iResult = 0;
		switch(iPowerReporting){
			case 1:
				iResult = 1;
				break;
			case 2:
				iResult = 2;
				break;
			default:
				iResult = 0;
				break;
		}
		return iResult;
	}
	
	/**
	 * Get Flowtype
	 * @param objInitStruct Port parameter
	 * @return flow type
	 */
	public static int getFlowType(PortInitStruct objInitStruct){
		
		// Non-serial or null structures default to flow type 1.
		int iRet = 1;

		if (objInitStruct instanceof SerialInitStruct) {
			iRet = ((SerialInitStruct)objInitStruct).getFlowType();
		}			
		return iRet;
	}
}
