package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for the printer services: reads implementation class names from the XML device
 * information, creates and releases the communication port, and releases command, property and
 * other instances on teardown.
 */
public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService,
		PrinterResponseListener,
		PrinterInitializeListener,
		StateListener,
		POSPrinterService114,
		BaseNotifyFirmProcess, BaseFirmEventListener {

	protected XMLParser m_objXMLParser = null;             /* XML Parserインスタンス */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null; /* XML Deviceインスタンス */

	protected PortInitStruct m_objPortInitStruct = null; /* 通信インターフェースの初期化用 */
	protected BasePortControl m_objPort = null;          /* 通信インターフェース */
	protected BasePrinterSetting m_objDeviceSetting = null; /* デバイス固有パラメータ */
	protected BasePrinterSetting m_objPrinterSetting = null; /* Printer共通定数 */
	protected BaseStationSetting[] m_aobjStationSetting = new BaseStationSetting[]{ /* ステーション別パラメータ */
			null , null , null , null , null };
	protected BaseCommandSetter[] m_aobjCommandSetter =                
		new BaseCommandSetter[] { null , null , null };
	protected DeviceCapabilityStruct m_objCapStruct = null; /* 機能情報 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null; /* 例外クラス作成 */

	protected boolean m_bCapFirmwareSupport = false;  /* Capabilities firmware support */
	
	protected boolean m_bXmlSupportStats = false;     /* Capabilities statistics support */

	protected int m_iXmlJposCompatible = 0;       /* XMLのJavaPOS Compatible */
	protected int m_iXmlOutputErrorOption = 0;    /* XMLのOutputErrorOption */
	/**
	 * The default 2 makes getIOClassName read the EndPrint output and async thread keys; any other
	 * value selects the Transmit keys.
	 */
	protected int m_iXmlOutputCompleteType = 2;   /* XMLのOutputCompleteType (2: EndPrint) */

	protected String m_strXmlResAnalyzeClass = null; /* XMLのResponseAnalyzer */
	protected String m_strXmlOutputClass = null;     /* XMLのOutput */
	protected String m_strXmlAsyncThreadClass = null; /* XMLのAsyncThread */
	protected String m_strXmlExceptionClass = null;  /* XMLのException */

	protected String m_strXmlInitClass = null;      /* XMLのInitializeClass */

	protected String m_strXmlCmdSetClass = null;    /* XMLのCommandSetClass */
	protected String m_strXmlNormalClass = null;    /* XMLのNormalClass */
	protected String m_strXmlTransClass = null;     /* XMLのTransClass */
	protected String m_strXmlRotateClass = null;    /* XMLのRotateClass */
	protected String m_strXmlPageModeClass = null;  /* XMLのPageModeClass */
	/**
	 * Per-station class names, filled only when no shared command set is configured: index 0 is
	 * receipt, 1 is slip, 2 is journal. An empty string marks a station whose command classes are
	 * incomplete.
	 */
	protected String[] m_astrXmlCmdSetClass = new String[]{ null , null , null };    /* XMLのCommandSetClass */
	protected String[] m_astrXmlNormalClass = new String[]{ null , null , null };    /* XMLのNormalClass */
	protected String[] m_astrXmlTransClass = new String[]{ null , null , null };     /* XMLのTransClass */
	protected String[] m_astrXmlRotateClass = new String[]{ null , null , null };    /* XMLのRotateClass */
	protected String[] m_astrXmlPageModeClass = new String[]{ null , null , null };  /* XMLのPageModeClass */
	protected String m_strXmlStatisticsClass = null; /* XMLのStatisticsClass */
	protected String m_strXmlFirmwareClass = null;  /* XMLのFirmwareClass */
	
	protected String m_strXmlResAnalyzeClassAssem = null; /* XMLのResponseAnalyzerAssem */
	protected String m_strXmlOutputClassAssem = null;     /* XMLのOutputAssem */
	protected String m_strXmlAsyncThreadClassAssem = null; /* XMLのAsyncThreadAssem */
	protected String m_strXmlExceptionClassAssem = null;  /* XMLのExceptionAssem */

	protected String m_strXmlInitClassAssem = null;      /* XMLのInitializeClassAssem */

	protected String m_strXmlCmdSetClassAssem = null;    /* XMLのCommandSetClassAssem */
	protected String m_strXmlNormalClassAssem = null;    /* XMLのNormalClassAssem */
	protected String m_strXmlTransClassAssem = null;     /* XMLのTransClassAssem */
	protected String m_strXmlRotateClassAssem = null;    /* XMLのRotateClassAssem */
	protected String m_strXmlPageModeClassAssem = null;  /* XMLのPageModeClassAssem */
	protected String[] m_astrXmlCmdSetClassAssem = new String[]{ null , null , null };    /* XMLのCommandSetClassAssem */
	protected String[] m_astrXmlNormalClassAssem = new String[]{ null , null , null };    /* XMLのNormalClassAssem */
	protected String[] m_astrXmlTransClassAssem = new String[]{ null , null , null };     /* XMLのTransClassAssem */
	protected String[] m_astrXmlRotateClassAssem = new String[]{ null , null , null };    /* XMLのRotateClassAssem */
	protected String[] m_astrXmlPageModeClassAssem = new String[]{ null , null , null };  /* XMLのPageModeClassAssem */
	protected String m_strXmlStatisticsClassAssem = null; /* XMLのStatisticsClassAssem */
	protected String m_strXmlFirmwareClassAssem = null;  /* XMLのFirmwareClassAssem */
	
	/**
	 * XMLからI/Oクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getIOClassName()  throws JposException{
		// m_iXmlOutputCompleteType, m_iXmlJposCompatible and m_iXmlOutputErrorOption must be set
		// before this runs, because they choose which keys are read. A null m_objXMLDeviceInfo
		// ends up as a JposException with code -1.
		try {
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");	
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			
			if(m_iXmlOutputCompleteType == 2) {
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");
				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");
			}
			else {
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");
				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
			}
				
			// Cleared first so that a failed lookup leaves no previous exception class name
			// behind.
			m_strXmlExceptionClass = null;
			// A compatible value of 0 selects the Upos exception keys and any other value the Jpos
			// keys. A non-zero error option switches to the matching Option variant.
			if (m_iXmlJposCompatible == 0){
				if(m_iXmlOutputErrorOption == 0) {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
				} else  {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");						
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");						
				}
			} else {
				if(m_iXmlOutputErrorOption == 0) {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");
				} else  {
					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
				}
			}

			// Only the class names are required; the Assem values are not checked and may be
			// empty.
			if (m_strXmlResAnalyzeClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");
			if (m_strXmlOutputClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");
			if (m_strXmlAsyncThreadClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");
			if (m_strXmlExceptionClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");

			// Any failure to load, create or cast the exception creator is ignored. The default
			// creator below covers the case where the field is still null.
			try {
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();				
			}
			catch (Exception ex){
			}
			if (m_objUPOSExceptionCreator == null)
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
		}
		catch (jpos.JposException ex){
			// This catch comes before the general one so that code 104 reaches the caller
			// unchanged instead of being wrapped as -1.
			throw ex;
		}
		catch (Exception ex){
			// Any other failure, such as a parser error or a null value, is reported as code -1
			// with the method name.
			throw new jpos.JposException(-1, "getIOClassName", ex);			
		}
	}

	/**
	 * XMLから機器接続時初期化クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getInitClassName()  throws JposException{
		try {
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			// An empty initialization class is an error; its Assem value is not checked.
			if (m_strXmlInitClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");
		}
		catch (jpos.JposException ex){
			throw ex;
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getInitClassName", ex);			
		}
	}

	/**
	 * XMLから状態管理クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getStateClassName() throws jpos.JposException{
	}

	/**
	 * XMLからコマンドクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getCommandClassName() throws jpos.JposException{
		try {
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");
			
			// A shared command set needs all four of CommandSetter, Normal, Transaction and
			// Rotate. If any is empty, all four are nulled, which switches to per-station lookup
			// below. PageMode takes no part in this test, and its Assem value is read only on the
			// shared path.
			if ((m_strXmlCmdSetClass.length() == 0) || (m_strXmlNormalClass.length() == 0) ||
				(m_strXmlTransClass.length() == 0) || (m_strXmlRotateClass.length() == 0)) {
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			} else {
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getCommandClassName All", ex);			
		}
		
		// Per-station path. Unlike the shared set, each station needs all five classes, PageMode
		// included. If any one is empty, the whole station is blanked with "".
		if (m_strXmlCmdSetClass == null) {
			// Journal
			try {
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[2].length() == 0) || (m_astrXmlNormalClass[2].length() == 0) ||
					(m_astrXmlTransClass[2].length() == 0) || (m_astrXmlRotateClass[2].length() == 0) || 
					(m_astrXmlPageModeClass[2].length() == 0)) {
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Journal", ex);			
			}
			// Receipt
			try {
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[0].length() == 0) || (m_astrXmlNormalClass[0].length() == 0) ||
					(m_astrXmlTransClass[0].length() == 0) || (m_astrXmlRotateClass[0].length() == 0) ||
					(m_astrXmlPageModeClass[0].length() == 0)) {					
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Receipt", ex);			
			}
			// Slip
			try {
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");
				
				if ((m_astrXmlCmdSetClass[1].length() == 0) || (m_astrXmlNormalClass[1].length() == 0) ||
					(m_astrXmlTransClass[1].length() == 0) || (m_astrXmlRotateClass[1].length() == 0) ||
					(m_astrXmlPageModeClass[1].length() == 0)) {
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex){
				throw new jpos.JposException(-1, "getCommandClassName Slip", ex);			
			}
			// At least one station must provide a command setter. Otherwise the XML is reported as
			// incomplete with code 104.
			if ((m_astrXmlCmdSetClass[2] == null) && (m_astrXmlCmdSetClass[0] == null)
					&& (m_astrXmlCmdSetClass[1] == null))
				throw new jpos.JposException(104, "The information is not described in XML.");
			// Blanked stations hold "" rather than null, so this check catches the case where
			// every station was blanked.
			if ((m_astrXmlCmdSetClass[2].length() == 0) && (m_astrXmlCmdSetClass[0].length() == 0)
					&& (m_astrXmlCmdSetClass[1].length() == 0))
				throw new jpos.JposException(104, "The information is not described in XML.");

			// Assem values are read for all stations, in journal, receipt, slip order. A parser
			// exception is swallowed, which stops reading at that key and leaves the remaining
			// entries at their earlier values.
			try {
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");
				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");
				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex){}
		}
	}

	/**
	 * XMLからイメージクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getImageClassName()  throws jpos.JposException{
	}
	
	/**
	 * XMLからBarCodeクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getBarCodeClassName() throws jpos.JposException{
	}

	/**
	 * XMLから統計クラスの取得
	 * @throws jpos.JposException
	 */
	protected void getStatisticsClassName() throws jpos.JposException{
		try {
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");
			// The statistics class is mandatory: an empty value fails with code 104.
			if (m_strXmlStatisticsClass.length() == 0)
				throw new jpos.JposException(104, "The information is not described in XML.");
		}
		catch (jpos.JposException ex){
			throw ex;
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getStatisticsClassName", ex);			
		}
	}

	/**
	 * XMLからファームウェアクラスの取得
	 * @throws jpos.JposException
	 */
	protected void getFirmwareClassName()   throws jpos.JposException{
		// The firmware class is optional. An empty value only clears the firmware capability and
		// is not an error. This method never sets the capability to true.
		try {
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");
		}
		catch (Exception ex){
			throw new jpos.JposException(-1, "getFirmwareClassName", ex);			
		}
		if (m_strXmlFirmwareClass.length() == 0)
			m_bCapFirmwareSupport = false;	// No Support
	}

	protected void createCommInstance() throws jpos.JposException{
		try {
			// The port parameters come from m_objEntry. Any failure while building or creating the
			// port is reported as code 104.
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception ex){
			throw new jpos.JposException(104, "The information is not described in XML.", ex);		
		}
		// The factory may return null instead of throwing, which is also reported as code 104.
		if (m_objPort == null)
			throw new jpos.JposException(104, "Could not create an instance.");	
	}

	/**
	 * The factory releases the port by its init struct, so the struct must still be set at this
	 * point. Both fields are cleared afterwards, so a second call does nothing.
	 */
	protected void deleteCommInstance(){
		if (m_objPort != null)
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	protected abstract void createCommandInstance() throws jpos.JposException;

	/**
	 * Drops the capability information and all three command setter slots.
	 */
	protected void deleteCommandInstance(){
		m_objCapStruct = null;
		int iLoopSize = m_aobjCommandSetter.length;
		for (int i = 0 ; i < iLoopSize ; i++)
			m_aobjCommandSetter[i] = null;
	}

	/**
	 * The properties object is reset before the reference is dropped. A null m_objProperties is
	 * skipped.
	 */
	protected void deletePropInstance(){
		m_objPrinterSetting = null;
		m_objDeviceSetting = null;
		int iLoopSize = m_aobjStationSetting.length;
		for (int i = 0 ; i < iLoopSize ; i++)
			m_aobjStationSetting[i] = null;
		if (m_objProperties != null)
			m_objProperties.reset();
		m_objProperties = null;
	}

	protected void deleteOtherInstance(){
		clearInternalCharList();
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		m_objUPOSExceptionCreator = null;
	}

	/**
	 * m_objProperties must be non-null, so this has to run after the properties are created and
	 * before deletePropInstance. The internal character list is set up before any station
	 * properties are initialized.
	 */
	protected void initializeProperties(){
		setInternalCharList();
		initializeCommonProperties();
		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();
		
		// The capability flags are applied last, from values taken from the XML. Both statistics
		// capabilities follow one flag, and both firmware capabilities follow the other.
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);	
	}
}
