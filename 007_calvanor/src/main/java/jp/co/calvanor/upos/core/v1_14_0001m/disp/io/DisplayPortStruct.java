package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * Display port definition class
 */
public class DisplayPortStruct extends CommonStruct 
{
	//===========================================================================
	//===  Member variable
	//===========================================================================
	//=== The port type (0: Serial, 1: Parallel, 2: USB, 3: Ethernet, 4:Keyboard, 5:Wireless)  
	private int  m_iPortType        = DisplayIOConst.PORT_TYPE_SERIAL;
	//=== The connection type (0: Stand Alone, 1: Path through, 2: Y Type Controller, 3: Y-TYPE OPTION Standard, 4: Direct POS terminal) 
	private int  m_iConnectType     = DisplayIOConst.CONNECT_TYPE_STAND_ALONE;
	//=== Flow type (0: not support, 1: RTS/CTS- The hardware flow, 2: XON/XOFF- Flow control) 
	private int  m_iFlowType        = 1;
	//=== The POSPrinter instance name
	private String  m_strPOSPrinterName  = "";
	/** Default port setting information */
	private PortInitStruct		m_objPortInitStruct = null;
	//=== Whether Near End Support (Statistics)
	private boolean m_bSupportStatistics    = false;

	/** The switches information of the printer */
	private int		m_iPrinterMemorySwitch = 0;
	/** The response timeout at the time of an initialization */
	private int		m_iPrinterInitResponseTimeout = 0;
	/** Status confirmation periodic of an initialization */
	private int		m_iPrinterInitThreadInterval = 0;
	/** The class name which executes the initialization of a printer */
	private String	m_strPrinterInitClassName	= "";
	/** The assembly name which has the initialization class of a printer */
	private String	m_strPrinterInitAssemName	= "";
	/** The class name which analyses the response data of the printer */
	private String	m_strPrinterAnalyzerClassName	= "";
	/** The assembly name which has the analysis class of a printer */
	private String	m_strPrinterAnalyzerAssemName	= "";
	
	//===========================================================================
	//===  Method
	//===========================================================================
	/**
	 * This method obtains the port type. 
	 * @return int port type.
	 */	
	public int getPortType()
	{
		return m_iPortType;
	}
	/**
	 * This method sets up the port type. 
	 * @param iPortType overwriting port type. 
	 */	
	public void setPortType(int iPortType)
	{
		// No check against the PORT_TYPE constants; any int is stored as given.
		m_iPortType = iPortType;
	}
	/**
	 * This method obtains the connect type.
	 * @return int connect type.
	 */	
	public int getConnectType()
	{
		return m_iConnectType;
	}
	/**
	 * This method overwrites the connect type.
	 * @param  iConnectType overwriting connect type.
	 */	
	public void setConnectType(int iConnectType)
	{
		// No check against the CONNECT_TYPE constants; any int is stored as given.
		m_iConnectType = iConnectType;
	}
	/**
	 * This method obtains the flow type.
	 * @return int flow type.
	 */	
	public int getFlowType()
	{
		return m_iFlowType;
	}
	
	/**
	 *  Do the flow type settings.
	 * @param iFlowType Flow type : 0 FLOW_TYPE_NONE : not support
									1 FLOW_TYPE_RTSCTS: RTS/CTS-The hardware flow
									2 FLOW_TYPE_XONOF : XON/XOFF- Flow control
	 */	
	public void setFlowType(int iFlowType)
	{
		// No range check; values outside 0-2 are stored as given.
		m_iFlowType = iFlowType;
	}
	
	/**
	 * Gets the printer name.
	 */	
	public String getPOSPrinterName()
	{
		return m_strPOSPrinterName;
	}
	
	/**
	 * Sets the printer name.
	 * @param strPOSPrinterName printer name
	 */	
	public void setPOSPrinterName(String strPOSPrinterName)
	{
		// Null is accepted and replaces the empty-string default, so the getter can then return
		// null.
		m_strPOSPrinterName = strPOSPrinterName;
	}

	/**
	 * The method to get the default port setting information.
	 * @return		PortInitStruct
	 */
	public PortInitStruct getPortInitStruct()
	{
		// This stays null until setPortInitStruct is called.
		return m_objPortInitStruct;
	}

	/**
	 * The method to set the default port setting information.
	 * @param objPortInitStruct		PortInitStruct
	 */
	public void setPortInitStruct(PortInitStruct objPortInitStruct)
	{	
		// The reference is stored as is, so later changes the caller makes to the object are
		// visible here.
		m_objPortInitStruct = objPortInitStruct;
	}
	
	/**
	 * Gets whether Near End Support.
	 */	
	public boolean getSupportStatistics()
	{
		return m_bSupportStatistics;
	}

	/**
	 * Sets whether Near End Support.
	 * @param bSupportStatistics whether Near End Support
	 */	
	public void setSupportStatistics(boolean bSupportStatistics)
	{
		m_bSupportStatistics = bSupportStatistics;
	}
	
	/**
	 * The method to get the switches information of the printer. 
	 * @return		PrinterMemorySwitch
	 */
	public int getPrinterMemorySwitch()
	{
		return m_iPrinterMemorySwitch;
	}

	/**
	 * The method to set the switches information of the printer.
	 * @param iPrinterMemorySwitch		PrinterMemorySwitch
	 */
	public void setPrinterMemorySwitch(int iPrinterMemorySwitch)
	{
		 m_iPrinterMemorySwitch =  iPrinterMemorySwitch;
	}

	/**
	 * The method to get the Response Time Out when instantiating the printer. 
	 * @return		intPrinterInitResponseTimeout
	 */
	public int getPrinterInitResponseTimeout()
	{
		// This is 0 until it is set.
		return m_iPrinterInitResponseTimeout;
	}

	/**
	 * The method to set the Response Time Out when instantiating the printer.
	 * @param iPrinterInitResponseTimeout
	 */
	public void setPrinterInitResponseTimeout(int iPrinterInitResponseTimeout)
	{
		m_iPrinterInitResponseTimeout = iPrinterInitResponseTimeout;
	}

	/**
	 * The method to get the print status confirmation interval when instantiating the printer. 
	 * @return		intPrinterInitThreadInterval
	 */
	public int getPrinterInitThreadInterval()
	{
		return m_iPrinterInitThreadInterval;
	}

	/**
	 * The method to set the print status confirmation interval when instantiating the printer.
	 * @param iPrinterInitThreadInterval
	 */
	public void setPrinterInitThreadInterval(int iPrinterInitThreadInterval)
	{
		m_iPrinterInitThreadInterval = iPrinterInitThreadInterval;
	}

	/**
	 * The method to get the Print class name when instantiating the printer.
	 * @return		strPrinterInitClassName
	 */
	public String getPrinterInitClassName()
	{
		// This defaults to an empty string rather than null.
		return m_strPrinterInitClassName;
	}

	/**
	 * The method to set the Print class name when instantiating the printer.
	 * @param strPrinterInitClassName
	 */
	public void setPrinterInitClassName(String strPrinterInitClassName)
	{
		m_strPrinterInitClassName = strPrinterInitClassName;
	}

	/**
	 * The method to get the Assembly name when instantiating the printer.
	 * @return		strPrinterInitAssemName
	 */
	public String getPrinterInitAssemName()
	{
		return m_strPrinterInitAssemName;
	}

	/**
	 * The method to set the Assembly name when instantiating the printer.
	 * @param strPrinterInitAssemName
	 */
	public void setPrinterInitAssemName(String strPrinterInitAssemName)
	{
		m_strPrinterInitAssemName = strPrinterInitAssemName;
	}

	/**
	 * The method to get the Printer analysis class name.
	 * @return		strPrinterAnalyzerClassName
	 */
	public String getPrinterAnalyzerClassName()
	{
		return m_strPrinterAnalyzerClassName;
	}

	/**
	 * The method to set the Printer analysis class name.
	 * @param strPrinterAnalyzerClassName
	 */
	public void setPrinterAnalyzerClassName(String strPrinterAnalyzerClassName)
	{
		m_strPrinterAnalyzerClassName = strPrinterAnalyzerClassName;
	}

	/**
	 * The method to get the Assembly name of the printer analysis class. 
	 * @return		strPrinterAnalyzerAssemName
	 */
	public String getPrinterAnalyzerAssemName()
	{
		return m_strPrinterAnalyzerAssemName;
	}

	/**
	 * The method to set the Assembly name of the printer analysis class.
	 * @param strPrinterAnalyzerAssemName
	 */
	public void setPrinterAnalyzerAssemName(String strPrinterAnalyzerAssemName)
	{
		m_strPrinterAnalyzerAssemName = strPrinterAnalyzerAssemName;
	}
}
