package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService
		implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{
	protected XMLParser					m_objXMLParser						= null;
	protected BaseXMLDeviceInfo			m_objXMLDeviceInfo					= null;
	protected PortInitStruct			m_objPortInitStruct					= null;
	protected BasePortControl			m_objPort							= null;
	/**
	 * The per-station arrays here and below all share one index: 0 receipt, 1 slip, 2 journal.
	 */
	protected BaseCommandSetter[]		m_aobjCommandSetter					= {null,null,null};
	protected DeviceCapabilityStruct	m_objCapStruct						= null;
	protected	BaseUPOSExceptionCreator	m_objUPOSExceptionCreator	= null;

	protected	boolean	m_bCapFirmwareSupport		= false;
	protected	int		m_iXmlJposCompatible		= 0;
	protected	String	m_strXmlConfigFile			= "";
	protected	int		m_iXmlOutputErrorOption		= 0;
	/**
	 * The value 2 selects the EndPrint output and thread classes in getIOClassName.
	 */
	protected	int		m_iXmlOutputCompleteType	= 2;

	protected	String	m_strXmlResAnalyzeClass			= null;
	protected	String	m_strXmlOutputClass				= null;
	protected	String	m_strXmlAsyncThreadClass		= null;
	protected	String	m_strXmlExceptionClass			= null;
	protected	String	m_strXmlInitClass				= null;
	protected	String	m_strXmlCmdSetClass				= null;
	protected	String	m_strXmlNormalClass				= null;
	protected	String	m_strXmlTransClass				= null;
	protected	String	m_strXmlRotateClass				= null;
	protected	String	m_strXmlPageModeClass			= null;
	protected	String[]	m_astrXmlCmdSetClass			= {null,null,null};
	protected	String[]	m_astrXmlNormalClass			= {null,null,null};
	protected	String[]	m_astrXmlTransClass				= {null,null,null};
	protected	String[]	m_astrXmlRotateClass			= {null,null,null};
	protected	String[]	m_astrXmlPageModeClass			= {null,null,null};
	protected	String	m_strXmlStatisticsClass			= null;
	protected	String	m_strXmlFirmwareClass			= null;

	protected	String	m_strXmlResAnalyzeClassAssem		= null;
	protected	String	m_strXmlOutputClassAssem			= null;
	protected	String	m_strXmlAsyncThreadClassAssem		= null;
	protected	String	m_strXmlExceptionClassAssem			= null;
	protected	String	m_strXmlInitClassAssem				= null;
	protected	String	m_strXmlCmdSetClassAssem			= null;
	protected	String	m_strXmlNormalClassAssem			= null;
	protected	String	m_strXmlTransClassAssem				= null;
	protected	String	m_strXmlRotateClassAssem			= null;
	protected	String	m_strXmlPageModeClassAssem			= null;
	protected	String[]	m_astrXmlCmdSetClassAssem			= {null,null,null};
	protected	String[]	m_astrXmlNormalClassAssem			= {null,null,null};
	protected	String[]	m_astrXmlTransClassAssem			= {null,null,null};
	protected	String[]	m_astrXmlRotateClassAssem			= {null,null,null};
	protected	String[]	m_astrXmlPageModeClassAssem			= {null,null,null};
	protected	String	m_strXmlStatisticsClassAssem		= null;
	protected	String	m_strXmlFirmwareClassAssem			= null;

	protected	String		m_strXMLExFontCodePage =null;
	protected	String		m_strXMLExFontBaseLine =null;
	protected	String		m_strXMLExFontCount=null;
	protected	String		m_strXMLExFontHeight=null;
	protected	String		m_strXMLExFontWidht=null;
	protected	String		m_strXMLExFontLineFeed=null;
	protected	String		m_strXMLExFontRegistered=null;
	protected	String		m_strXMLExFontStation=null;


	/**
	 * Each key is read on its own, so a missing or failing key leaves only that field unchanged
	 * (null at first) and never stops the later keys or throws.
	 */
	protected	void initializeSettingExtentionFont() throws JposException {
		try {
			m_strXMLExFontCodePage	=	m_objEntry.getStringValue("ExCodePage");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontBaseLine	=	m_objEntry.getStringValue("ExFontBaseLine");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontCount	=	m_objEntry.getStringValue("ExFontCount");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontHeight	=	m_objEntry.getStringValue("ExFontHeight");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontWidht	=	m_objEntry.getStringValue("ExFontWidth");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontLineFeed	=	m_objEntry.getStringValue("ExLineFeed");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontRegistered	=	m_objEntry.getStringValue("ExRegistered");
		} catch (Exception ex) {
		}

		try {
			m_strXMLExFontStation	=	m_objEntry.getStringValue("ExStation");
		} catch (Exception ex) {
		}
	}
	/**
	 * The parser and device info are built only while null, so values set beforehand are reused. A
	 * JposException from a getter passes through unchanged, and any other failure becomes 104.
	 */
	protected void initializeClassSetting() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			if (m_objXMLParser == null)
			{
				// The configuration file is handed to the static parser before an instance is
				// built and the device tree for this physical device is loaded.
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}
			if (m_objXMLDeviceInfo == null)
			{
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
			// Order matters only in that every getter reads m_objXMLDeviceInfo. getIOClassName
			// also depends on the compatibility, error-option and complete-type fields, which must
			// already be set.
			getIOClassName();
			getInitClassName();
			getStateClassName();
			getCommandClassName();
			getImageClassName();
			getBarCodeClassName();
			getStatisticsClassName();
			getFirmwareClassName();
			
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			// Non-JPOS failures are reported as 104 with extended code zero, and the cause is
			// kept.
			joExc = new JposException(104,
									  0,
									  "The information is not described in XML.",
									  ex);
		}
		
		if (joExc != null)
		{
			throw joExc;
		}		
	}

	protected void getIOClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", 
																"ResponseAnalyzer");
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", 
																"ResponseAnalyzerAssem");
			// Only the value 2 (the default) selects the EndPrint classes. Any other value selects
			// the Transmit classes.
			if(m_iXmlOutputCompleteType == 2 )
			{
				m_strXmlOutputClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintOutput");
				m_strXmlOutputClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintOutputAssem");
				m_strXmlAsyncThreadClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintAsyncThreadAssem");
			}
			else
			{
				m_strXmlOutputClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitOutput");
				m_strXmlOutputClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitOutputAssem");
				m_strXmlAsyncThreadClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitAsyncThreadAssem");
			}
			// If a lookup below throws, this leaves the field null rather than holding a name from
			// an earlier call.
			m_strXmlExceptionClass = null;
			// Zero selects the UPOS exception keys and anything else the JPOS keys. Within each,
			// error option zero picks the plain key and any other value the Option key.
			if(m_iXmlJposCompatible == 0)
			{
				if(m_iXmlOutputErrorOption == 0)
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposException");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionAssem");
				}
				else
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionOption");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionOptionAssem");
				}
			}
			else
			{
				if(m_iXmlOutputErrorOption == 0)
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposException");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionAssem");
				}
				else
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionOption");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionOptionAssem");
				}
			}
			// Only the class names are required. Their assembly names may be empty. A null name
			// raises a NullPointerException here, which the outer catch reports as -1 with this
			// method's name.
			if (m_strXmlResAnalyzeClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
			if (m_strXmlOutputClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
			if (m_strXmlAsyncThreadClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
			if (m_strXmlExceptionClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
			// Any failure to load, instantiate or cast the configured class is swallowed. The
			// fallback below applies only while the field is still null, so a creator from an
			// earlier call is kept.
			try
			{
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)(Class.forName(m_strXmlExceptionClass).newInstance());
			}
			catch(Exception ex)
			{
			}
			if(m_objUPOSExceptionCreator == null)
			{
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getIOClassName",
									  ex);
		}
		
		if (joExc != null)
		{
			throw joExc;
		}		
	}

	/**
	 * The initialization class name is required, and its assembly name is not.
	 */
	protected void getInitClassName() throws JposException
	{
		JposException joExc = null;

		try
		{
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", 
															"PrinterInitialization");
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", 
																 "PrinterInitializationAssem");
			if (m_strXmlInitClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getInitClassName",
									  ex);
		}

		if (joExc != null)
		{
			throw joExc;
		}		
	}
	
	/**
	 * This is an empty hook that subclasses can override. It is called from initializeClassSetting
	 * between the init and command lookups.
	 */
	protected void getStateClassName() throws JposException
	{
	}
	
	protected void getCommandClassName() throws JposException
	{
		try
		{
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"PageModeCommandCreator");
			// The shared layout is used only when all four of these names are non-empty. For
			// example, an empty rotate name alone sends every station to its own keys.
			if(
				(m_strXmlCmdSetClass.length()!=0) &&
				(m_strXmlNormalClass.length()!=0) &&
				(m_strXmlTransClass.length()!=0) &&
				(m_strXmlRotateClass.length()!=0)
			  )
			{
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	  "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "PageModeCommandCreatorAssem");
			}
			else
			{
				// Nulling the shared names is what switches to the per-station reading below. The
				// page-mode name is read but is neither required nor cleared here.
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			}
		}
		catch (Exception ex)
		{
			// Any failure in the shared lookup, including a JposException, is rewrapped as -1.
			throw new JposException(-1,
									  "getCommandClassName All", ex);
		}
		// Per-station classes: index 0 is receipt, 1 is slip, 2 is journal.
		if (m_strXmlCmdSetClass == null)
		{
			try
			{
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnPageModeCommandCreator");
				// Unlike the shared layout, a station needs all five names including page mode. If
				// any one is empty, all five are blanked so the station counts as unconfigured
				// rather than half-configured.
				if (
						(m_astrXmlCmdSetClass[2].length() == 0)  ||
						(m_astrXmlNormalClass[2].length() == 0) 	 ||
						(m_astrXmlTransClass[2].length() == 0) 	 ||
						(m_astrXmlRotateClass[2].length() == 0)   ||
						(m_astrXmlPageModeClass[2].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Journal", ex);
			}
			try
			{
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecPageModeCommandCreator");
				if (
						(m_astrXmlCmdSetClass[0].length() == 0)  ||
						(m_astrXmlNormalClass[0].length() == 0) 	 ||
						(m_astrXmlTransClass[0].length() == 0) 	 ||
						(m_astrXmlRotateClass[0].length() == 0)   ||
						(m_astrXmlPageModeClass[0].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Receipt", ex);
			}
			try
			{
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpPageModeCommandCreator");
				if (
						(m_astrXmlCmdSetClass[1].length() == 0)  ||
						(m_astrXmlNormalClass[1].length() == 0) 	 ||
						(m_astrXmlTransClass[1].length() == 0) 	 ||
						(m_astrXmlRotateClass[1].length() == 0)   ||
						(m_astrXmlPageModeClass[1].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Slip", ex);
			}

			if(
				(m_astrXmlCmdSetClass[2] == null) &&
				(m_astrXmlCmdSetClass[0] == null) &&
				(m_astrXmlCmdSetClass[1] == null)
			  )
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
			// At least one station must keep a command setter. For example, receipt set with slip
			// and journal blanked passes; all three blanked throws 104.
			if(
				(m_astrXmlCmdSetClass[2].length() == 0) &&
				(m_astrXmlCmdSetClass[0].length() == 0) &&
				(m_astrXmlCmdSetClass[1].length() == 0)
			  )
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}

			// Assembly names are optional. An XMLParserException is swallowed, so entries after
			// the failing key keep their earlier value, which starts as null.
			try
			{
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnPageModeCommandCreatorAssem");
										 
				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecPageModeCommandCreatorAssem");
										 
				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex)
			{
			}

		}
	}
	
	/**
	 * This is an empty hook that subclasses can override.
	 */
	protected void getImageClassName() throws JposException
	{
	}
	
	/**
	 * This is an empty hook that subclasses can override.
	 */
	protected void getBarCodeClassName() throws JposException
	{
	}

	/**
	 * The statistics class name is required, and its assembly name is not.
	 */
	protected void getStatisticsClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", 
																  "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", 
																  "StatisticsAssem");
			if (m_strXmlStatisticsClass.length() == 0)
			{
				throw new JposException(104, 
										"The information is not described in XML.");
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getStatisticsClassName",
									  ex);
		}

		if (joExc != null)
		{
			throw joExc;
		}		
	}

	protected void getFirmwareClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", 
																  "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", 
																  "FirmwareAssem");
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getFirmwareClassName",
									  ex);
		}
		if (joExc != null)
		{
			throw joExc;
		}		
		
		// The firmware class is optional. An empty name turns firmware support off, and a
		// non-empty one leaves the flag as it was, since nothing here sets it true.
		if (m_strXmlFirmwareClass.length() == 0)
		{
			m_bCapFirmwareSupport = false;
		}
	}

	/**
	 * Port settings are read from m_objEntry. A failure while reading them or creating the port,
	 * or a null port, is reported as 104.
	 */
	protected void	createCommInstance() throws JposException
	{
		try
		{
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch(Exception ex)
		{
			throw new JposException(104, 
									  "The information is not described in XML.",
									  ex);
		}
		
		if(m_objPort == null)
		{
			throw new JposException(104, 
									  "Could not create an instance.");
		}
	}

	protected void	deleteCommInstance()
	{
		if (m_objPort != null)
		{
			// Release is keyed by the init struct, not the port object, so the struct must still
			// be set here. Both fields are cleared afterwards, so a second call does nothing.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	/**
	 * Its counterpart deleteCommandInstance clears m_objCapStruct and every m_aobjCommandSetter
	 * slot.
	 */
	protected abstract void	createCommandInstance() throws JposException;

	/**
	 * This only drops references. The array keeps its three slots so they can be filled again.
	 */
	protected void	deleteCommandInstance()
	{
		m_objCapStruct = null;

		int iLoopSize = m_aobjCommandSetter.length;
		for(int i = 0; i < iLoopSize; i++)
		{
			m_aobjCommandSetter[i] = null;
		}
	}


}
