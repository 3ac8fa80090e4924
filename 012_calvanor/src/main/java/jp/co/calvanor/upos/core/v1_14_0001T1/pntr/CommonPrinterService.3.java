package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.lang.reflect.Method;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Common printer service. Sets up the class names from the XML
 * configuration and creates and releases the port, command and
 * property instances.
 */
abstract public class CommonPrinterService
        extends CommonService
        implements BaseAccessToService,
        PrinterResponseListener,
        PrinterInitializeListener,
        StateListener,
        POSPrinterService114,
        BaseNotifyFirmProcess,
        BaseFirmEventListener
{
	//==========================================================
	// Field definition
	//==========================================================

	//
	// Instance objects
	//
	/**
	* The holder of XML file for Property value
	*/
	protected XMLParser m_objXMLParser = null;

	/**
	* The holder of XML device information for Property value
	*/
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/**
	* Port initialization parameters
	*/
	protected PortInitStruct m_objPortInitStruct = null;

	/**
	 * Instance Class for communication
	 */
	protected BasePortControl m_objPort = null;

	/**
	 * Instance for setting common device
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/**
	 * Instance for setting device
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 * Instance for setting station
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};

	/**
	 * Instance for commander
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

	/**
	 * Instance for Capability information
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/**
	 * A instance of creating Exception class
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/**
	* Supported firmware updating
	*/
	protected boolean m_bCapFirmwareSupport = false;

	//==========================================================
	// XML data
	//==========================================================

	//
	// XML application
	//
	protected int m_iXmlJposCompatible = 0;

	//
	// XML file
	//
	protected String m_strXmlConfigFile = "";

	//
	// XML application
	//
	protected int m_iXmlOutputErrorOption = 0;

	/**
	 * The default of 2 selects the EndPrint output and async-thread keys in getIOClassName. Any
	 * other value selects the Transmit keys.
	 */
	protected int m_iXmlOutputCompleteType = 2;

	//
	// XML Class name
	//
	protected String m_strXmlResAnalyzeClass = null;

	protected String m_strXmlOutputClass = null;

	protected String m_strXmlAsyncThreadClass = null;

	protected String m_strXmlExceptionClass = null;

	protected String m_strXmlInitClass = null;

	protected String m_strXmlCmdSetClass = null;

	protected String m_strXmlNormalClass = null;

	protected String m_strXmlTransClass = null;

	protected String m_strXmlRotateClass = null;

	protected String m_strXmlPageModeClass = null;

	/**
	 * Per-station slots follow the key prefixes read in getCommandClassName: index 0 is Rec, 1 is
	 * Slp and 2 is Jrn. The other per-station name and assembly arrays use the same indices.
	 */
	protected String[] m_astrXmlCmdSetClass = {null, null, null};

	protected String[] m_astrXmlNormalClass = {null, null, null};

	protected String[] m_astrXmlTransClass = {null, null, null};

	protected String[] m_astrXmlRotateClass = {null, null, null};

	protected String[] m_astrXmlPageModeClass = {null, null, null};

	protected String m_strXmlStatisticsClass = null;

	protected String m_strXmlFirmwareClass = null;

	//
	// XML Assembly name
	//
	protected String m_strXmlResAnalyzeClassAssem = null;

	protected String m_strXmlOutputClassAssem = null;

	protected String m_strXmlAsyncThreadClassAssem = null;

	protected String m_strXmlExceptionClassAssem = null;

	protected String m_strXmlInitClassAssem = null;

	protected String m_strXmlCmdSetClassAssem = null;

	protected String m_strXmlNormalClassAssem = null;

	protected String m_strXmlTransClassAssem = null;

	protected String m_strXmlRotateClassAssem = null;

	protected String m_strXmlPageModeClassAssem = null;

	protected String[] m_astrXmlCmdSetClassAssem = {null, null, null};

	protected String[] m_astrXmlNormalClassAssem = {null, null, null};

	protected String[] m_astrXmlTransClassAssem = {null, null, null};

	protected String[] m_astrXmlRotateClassAssem = {null, null, null};

	protected String[] m_astrXmlPageModeClassAssem = {null, null, null};

	protected String m_strXmlStatisticsClassAssem = null;

	protected String m_strXmlFirmwareClassAssem = null;

	//Port Factory Class Name with Assembly
	protected String m_strXmlPortControlFactoryClass = null ;
	protected String m_strXmlPortControlFactoryClassAssem = null ;

	//==========================================================
	// Initialization
	//==========================================================

	/**
	 * Setting Class to Service Class
	 */
	protected void initializeClassSetting ()
			throws JposException
	{
			// -------------------------------
			// XML Parser
			// -------------------------------
			try {
					//-----------------------------------------
					//	create instance and read XML file
					//-----------------------------------------
					if(m_objXMLParser == null){

							//-------------------------------------
							//	execute XML Parser
							//-------------------------------------
							XMLParser.executeParser(m_strXmlConfigFile);

							//-------------------------------------
							//	create XMLParser instance.
							//-------------------------------------
							m_objXMLParser = new XMLParser();

							//---------------------------------
							//	read XML data
							//---------------------------------
							m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);

					}

					//-----------------------------------------
					//	create XML instance.
					//-----------------------------------------
					if(m_objXMLDeviceInfo == null){
							// Device info is looked up only while the field is still null, so a
							// repeated call reuses the parser and device info from the first call
							// instead of parsing the configuration file again.
							m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
					}

					//-----------------------------------------
					//	get class name
					//-----------------------------------------
					getIOClassName();
					// The IO lookup runs first because it also creates the exception creator. The
					// remaining lookups then read their own sections of the same device info.
					getPortControlFactoryClassName();
					getInitClassName();
					getStateClassName();
					getCommandClassName();
					getImageClassName();
					getBarCodeClassName();
					getStatisticsClassName();
					getFirmwareClassName();

			}catch(JposException e){
					// A JposException from a lookup keeps its own code and message. Any other
					// failure, such as a missing section or a null value, is reported as code 104
					// with the original exception attached.
					throw e;
			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(104,
									0,
									"The information is not described in XML.",
									e
					);
			}

	}

	/**
	 * Get the name of IO class
	 */
	protected void getIOClassName()
			throws JposException
	{
			// Only names that are present but empty are rejected here with code 104. A null value
			// fails on length() with a NullPointerException, which the outer catch turns into code
			// -1 tagged "getIOClassName".
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlResAnalyzeClass    = m_objXMLDeviceInfo.getValue(
									"PrinterIO", "ResponseAnalyzer");

					// The assembly name is read but never checked, so it may be empty.
					m_strXmlResAnalyzeClassAssem  = m_objXMLDeviceInfo.getValue(
									"PrinterIO", "ResponseAnalyzerAssem");

					//-----------------------------------------
					//	based on processing timing,
					//		acquire output class name and
					//		asynchronous class name.
					//-----------------------------------------

					if(m_iXmlOutputCompleteType == 2){
							// Only the exact value 2 takes this branch. Both the output class and
							// the async-thread class come from the same EndPrint or Transmit
							// group, so they always match each other.
							m_strXmlOutputClass          = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintOutput");

							m_strXmlOutputClassAssem     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintOutputAssem");

							m_strXmlAsyncThreadClass     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintAsyncThread");

							m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "EndPrintAsyncThreadAssem");

					}else{
							m_strXmlOutputClass          = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitOutput");

							m_strXmlOutputClassAssem     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitOutputAssem");

							m_strXmlAsyncThreadClass     = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitAsyncThread");

							m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue(
											"PrinterIO", "TransmitAsyncThreadAssem");
					}

					//-----------------------------------------
					//	based on exception handling,
					//		acquire class name.
					//-----------------------------------------
					m_strXmlExceptionClass = null;
					// A zero compatibility value selects the Upos key names and any other value
					// selects the Jpos key names. Inside each branch, an error option of zero
					// reads the plain key and any other value reads the Option key.
					if(m_iXmlJposCompatible == 0){
							if(m_iXmlOutputErrorOption == 0){
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposException");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionAssem");

							}else{
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionOption");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "UposExceptionOptionAssem");

							}

					}else{
							if(m_iXmlOutputErrorOption == 0){
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposException");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionAssem");

							}else{
									m_strXmlExceptionClass    = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionOption");

									m_strXmlExceptionClassAssem   = m_objXMLDeviceInfo.getValue(
													"PrinterCommon", "JposExceptionOptionAssem");
							}
					}

					//-----------------------------------------
					//	check class name
					//-----------------------------------------
					if(m_strXmlResAnalyzeClass.length() == 0){
							// The class names are checked only after all of them have been read.
							// An empty name in the XML therefore stops initialization before
							// anything is instantiated.
							throw new JposException(
											104,
											"The information is not described in XML.");
					}

					if(m_strXmlOutputClass.length() == 0){
							throw new JposException(
											104,
											"The information is not described in XML.");
					}

					if(m_strXmlAsyncThreadClass.length() == 0){
							throw new JposException(
											104,
											"The information is not described in XML.");
					}

					if(m_strXmlExceptionClass.length() == 0){
							throw new JposException(
											104,
											"The information is not described in XML.");
					}

					//-----------------------------------------
					//	instantiate exception class.
					//-----------------------------------------
					try{
							// Any failure is swallowed here: an unknown class, a failed
							// constructor, or a class that is not a BaseUPOSExceptionCreator. The
							// field is not cleared first, so on a repeated call a failure leaves
							// the creator from the earlier call in place.
							m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();
					}catch(Exception e){
							// fall back to the common creator below
					}

					// After this method returns normally, the creator is never null. The common
					// creator is used whenever the configured class could not be created.
					if(m_objUPOSExceptionCreator == null){
							m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
					}


			}catch(JposException e){
					throw e;

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(
									-1,
									"getIOClassName",
									e
					);
			}

	}

	/**
	 * Get the name of initialization class
	 */
	protected void getInitClassName()
			throws JposException
	{
			// Only the initialization class name is mandatory. A null value fails on length() and
			// is wrapped as code -1 tagged "getInitClassName".
			try{

			//-----------------------------------------
			// name
			//-----------------------------------------
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue(
							"PrinterInitialize", "PrinterInitialization");

			// As with the other assembly names, an empty value is accepted.
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue(
							"PrinterInitialize","PrinterInitializationAssem");

			//-----------------------------------------
			//	check class name
			//-----------------------------------------
			if(m_strXmlInitClass.length() == 0){
					throw new JposException(
									104,
									"The information is not described in XML.");
			}

		}catch(JposException e){
				throw e;

		}catch(Exception e){
				//---------------------------------
				//	when error occurred,
				//		throw JposException
				//---------------------------------
				throw new JposException(
								-1,
								"getInitClassName",
								e
				);
		}
	}

	/**
	 * Get the name of port control factory class
	 */
	protected void getPortControlFactoryClassName()
			throws JposException
	{
			// The factory class name is mandatory, because createCommInstance and
			// deleteCommInstance both load it by name.
			try{

			//-----------------------------------------
			// name
			//-----------------------------------------
			m_strXmlPortControlFactoryClass = m_objXMLDeviceInfo.getValue(
							"PortControl",
							"PortControlFactory");

			// This key ends in "AssemblyName", not the "Assem" suffix used by the other sections.
			m_strXmlPortControlFactoryClassAssem = m_objXMLDeviceInfo.getValue(
					"PortControl","PortControlFactoryAssemblyName");

			//-----------------------------------------
			//	check class name
			//-----------------------------------------
			if(m_strXmlPortControlFactoryClass.length() == 0){
					throw new JposException(
									104,
									"The information is not described in XML.");
			}

		}catch(JposException e){
				throw e;

		}catch(Exception e){
				//---------------------------------
				//	when error occurred,
				//		throw JposException
				//---------------------------------
				throw new JposException(
								-1,
								"getPortControlFactoryClassName",
								e
				);
		}
	}

	/**
	 * Get the name of state class
	 */
	protected void getStateClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of command class
	 */
	protected void getCommandClassName()
			throws JposException
	{

			//=============================================
			// all data
			//=============================================
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "CommandSetter");

					m_strXmlNormalClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "NormalCommandCreator");

					m_strXmlTransClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "TransactionCommandCreator");

					m_strXmlRotateClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "RotateCommandCreator");

					m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue(
									"PrinterCommand", "PageModeCommandCreator");

					// A shared command set is used only when all four of these names are
					// non-empty. The page-mode name is read but does not take part in this test.
					if( (m_strXmlCmdSetClass.length() == 0)
					 || (m_strXmlNormalClass.length() == 0)
					 || (m_strXmlTransClass.length() == 0)
					 || (m_strXmlRotateClass.length() == 0) )
					{

							// A null setter name is the signal that switches to the per-station
							// lookup below. One empty shared name therefore discards the other
							// three.
							m_strXmlCmdSetClass = null;
							m_strXmlNormalClass = null;
							m_strXmlTransClass = null;
							m_strXmlRotateClass = null;

					}else{
							m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "CommandSetterAssem");

							m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "NormalCommandCreatorAssem");

							m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "TransactionCommandCreatorAssem");

							m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "RotateCommandCreatorAssem");

							m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue(
										  "PrinterCommand",  "PageModeCommandCreatorAssem");

					}

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException.
					//---------------------------------
					throw new JposException(
									-1,
									"getCommandClassName All",
									e
					);
			}

			//=============================================
			// individual data
			//=============================================
			if(m_strXmlCmdSetClass == null){
					//------------------------------
					//	Journal class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnCommandSetter");

							// Journal is read first, then receipt, then slip. An exception in one
							// station stops the method, and later stations are not read.
							m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnNormalCommandCreator");

							m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnTransactionCommandCreator");

							m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnRotateCommandCreator");

							m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[2].length() == 0)
							 || (m_astrXmlNormalClass[2].length() == 0)
							 || (m_astrXmlTransClass[2].length() == 0)
							 || (m_astrXmlRotateClass[2].length() == 0)
							 || (m_astrXmlPageModeClass[2].length() == 0))
							{
									// A station with any empty name has all five names blanked. A
									// station is thus either complete or counted as absent by the
									// checks below.
									m_astrXmlCmdSetClass[2] = "";
									m_astrXmlNormalClass[2] = "";
									m_astrXmlTransClass[2] = "";
									m_astrXmlRotateClass[2] = "";
									m_astrXmlPageModeClass[2] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Journal",
										  e
							);
					}

					//------------------------------
					//	Receipt class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecCommandSetter");

							m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecNormalCommandCreator");

							m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecTransactionCommandCreator");

							m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecRotateCommandCreator");

							m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[0].length() == 0)
							 || (m_astrXmlNormalClass[0].length() == 0)
							 || (m_astrXmlTransClass[0].length() == 0)
							 || (m_astrXmlRotateClass[0].length() == 0)
							 || (m_astrXmlPageModeClass[0].length() == 0))
							{
									// Same all-or-nothing rule as for the journal, applied to the
									// receipt slot.
									m_astrXmlCmdSetClass[0] = "";
									m_astrXmlNormalClass[0] = "";
									m_astrXmlTransClass[0] = "";
									m_astrXmlRotateClass[0] = "";
									m_astrXmlPageModeClass[0] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Receipt",
										  e
							);
					}

					//------------------------------
					//	Slip class name
					//------------------------------
					try{
							//-----------------------------------------
							// name
							//-----------------------------------------
							m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpCommandSetter");

							m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpNormalCommandCreator");

							m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpTransactionCommandCreator");

							m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpRotateCommandCreator");

							m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpPageModeCommandCreator");

							//-----------------------------------------
							//	check class name
							//-----------------------------------------
							if( (m_astrXmlCmdSetClass[1].length() == 0)
							 || (m_astrXmlNormalClass[1].length() == 0)
							 || (m_astrXmlTransClass[1].length() == 0)
							 || (m_astrXmlRotateClass[1].length() == 0)
							 || (m_astrXmlPageModeClass[1].length() == 0))
							{
									// Same all-or-nothing rule, applied to the slip slot.
									m_astrXmlCmdSetClass[1] = "";
									m_astrXmlNormalClass[1] = "";
									m_astrXmlTransClass[1] = "";
									m_astrXmlRotateClass[1] = "";
									m_astrXmlPageModeClass[1] = "";
							}

					}catch(Exception e){
							//---------------------------------
							//	when error occurred,
							//		throw JposException.
							//---------------------------------
							throw new JposException(
										  -1,
										  "getCommandClassName Slip",
										  e
							);
					}

					//------------------------------
					//	check class name
					//------------------------------
					if( (m_astrXmlCmdSetClass[2] == null)
					 && (m_astrXmlCmdSetClass[0] == null)
					 && (m_astrXmlCmdSetClass[1] == null) )
					{
							// This is reached only when the shared setter name was null. All three
							// stations missing is reported as code 104.
							throw new JposException(
										  104,
										  "The information is not described in XML.");
					}

					// At least one station must have a complete set of names. For example, journal
					// blank, receipt complete and slip blank passes.
					if( (m_astrXmlCmdSetClass[2].length() == 0)
					 && (m_astrXmlCmdSetClass[0].length() == 0)
					 && (m_astrXmlCmdSetClass[1].length() == 0) )
					{
							throw new JposException(
										  104,
										  "The information is not described in XML.");
					}

					//-----------------------------------------
					//	assembly name
					//-----------------------------------------
					try{

							// Assembly names are assigned one by one. If an XMLParserException
							// occurs partway through, the names already read are kept and the rest
							// stay as they were, null by default.
							m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnCommandSetterAssem");

							m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "JrnPageModeCommandCreatorAssem");

							m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecCommandSetterAssem");

							m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "RecPageModeCommandCreatorAssem");

							m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpCommandSetterAssem");

							m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpNormalCommandCreatorAssem");

							m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpTransactionCommandCreatorAssem");

							m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpRotateCommandCreatorAssem");

							m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue(
											"PrinterCommand", "SlpPageModeCommandCreatorAssem");

					}catch(XMLParserException e){
							//-----------------------------------------
							//	assembly names are optional;
							//		keep what has been read.
							//-----------------------------------------
					}

			}

	}

	/**
	 * Get the name of image class
	 */
	protected void getImageClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of BarCode class
	 */
	protected void getBarCodeClassName()
			throws JposException
	{
	}

	/**
	 * Get the name of statistics class
	 */
	protected void getStatisticsClassName()
			throws JposException
	{
			// Errors other than JposException are wrapped as code -1 tagged
			// "getStatisticsClassName".
			try{

					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue(
									"Common", "Statistics");

					// Only the statistics class name must be non-empty. Its assembly name may be
					// empty.
					m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue(
									"Common","StatisticsAssem");

					//-----------------------------------------
					//	check class name
					//-----------------------------------------
					if(m_strXmlStatisticsClass.length() == 0){
							throw new JposException(
											104,
											"The information is not described in XML.");
					}

			}catch(JposException e){
					throw e;

			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException
					//---------------------------------
					throw new JposException(
									-1,
									"getStatisticsClassName",
									e
					);
			}
	}

	/**
	 * Get the name of Firmware Update class
	 */
	protected void getFirmwareClassName()
			throws JposException
	{
			// Only the two reads are inside the try. The emptiness test below runs outside it.
			try{
					//-----------------------------------------
					// name
					//-----------------------------------------
					m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue(
									"Common", "Firmware");

					// An empty firmware class name is allowed here. It only turns off the
					// firmware-support flag below.
					m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue(
									"Common","FirmwareAssem");
			}catch(Exception e){
					//---------------------------------
					//	when error occurred,
					//		throw JposException
					//---------------------------------
					throw new JposException(
									-1,
									"getFirmwareClassName",
									e
					);
			}
			//--------------------------------------------------
			//		Firmware update is not supported
			//		when the firmware update class is not described
			//--------------------------------------------------
			if(m_strXmlFirmwareClass.length() == 0){
				// This only ever sets the flag to false. A non-empty name leaves the flag as it
				// already was and does not set it to true.
				m_bCapFirmwareSupport = false;
			}

	}


	/*========================================================*/
	/*		Instance class creation						*/
	/*========================================================*/

	/**
	 * Create an instance for communication
	 */
	protected void createCommInstance ()
			throws JposException
	{
			//---------------------------------------------
			//	Create a object of port parameters
			//---------------------------------------------
			try{
					//-----------------------------------------
					//	create a object of port parameters.
					//-----------------------------------------
					m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

					//-----------------------------------------
					//  Create Port Class instance via XML
					//-----------------------------------------
					Class classPortControl = Class.forName(m_strXmlPortControlFactoryClass);
		            // The factory class must expose a public createInstance(PortInitStruct)
		            // method. Because it is invoked with a null target, that method must be
		            // static.
		            Method method_createInstance = classPortControl.getMethod("createInstance",
		            		new Class[] { PortInitStruct.class }
		            );

		            // Any reflection failure, including a non-static method or a wrong return
		            // type, is reported as code 104. A null return is rejected separately below.
		            m_objPort =
		                (BasePortControl)method_createInstance.invoke(
		                    null,
		                    new Object[] {
		                        m_objPortInitStruct
		                    }
		                );

			}catch(Exception e){
					//-----------------------------------------
					//	create exception
					//-----------------------------------------
					throw new JposException(
									104,
									"The information is not described in XML.",
									e);
			}

			//---------------------------------------------
			//	check whether port object is created
			//---------------------------------------------
			if(m_objPort == null){
					//-----------------------------------------
					//	if port object isn't created
					//-----------------------------------------
					//	create exception on this function
					//-----------------------------------------
        			throw new JposException(
        					104,
			                "Could not create an instance.");
			}

	}

	/**
	 * Delete an instance for communication
	 */
	protected void deleteCommInstance()
	{
			//---------------------------------------------
			//	if a instance is created
			//---------------------------------------------
			if(m_objPort != null){
					//-----------------------------------------
					//	Invoke method of PortFactory Class via XML
					//-----------------------------------------
					Class classPortControl = null;
					// Release goes through the same factory class named in the XML. Failures are
					// ignored, so the fields below are always cleared even if the factory cannot
					// be reached.
					try {
						classPortControl = Class.forName(m_strXmlPortControlFactoryClass);
						Method method_deleteInstance = classPortControl.getMethod("deleteInstance",
			            		new Class[] { PortInitStruct.class }
			            );

						// The same PortInitStruct that was passed to createInstance is handed
						// back. That is why it must still be set at this point and is cleared only
						// afterwards.
						method_deleteInstance.invoke(
			                    null,
			                    new Object[] {
			                        m_objPortInitStruct
			                    }
			                );

					}catch(Exception e) {
						// No handling
					}
			}

			//---------------------------------------------
			//	Delete the port objects
			//---------------------------------------------
			m_objPort            = null;
			// This field is cleared only after deleteInstance, because deleteInstance needs it as
			// its argument.
			m_objPortInitStruct  = null;


	}

	/**
	 * Create an instance for the command class
	 */
    protected abstract void createCommandInstance() throws JposException;

	/**
	 * Delete an instance for the command class
	 */
	protected void deleteCommandInstance()
	{
			//---------------------------------------------
			//	Delete instance
			//---------------------------------------------
			m_objCapStruct = null;

			// Only the slots are cleared. The three-element array itself is kept, so indices 0 to
			// 2 stay valid when the instances are created again.
			int iLoopSize = m_aobjCommandSetter.length;
			for(int i=0; i < iLoopSize; i++){
					m_aobjCommandSetter[i] = null;
			}

	}

	/**
	 * Delete an instance for the property class
	 */
	protected void deletePropInstance()
	{
			//----------------------------------
			// BasePrinterSetting Class
			//----------------------------------
			m_objPrinterSetting = null;

			//----------------------------------
			// BasePrinterSetting Class
			//----------------------------------
			m_objDeviceSetting = null;

			//----------------------------------
			// BaseStationSetting Class
			//----------------------------------
			int iLoopSize = m_aobjStationSetting.length;
			// All five station slots are cleared, and the array is kept for reuse in the same way.
			for(int i=0; i < iLoopSize; i++){
					m_aobjStationSetting[i] = null;
			}

			//----------------------------------
			// BaseProperties Class
			//----------------------------------
			if(m_objProperties != null){
					// The properties object is reset before its reference is dropped.
					m_objProperties.reset();
			}
			// The reference is cleared even when it was already null, so calling this method twice
			// is harmless.
			m_objProperties = null;

	}

}
