package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.EventData;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.BinaryFileWriteImplementor;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.BinaryFileWriteRunner;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.EraseMediumImplementor;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.EraseMediumRunner;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.EraseMediumSync;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.FreeSpaceMonitorThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrintContentFileRunner;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrintContentRunner;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrintLogImplementor;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrintLogSync;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLockFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.QueryContentImplementor;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.QueryContentRunner;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.QueryContentSync;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.MarkerIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.QueryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.BaseStatistics;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.ElectronicJournalService114;
import jpos.services.EventCallbacks;

public abstract class CommonEJService extends CommonService implements AccessToEJService,
      ElectronicJournalService114,
      StateListener,
      PrinterResponseListener,
      PrinterInitializeListener {

	/**
	 * The member of EJState Structure.
	 */
	protected EJState m_EJStateStruct = null;

	/**
	 * The reference of MarkerIO instance.
	 */
	protected MarkerIO m_objMarkerIO = null;

	/**
	 * The reference of BinaryIO instance
	 */
	protected BinaryIO m_objBinaryIO = null;

	/**
	 * The reference of QueryIO instance.
	 */
	protected QueryIO m_objQueryIO = null;

	/**
	 * The reference of TransactionQueue instance.
	 */
	protected TransactionDataQueue m_TransactionQueue = null;

	/**
	 * The reference of OutputToPrinter instance.
	 */
	protected LogDataPrinter m_objOutputToPrinter = null;

	/**
	 * The reference of CommandQueue instance.
	 */
	protected CommandQueue m_CommandQueue = null;

	/**
	 * The reference of FreeSpaceMonitorThread instance.
	 */
	protected FreeSpaceMonitorThread m_FreeSpaceMonitorThread = null;

	/**
	 * The reference of AsyncThread instance.
	 */
	protected AsyncThread m_AsyncThread = null;

	/**
	 * The reference of PrinterLock instance.
	 */
	protected PrinterLock m_PrinterLock = null;

	/**
	 * The reference of XMLParser instance.
	 */
	protected XMLParser m_objXMLParser = null;

	/**
	 * The device information read from the XML configuration file.
	 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/**
	 * The reference of CommandCreator instance.
	 */
	protected BaseCommandCreator m_objCommandCreator = null;

	/**
	 * The reference of PortInitStruct instance.
	 */
	protected PortInitStruct m_objPortInitStruct = null;

	protected BasePortControl m_objPort = null;

	/**
	 * The reference of UPOSExceptionCreator instance.
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/**
	 * The reference of ResponseAnalyzer instance.
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

	/**
	 * The reference of confirm status instance.
	 */
	protected BasePrinterState m_objConfirmState = null;

	/**
	 * The reference of printerInitialization instance.
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/**
	 * The instance of lock object.
	 */
	protected Object m_objbDummyDataLockObject = new Object();

	/**
	 * The size of dummy data.
	 */
	protected int m_iDummyDataSize = -1;

	/**
	 * The value of near end size.
	 */
	protected long m_lXmlNearFullSize = 0;

	/**
	 * The value of max file size.
	 */
	protected long m_lMaxFileSize = 0;

	protected String m_strXmlDirectory = "";

	protected long m_lXmlMaxQuerySize = 0;

	protected long m_lXmlMaxMarkerSize = 0;

	/**
	 * The value of completion method which read in XML file.
	 */
	protected int m_iXmlOutputCompleteType = 0;

	/**
	 * The value of size of buffer.
	 */
	protected int m_iXmlOutputBufferSize = 0;

	/**
	 * The value of size of processing
	 */
	protected int m_iXmlAsyncProcessingSize = 0;

	/**
	 * The type of the port
	 */
	protected int m_iXmlPortType = 0;

	/**
	 * The timeout value of the initialization response.
	 */
	protected int m_iXmlInitializeResponseTimeout = 0;

	protected int m_iXmlInitThreadTime = 0;

	/**
	 * The timeout value of the data transmission.
	 */
	protected long m_lXmlTransmitTimeout = 0;

	/**
	 * The return processing of error response.
	 */
	protected int m_iXmlOutputErrorOption = 0;

	/**
	 * The device name
	 */
	protected String m_strXmlDeviceName = "";


	/**
	 * The details of analyzer component
	 */
	protected String m_strXmlResAnalyzeClass = "";

	/**
	 * The assembly name of analyzer component
	 */
	protected String m_strXmlResAnalyzeClassAssem = "";

	/**
	 * The details of initialize component
	 */
	protected String m_strXmlInitClass = "";

	/**
	 * The assembly name of initialize component
	 */
	protected String m_strXmlInitClassAssem = "";

	protected String m_strXmlEJIOClass = "";

	protected String m_strXmlEJIOClassAssem = "";

	/**
	 * The details of output component
	 */
	protected String m_strXmlOutputClass = "";

	protected String m_strXmlOutputClassAssem = "";

	/**
	 * The details of exception creator component
	 */
	protected String m_strXmlExceptionClass = "";

	/**
	 * The assembly name of exception creator component
	 */
	protected String m_strXmlExceptionClassAssem = "";

	protected String m_strXmlStatisticsClass = "";

	protected String m_strXmlStatisticsClassAssem = "";

	protected String m_strXmlConfigFile = "";

	/**
	 * The details of command set component
	 */
	protected String m_strXmlCmdSetClass = "";

	/**
	 * The assembly name of command set component
	 */
	protected String m_strXmlCmdSetClassAssem = "";

	/**
	 * Port name.
	 */
	protected String m_strPortname = "";

	/**
	 * Count of port open failures.
	 */
	protected int m_iClaimErrorCount = 0;

	/**
	 * The flag showing whether the printer was initialized
	 */
	protected boolean m_bInitialized = false;

	protected boolean m_bDuringDeviceEnabled = false;

	/**
	 * The stations whose condition is confirmed before printing.
	 */
	protected int[] m_aiConfirmStateStations = null;

	protected boolean m_bSettingStatistics = false;

	protected int m_iClusterSize = 512;

	/**
	 * Power state at the last notification.
	 */
	private  int m_iPreviousPowerState = 0;
	protected ErrorEvent ServiceErrorEvent;

	protected volatile int m_iErrorResponse = -1;

	protected Object m_objWaitErrorResponse = new Object();

	protected boolean m_bInputError = false;

	protected DiskInformationNativeAccess m_objDiskInfo = null;
	protected boolean m_bMediumFull;

	protected TemporaryEventQueueForEJ m_objSuspendEventQueue = null;

	protected BaseStatistics m_objPtrStatistics = null;

	protected String m_strCompatibleDeviceName;

	protected boolean m_bOfflineCommandExecuteSetting = false;

	protected boolean m_bOfflineCommandExecute = false;

	protected boolean m_bClearError = false;

	public CommonEJService() {
		m_objProperties = new EJProperties();
	}

	//##############################################################
	// JMS UPOS Property access
	//##############################################################
	/**
	 * A common method of AsyncMode property. Reference specification.
	 * @return The value of property
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getAsyncMode() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getAsyncMode();
	}

	/**
	 * A common method of AsyncMode property. Reference specification.
	 * @param bAsyncMode The value to change
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public synchronized void setAsyncMode(
	      boolean bAsyncMode) throws JposException {
		checkOpen();
		((EJProperties)m_objProperties).setAsyncMode(bAsyncMode);
	}

	/**
	 * A common method of AutoDisable property.
	 * Reference ADK (UPOS) specification.
	 * @param bAutoDisable The value to change
	 * @throws JposException Illegality existed in the end of property reference 
	 *                       self or a method processing.
	 */
	@Override
	public synchronized void setAutoDisable(
	      boolean bAutoDisable) throws JposException {
		checkOpen();
		((EJProperties)m_objProperties).setAutoDisable(bAutoDisable);
	}

	/**
	 * A common method of AutoDisable property.
	 * Reference ADK (UPOS) specification.
	 * @return The value of AutoDisable property.
	 */
	@Override
	public boolean getAutoDisable() {
		return ((EJProperties)m_objProperties).getAutoDisable();
	}

	/**
	 * A common method of CapAddMarker property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapAddMarker() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapAddMarker();
	}

	/**
	 * A common method of CapCompareFirmwareVersion property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property reference 
	 *                       self or a method processing.
	 */
	@Override
	public boolean getCapCompareFirmwareVersion() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapCompareFirmwareVersion();
	}

	/**
	 * A common method of CapErasableMedium property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapErasableMedium() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapErasableMedium();
	}

	/**
	 * A common method of CapInitializeMedium property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapInitializeMedium() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapInitializeMedium();
	}

	/**
	 * A common method of CapMediumIsAvailable property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapMediumIsAvailable() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapMediumIsAvailable();
	}

	/**
	 * A common method of CapPrintContent property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapPrintContent() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapPrintContent();
	}

	/**
	 * A common method of CapPrintContentFile property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapPrintContentFile() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapPrintContentFile();
	}

	/**
	 * A common method of CapRetrieveCurrentMarker property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapRetrieveCurrentMarker() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveCurrentMarker();
	}

	/**
	 * A common method of CapRetrieveMarker property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapRetrieveMarker() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarker();
	}

	/**
	 * A common method of CapRetrieveMarkerByDateTime property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapRetrieveMarkerByDateTime() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarkerByDateTime();
	}

	/**
	 * A common method of CapRetrieveMarkersDateTime property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapRetrieveMarkersDateTime() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapRetrieveMarkerDateTime();
	}

	/**
	 * A common method of CapStation property. Reference ADK (UPOS) specification.
	 * @return It returns it by a specification.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public int getCapStation() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStation();
	}

	/**
	 * A common method of CapStatisticsReporting property. Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapStatisticsReporting() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStatisticsReporting();
	}

	/**
	 * A common method of CapStorageEnabled property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapStorageEnabled() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapStorageEnabled();
	}

	/**
	 * A common method of CapSuspendPrintContent property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapSuspendPrintContent() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapSuspendPrintContent();
	}

	/**
	 * A common method of CapSuspendQueryContent property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapSuspendQueryContent() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapSuspendQueryContent();
	}

	/**
	 * A common method of CapUpdateFirmware property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapUpdateFirmware() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapUpdateFirmware();
	}

	/**
	 * A common method of CapUpdateStatistics property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapUpdateStatistics() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapUpdateStatistics();
	}

	/**
	 * A common method of CapWaterMark property.
	 * Reference ADK (UPOS) specification.
	 * @return true:When it supports it.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getCapWaterMark() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getCapWaterMark();
	}

	/**
	 * Checks whether the printer has been initialized.
	 * @throws JposException The printer is not initialized and reports
	 *                       an abnormal status.
	 */
	protected void checkInitialized() throws JposException {
		if (!m_bInitialized) {
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			if ((iLastASB != 0) || (iLastInkASB != 0)) {
				// In the case of abnormal status.
				try {
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				} catch (PrinterStateException ex) {
					throw createUPOSException(ex);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE,
				      "It is not initialized.");
			}
		}
		return;
	}

	/**
	 * DeviceEnabled property acquisition processing
	 * @return (true/false)=(Enable/Disable)
	 *              Acquired DeviceEnabled
	 * @throws JposException
	 */
	@Override
	public boolean getDeviceEnabled() throws JposException {
		checkOpen();
		return super.getDeviceEnabled();
	}

	/**
	 * DeviceEnabled property setting processing <br>
	 *  When enabled, the EJ files are loaded, the printer is initialized,
	 *  the suspended events are sent and the asynchronous thread is resumed.<br>
	 *  When disabled, the free space monitor is stopped, storage is
	 *  disabled and the asynchronous thread is suspended.<br>
	 *
	 * @param value
	 *       The setting value of DeviceEnabled
	 * @throws JposException
	 */
	@Override
	public synchronized void setDeviceEnabled(boolean value)
	      throws JposException {
		checkOpenClaim();
		if (super.getDeviceEnabled() == value) {
			return;
		}
		m_objProperties.setDeviceEnabled(value);

		if(m_objDiskInfo==null) {
			m_objDiskInfo= new DiskInformationNativeAccess();
			m_objDiskInfo.Initialize(m_strXmlDirectory);
		}

		// Carry out the preparation / termination of the device
		if (value) {
			//preparation of a device
			m_iPreviousPowerState = 0;

			File dir= new File(m_strXmlDirectory);
			if(!dir.exists()) {
				dir.mkdir();
			}

			//Binary file list created
			try {
				m_objBinaryIO = new BinaryIO(this);
				m_objBinaryIO.loadFile();
			} catch (EJException ex) {
				if (ex.getErrorCode() == 3) {
				}
			}

			try {
				//The contents file list has been read
				m_objMarkerIO = new MarkerIO(this);
				m_objMarkerIO.loadMarkerContents();
			} catch (EJException ex) {
				if (ex.getErrorCode() == 3) {
				}
			}

			try {
				//Initialize the printer
				initializeOnEnable();
				fireFlagWhenIdleEvent(((EJProperties)m_objProperties).getFlagWhenIdle());

				//The first initial value has been acquired.
				m_objConfirmState.notifyStatusUpdate(this);
				m_objProperties.setDeviceEnabled(true);

				//sending the events once suspended will resume
				EventData objCurrentEventData = null;
				boolean bErrorResponse = false;
				int iCurrentErrorLocus = 0;
				int iCurrentEventCount = 0;
				int iEventType = 0;
				JposEvent objEventObject = null;
				while (!m_objSuspendEventQueue.isEmpty()) {
					objCurrentEventData = m_objSuspendEventQueue.peekEvent();
					iEventType = objCurrentEventData.getEventType();
					objEventObject = objCurrentEventData.getEventObject();

					//release a waitErrorEventResponse waiting for
					//the first error event
					if (!bErrorResponse
					      && (iEventType == 102 ||
					            iEventType == 2)) {
						iCurrentErrorLocus = ((ErrorEvent)objEventObject).getErrorLocus();
						switch (iCurrentErrorLocus) {
						case JposConst.JPOS_EL_OUTPUT:
							synchronized(m_objWaitErrorResponse) {
								m_iErrorResponse = JposConst.JPOS_ER_RETRY;
								m_objWaitErrorResponse.notify();
							}
							break;
						case JposConst.JPOS_EL_INPUT:
							synchronized(m_objWaitErrorResponse) {
								m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
								m_objWaitErrorResponse.notify();
							}
							break;
						case JposConst.JPOS_EL_INPUT_DATA:
							synchronized(m_objWaitErrorResponse) {
								m_iErrorResponse = JposConst.JPOS_ER_CONTINUEINPUT;
								m_objWaitErrorResponse.notify();
							}
							break;
						default:
							break;
						}
					}
					//make sure only the first error event
					//sets the response to the waitErrorEventResponse
					bErrorResponse = true;
					m_objSuspendEventQueue.checkAndRemoveFirstEvent(objCurrentEventData);
					//we fire the suspended event.
					queueEvent(iEventType, objEventObject);
					iCurrentEventCount++;
				}

				if (!m_AsyncThread.isSuspend()) {
					//start the thread only if it's not been suspended.
					m_AsyncThread.start();
				}

			} catch (Exception ex) {
				// An error occurred
				//try disabling the device
				setDeviceEnabled(false);
				analyzeAndThrowEJException(ex);
			}

			m_AsyncThread.outputResume();
		} else {
			//stop the Free Space Monitor Thread.
			stopFreeSpaceMonitor();
			//save to EJ, set false
			if (((EJProperties)m_objProperties).getStorageEnabled()) {
				//Sets the storage enabled flag
				((EJProperties)m_objProperties).setStorageEnabled(false);
				m_objOutputToPrinter.setEJRelatedInstances(this, null);
			}
			//Power off processing
			((EJProperties)m_objProperties).setPowerState(JposConst.JPOS_PS_UNKNOWN);
			//Cleanup the of the error situation
			releaseRecoverError();

			m_AsyncThread.outputSuspend();

			m_objProperties.setDeviceEnabled(false);
		}
	}

	/**
	 * It is the initialization processing which is executed
	 * at the time of set as DeviceEnabled.
	 * When the synchronous initialization fails, the asynchronous
	 * initialization is started.
	 * @throws JposException Occurs when failure of initialization.
	 */
	protected void initializeOnEnable() throws JposException {
		if (m_bInitialized) {
			checkPrinterPowerOff();
		} else {
			try {
				//Initialization execution
				m_objPrinterInit.startInitialization();
				completeInitialize();

			} catch (JposException ex) {
				checkPrinterPowerOff();
				m_objPrinterInit.startAsyncInitialization(this);
			}

			m_objPrinterInit.addPrinterInitializeListener(this);
		}
	}

	protected void checkPrinterPowerOff() throws JposException {

		try {
			int power_check = m_objPort.getPowerStatus();
			if (power_check == 4) {
				throw new PrinterStateException(2002,
				      "The power supply of the device is off.");
			}
		} catch (CommControlException cce) {
			try {
				if (!super.getDeviceEnabled() && cce.getMessage().equals(
				      "Enpc response was incorrect.")) {
					throw new PrinterStateException(2002,
					      "The power supply of the device is off.");
				}
			} catch (PrinterStateException ex) {
				throw createUPOSException(ex);
			}
		} catch (PrinterStateException ex) {
			throw createUPOSException(ex);
		}
	}

	/**
	 * Service releases the claim of the device.<br>
	 *  The device is disabled, the asynchronous thread is stopped,
	 *  the EJ files are closed, the listeners are removed, the printer
	 *  instances are deleted and the port is closed.<br>
	 * @throws JposException
	 */
	@Override
	public synchronized void release() throws JposException {
		checkOpen();
		if (!super.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0,
			      "The exclusive access right had not been acquired.");
		}

		((EJProperties)m_objProperties).setSuspended(false);

		if (getDeviceEnabled()) {
			setDeviceEnabled(false);
		}

		//setting the lock object to null
		((EJProperties)m_objProperties).setPrinterLockObject(null);

		//suspending AsyncThread should stop any executing commands
		if (m_AsyncThread != null) {
			try {
				m_AsyncThread.pauseCurrentJob();
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}
		}

		//closing all files
		try {
			if (m_objBinaryIO != null) {
				m_objBinaryIO.closeCurrentFile();
			}

			if (m_objQueryIO != null) {
				m_objQueryIO.closeCurrentFile();
			}

			if (m_objMarkerIO != null) {
				m_objMarkerIO.closeCurrentFile();
			}

		} catch (EJException ex) {
		}

		//termination of AsyncThread
		if (m_AsyncThread != null) {
			try {
				m_AsyncThread.clearAll();
				m_AsyncThread.stopThread();
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}
		}

		try {
			//if we have the lock we unlock it
			while ((m_PrinterLock != null) &&
			       (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF)) {
				m_PrinterLock.decrementLockCount(this);
			}
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}

		//Listener
		if (m_objResponseAnalyzer != null) {
			m_objResponseAnalyzer.removePrinterResponseListener(this);
		}

		//remove as state listener
		if (m_objConfirmState != null) {
			try {
				m_objConfirmState.removeStateListener(this);
			} catch (IllegalParameterException ex) {
			}
		}

		//the printer was initialized
		if (m_bInitialized) {
			//remove the listener for the printer initialization
			if (m_objPrinterInit != null) {
				m_objPrinterInit.removePrinterInitializeListener(this);
				m_objPrinterInit.stopInitialization();
			}

			m_bInitialized = false;
		}

		// Statistics
		saveStatisticsData(true);
		deleteStatisticsInstance();

		//setting the EJ shared info to null
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.setEJRelatedInstances(null, null);
			m_objOutputToPrinter.setConfirmState(null);
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		if (m_objPrinterInit != null) {
			PrinterInitializeFactory.deleteInstance(m_objPort);
		}

		if (m_objResponseAnalyzer != null) {
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
		}

		if (m_objConfirmState != null) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
		}

		closePort();
		clearAllEvents();

		//release the exclusive access
		releaseExclusiveAccess();
		m_objProperties.setClaimed(false);
	}

	protected void closePort() {
		try {
			m_objPort.closePort();
		} catch (CommControlException ex) {
		}
		try {
			m_objPort.deletePortReserveObject(this);
		} catch (CommControlException ex) {
		}
	}

	/**
	 * A common method of FlagWhenIdle.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getFlagWhenIdle() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getFlagWhenIdle();
	}

	/**
	 * A common method of FlagWhenIdle.
	 * @param value The value to change.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public synchronized void setFlagWhenIdle(boolean value)
	      throws JposException {
		checkOpen();
		if (getFlagWhenIdle() == value) {
			// Same value (nothing to do)
			return;
		}

		((EJProperties)m_objProperties).setFlagWhenIdle(value);

		fireFlagWhenIdleEvent(value);
	}

	/**
	 * Acquisition processing of MediumFreeSpace property.
	 * @return The free space of the medium, or 0 when the device is disabled.
	 * @throws JposException The device is not opened.
	 */
	@Override
	public long getMediumFreeSpace() throws JposException {
		checkOpen();
		if (getDeviceEnabled()) {
			return m_objDiskInfo.getMediumFreeSpace();
		}
		return 0;
	}

	/**
	 * Acquisition processing of MediumID property.
	 * @return The drive of the medium, or "" when the device is disabled.
	 * @throws JposException The device is not opened.
	 */
	@Override
	public String getMediumID() throws JposException {
		checkOpen();
		if (getDeviceEnabled()) {

			return m_objDiskInfo.getDriveLetter();
		}

		return "";
	}

	/**
	 * MediumIsAvailable property acquisition processing.
	 * @return Whether the EJ directory drive is ready, or false when the
	 *         device is disabled.
	 * @throws JposException The device is not opened.
	 */
	@Override
	public boolean getMediumIsAvailable() throws JposException {
		checkOpen();
		if (getDeviceEnabled()) {
			return DriveInfo.isReady(m_strXmlDirectory);
		}
		return false;
	}

	/**
	 * Acquisition processing of MediumSize property.
	 * @return The size of the medium, or 0 when the device is disabled.
	 * @throws JposException The device is not opened.
	 */
	@Override
	public long getMediumSize() throws JposException {
		checkOpen();
		if (getDeviceEnabled()) {
			return m_objDiskInfo.getMediumSize();
		}
		return 0;
	}

	/**
	 * An actual common method of OutputID property.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public int getOutputID() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getOutputID();
	}

	@Override
	public int getPowerNotify() throws JposException {
		return super.getPowerNotify();
	}

	@Override
	public synchronized void setPowerNotify(int iPowerNotify) throws
	      JposException {
		super.setPowerNotify(iPowerNotify);
		((EJProperties)m_objProperties).setPowerNotify(iPowerNotify);
	}

	/**
	 * An actual common method of PowerState property.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public int getPowerState() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getPowerState();
	}

	/**
	 * An actual common method of Station property.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public int getStation() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getStation();
	}

	/**
	 * An actual common method of Station property.
	 * @param value The value to change.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public synchronized void setStation(int value)
	      throws JposException {
		checkOpen();
		if (getCapStation() != value) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1003, "There is no function.");
		}
		((EJProperties)m_objProperties).setStation(value);
	}

	/**
	 * An actual common method of StorageEnabled property.
	 * @return The value of property
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getStorageEnabled() throws JposException {
		checkOpenClaimEnable();
		return ((EJProperties)m_objProperties).getStorageEnabled();
	}

	/**
	 * An actual common method of StorageEnabled property.
	 * @param value The value to change.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public synchronized void setStorageEnabled(boolean value)
	      throws JposException {
		checkOpenClaimEnable();

		if (!value) {
			m_objOutputToPrinter.setEJRelatedInstances(this, null);
		} else if (!((EJProperties)m_objProperties).getStorageEnabled()) {
			try {
				if (!m_objBinaryIO.getIsLoaded()) {
					m_objBinaryIO.loadFile();
				}
				if (!m_objMarkerIO.getIsLoaded()) {
					m_objMarkerIO.loadMarkerContents();
				}

			} catch (EJException ex) {
				m_objOutputToPrinter.setEJRelatedInstances(this, null);
				analyzeAndThrowEJException(ex);
				return;
			}

			m_objOutputToPrinter.setEJRelatedInstances(this,
			      m_TransactionQueue);
		}
		//configuring the storage for the transaction queue
		m_TransactionQueue.setStorageEnable(value);

		//Set the storage enabled flag in  EJ state
		((EJProperties)m_objProperties).setStorageEnabled(value);
	}

	/**
	 * An actual common method of Suspended property.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getSuspended() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getSuspended();
	}


	/**
	 * An actual common method of WaterMark property.
	 * @return The value of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public boolean getWaterMark() throws JposException {
		checkOpen();
		return ((EJProperties)m_objProperties).getWaterMark();
	}

	/**
	 * An actual common method of WaterMark property.
	 * @param watermark The value to change of property.
	 * @throws JposException Illegality existed in the end of property 
	 *                       reference self or a method processing.
	 */
	@Override
	public synchronized void setWaterMark(boolean watermark) throws JposException {
		checkOpen();
		if (!getCapWaterMark()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1003, "There is no function.");
		}
		((EJProperties)m_objProperties).setWaterMark(watermark);
	}

	/**
	 * AddMarker method (ADK (UPOS) specification).<br>
	 *  << processing flow >><br>
	 *  1. The claim and DeviceEnabled value are confirmed. <br>
	 *  2. The first argument is confirmed whether Null comes or not.  <br>
	 *  3. The current state, suspension, lock and asynchronous output are confirmed. <br>
	 *  4. The EJ files are loaded if needed. <br>
	 *  5. Add Marker. <br>
	 *  6. The flag of "m_EJStateStruct.setIsTransactionStart(true)" is set. <br>
	 * @param strText The marker
	 * @throws JposException It shows that it occurred when failure of AddMarker.
	 */
	@Override
	public synchronized void addMarker(String strText)
	      throws JposException {
		checkOpenClaimEnable();

		// NULL check of the arguments
		if (strText == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Parameter is illegal.");
		}

		//Check the state
		checkState();

		try {
			if (((EJProperties)m_objProperties).getSuspended()) {
				throw new JposException(JposConst.JPOS_E_BUSY,
				      12001,
				      "PosPrinter is Printing");
			}

			//If it is in the lock by Asynchronous Printing,
			//there will be an error
			if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
				throw new JposException(
				      JposConst.JPOS_E_BUSY,
				      12001,
				      "PosPrinter is Printing");
			}

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}

		//Asynchronous Printing output status
		if (m_objConfirmState.getAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY,
			      12002,
			      "PosPrinter is Printing");
		}

		try {
			if (!m_objBinaryIO.getIsLoaded()) {
				m_objBinaryIO.loadFile();
			}

			if (!m_objMarkerIO.getIsLoaded()) {
				m_objMarkerIO.loadMarkerContents();
			}

		} catch (EJException ex) {
			if (ex.getErrorCode() == 24) {
				analyzeAndThrowEJException(new EJException(
				      18,
				      "The medium is full"));
			} else {
				analyzeAndThrowEJException(ex);
			}
			return;
		}

		try {
			//Add Marker
			m_objMarkerIO.checkMarker(strText, false);
			long lasttrans = m_objBinaryIO.getAbsoluteLastTransaction();
			int logNum = m_objBinaryIO.getAbsoluteLastLog();
			m_objMarkerIO.addMarkerContent(strText, logNum, lasttrans);
			m_EJStateStruct.setIsTransactionStart(true);
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}
	}

	/**
	 * The method (ADK (UPOS) specification) which carries out cancellation of 
	 * PrintContent.<br>
	 *   << processing flow >><br>
	 *  1. The claim and DeviceEnabled value are confirmed. <br>
	 *  2. The suspend state is confirmed (an error when not suspended). <br>
	 *  3. The output is cleared, PrintingFromFileState is set at Idle, the state
	 *     is updated and the current job of the asynchronous thread continues. <br>
	 * @throws JposException Occurs when processing of this method fails.
	 */
	@Override
	public synchronized void cancelPrintContent()
	      throws JposException {
		checkOpenClaimEnable();

		if (!((EJProperties)m_objProperties).getSuspended()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1005,
			      "Print Content Process is not suspended");
		}

		//clear the output
		clearOutput();

		//Updating the EJ state
		((EJProperties)m_objProperties).getStateStruct()
		      .setPrintingFromFileState(EJState.EJ_IDLE);
		updateState();

		//Set to "no longer suspended"
		((EJProperties)m_objProperties).setSuspended(false);
		//continue the thread
		try {
			m_AsyncThread.continueCurrentJob();
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void cancelQueryContent()
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003, "There is no function.");
	}

	/**
	 * Clearing processing of output jobs and errors.<br>
	 *  The queued outputs are cleared, the lock counts are released,
	 *  the error is recovered, the output events are removed and the
	 *  asynchronous thread continues.<br>
	 * @throws JposException Occurs when failure of process.
	 */
	@Override
	public synchronized void clearOutput() throws JposException {
		checkOpenClaim();

		try {
			//set the error response for the waitErrorResponse
			synchronized(m_objWaitErrorResponse) {
				m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
			}

			if (m_AsyncThread.getCurrentRunner() instanceof
			   BinaryFileWriteRunner) {
				m_TransactionQueue.clear();
			}

			//We close the query
			if (m_objQueryIO != null) {
				try {
					m_objQueryIO.closeCurrentFile();
				}
				catch (Exception ex) {
				}
			}

			if (((EJProperties)m_objProperties).getSuspended()) {
				m_PrinterLock.unsuspendLock(this);
			}

			{
				int iNumOutputsCleared = 0;

				iNumOutputsCleared = m_AsyncThread.clearAllOutputs();
				for (int i = 0; i < iNumOutputsCleared; i++) {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				}
			    ((EJProperties)m_objProperties).setSuspended(false);
			    if(super.getDeviceEnabled()) {
			      recoverError();
			       }
			    super.clearOutputEvents();
			    m_objSuspendEventQueue.removeOutputEvents();
			}



			m_AsyncThread.continueCurrentJob();
			updateState();
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}
	}

	/**
	 * The basic method of ClearInput
	 * @throws JposException It shows that clearInput was not able to be done.
	 */
	@Override
	public synchronized void clearInput() throws JposException {
		checkOpenClaim();

		try {
			{
				int iNumOutputsCleared = 0;

				iNumOutputsCleared = m_AsyncThread.clearAllInputs();
				for (int i = 0; i < iNumOutputsCleared; i++) {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				}
			}

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}

		super.clearInputEvents();
		m_objSuspendEventQueue.removeInputEvents();
		m_bInputError = false;
		m_objProperties.setDataCount(0);
		m_EJStateStruct.setQueryingState(EJState.EJ_IDLE);
		updateState();
	}

	/**
	 * Not supported.
	 * @param firmwareFileName Firmware file name
	 * @param result Comparison result
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void compareFirmwareVersion(
	      String firmwareFileName, int[] result)
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003, "There is no function.");
	}

	/**
	 * The basic method of EraseMedium
	 * @throws JposException It shows that the data in external storage could not be deleted.
	 */
	@Override
	public synchronized void eraseMedium() throws JposException {
		checkOpenClaimEnable();
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();
		int outputID;

		if (!bAsync) {
			checkState();
			outputID = -1;
		} else {
			outputID = ((EJProperties)m_objProperties).getOutputID();
		    ((EJProperties)m_objProperties).setOutputID(++outputID);
		}

		EraseMediumRunner runner = null;

		if (bAsync) {
			EraseMediumImplementor eraseMediumThread =
			      new EraseMediumImplementor();
			eraseMediumThread.setInstance(m_objBinaryIO, m_objMarkerIO, this);
			runner = new EraseMediumRunner();
			runner.initializeInstance(eraseMediumThread);
			runner.setRunnerSpecifics(bAsync, outputID);

			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
					throw new JposException(
						  JposConst.JPOS_E_BUSY,
						  12001,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				 analyzeAndThrowEJException(ex);
			 }

		    m_CommandQueue.offer(runner);
		    updateState();
		}
		else {
			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
					throw new JposException(
						  JposConst.JPOS_E_BUSY,
						  12001,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				 analyzeAndThrowEJException(ex);
			 }

			try {
				EraseMediumSync eraseMediumThread =
				      new EraseMediumSync();
				eraseMediumThread.setInstance(m_objBinaryIO, m_objMarkerIO, this);
				eraseMediumThread.setAsync(bAsync, outputID);
				eraseMediumThread.run();
				countData(10003, 1);

				m_EJStateStruct.setIsTransactionStart(true);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			} finally {
				//release the lock
				try {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				} catch (EJException ex) {
					analyzeAndThrowEJException(ex);
				}
			}
		}
	}

	/**
	 * Not supported.
	 * @param mediumID The medium ID
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void initializeMedium(String mediumID)
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003, "There is no function.");
	}

	/**
	 * Opens the service.<br>
	 *  << processing flow >>   <br>
	 *  1. The service is opened and the UPOS entry is created. <br>
	 *  2. The EJ, printer and class settings are read. <br>
	 *  3. The EJ properties and capabilities are initialized. <br>
	 *  4. The version, port and device description are read. <br>
	 *  5. The port control instance is created. <br>
	 *  6. The event thread is started. <br>
	 * @param logicalName Logical device name
	 * @param cb The objects for the occurrence notice of event
	 * @throws JposException Occurs when the settings or instances are not available.
	 */
	@Override
	public synchronized void open(String logicalName, EventCallbacks cb)
	      throws JposException {
		serviceOpen(logicalName, cb, 3);

		//setting cap properties
		m_objProperties.reset();
		//keep the logical name
		m_strLogicalName = logicalName;

		m_bSettingStatistics = true;
		createUPOSEntry(logicalName);
		m_bSettingStatistics = false;

		try {
			//EJ initialization
			initializeEJConfig();
			//printer devices initialization
			initializePrinterConfig();
			// Get class,assembly name from the configuration
			initializeClassSetting();
			//EJ instance creation
			((EJProperties)m_objProperties).initInstance(this,
			      m_strXmlDirectory, m_strXmlDeviceName, m_strLogicalName);
			m_EJStateStruct = ((EJProperties)m_objProperties).getStateStruct();

			///Cap setting
			initializeCapProperties();
		} catch (JposException ex) {
			//releasing all objects, links, instances etc.
			close();
			throw ex;
		}

		// Internal, external and interactive check health
		setSupportCheckHealth(7);

		configCheckHealthDialog("ElectronicJournal Service","Click [Print] button",
		 true, "Print");

		try {
			//The description about device is read.
			String strSOVersion = m_objXMLDeviceInfo.getValue(
			      "ElectronicJournalVersion", "ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			//Setting of the communication port
			m_objPortInitStruct = CommHelper.getIoStruct(
			      m_objEntry);
			String strDeviceDesc = m_objEntry.getStringValue(
			      "DeviceDesc");
			String strUpdated = m_objXMLDeviceInfo.getValue(
			      "ElectronicJournalVersion", "UpdatedYear");
			//Make device description
			createDeviceDescription(strDeviceDesc, strUpdated);

		} catch (Exception ex) {
			close();
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "The information is not described in XML.", ex);
		}

		m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		if (m_objPort == null) {
			close();
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "Could not create an instance.");
		}


		switch (m_objPortInitStruct.getPortType()) {
		case 0:
			m_strPortname = "Serial";
			break;
		case 1:
			m_strPortname = "Parallel";
			break;
		case 2:
			m_strPortname = "USB";
			break;
		case 3:
			m_strPortname = "Ethernet";
			break;
		case 5:
			m_strPortname = "Wireless";
			break;
		default:
			break;
		}

		m_objSuspendEventQueue = new TemporaryEventQueueForEJ();

		// Now that EventThread has been create in serviceOpen; we can start it
		startEventThread();

		// Idle.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * The basic method of Close.<br>
	 *  << processing flow >>   <br>
	 *  1. The claim is released if claimed. <br>
	 *  2. The suspended events are removed. <br>
	 *  3. The instances are discarded. <br>
	 * @throws JposException Occurs when the device is not opened or the
	 *                       release fails.
	 */
	@Override
	public synchronized void close() throws JposException {
		checkOpen();
		if (super.getClaimed()) {
			release();
		}

		//remove the objects from the temporary event queue
		if (m_objSuspendEventQueue != null) {
			m_objSuspendEventQueue.removeAll();
		}
		m_objSuspendEventQueue = null;
		stopFreeSpaceMonitor();

		m_objCommandCreator=null;

		//setting the cap properties
		((EJProperties)m_objProperties).reset();

		if (m_objPort != null) {
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		m_objPort = null;
		m_objPortInitStruct = null;

		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;

		m_objUPOSExceptionCreator = null;
		m_AsyncThread = null;
		m_objConfirmState = null;
		m_objResponseAnalyzer = null;
		m_objPrinterInit = null;
		m_objOutputToPrinter = null;
		m_objMarkerIO = null;
		m_objQueryIO = null;
		m_objBinaryIO = null;

		//setting State to Closed
		m_objProperties.setState(JposConst.JPOS_S_CLOSED);
		serviceClose();
	}

	/**
	 * The basic method of Claim.
	 * @param iTimeout
	 * @throws JposException
	 */
	@Override
	public synchronized void claim(int iTimeout)
	      throws JposException {
		checkOpen();

		if (iTimeout != -1 && iTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Parameter is illegal.");
		}

		//If it is claimed, processing ends immediately.
		if (super.getClaimed()) {
			return;
		}

		//claiming exclusive access
		claimExclusivePretension(iTimeout);
		m_objProperties.setClaimed(true);

		try {
			openPort();

			//Instance creation (for Common)
			createInstances();

			//Printer initialization
			initializePrinterInstances();

			m_objOutputToPrinter.setEJRelatedInstances(this, null);
            //set the printer lock property to the object newly create above
            ((EJProperties)m_objProperties).setPrinterLockObject(m_PrinterLock);

        } catch (JposException ex) {
			release();
			releaseExclusiveAccess();
			m_objProperties.setClaimed(false);
			throw ex;
		} catch (Exception ex) {
			release();
			releaseExclusiveAccess();
			m_objProperties.setClaimed(false);
			analyzeAndThrowEJException(ex);
		}
		return;
	}

	/**
	 * The basic method of PrintContent
	 * @param fromMarker  The from tag
	 * @param toMarker   The to tag
	 * @throws JposException Occurs when failure of the print.
	 */
	@Override
	public synchronized void printContent(String fromMarker,
	      String toMarker)
	      throws JposException {
		checkOpenClaimEnable();
		checkInitialized();

		// NULL check of the arguments
		if (fromMarker == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Parameter is illegal.");
		}

		// NULL check of the arguments2
		if (toMarker == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "The 2nd parameter is illegal.");
		}

		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();
		MarkerContentStruct objMarker1Struct = null;
		MarkerContentStruct objMarker2Struct = null;
		boolean samePos = false;
		int outputID;
       long iStartPos = 0;
		if (!bAsync) {
			checkState();
		}

		try {
			//make sure the Binary File list is loaded
			if (!m_objBinaryIO.getIsLoaded()) {
				m_objBinaryIO.loadFile();
			}

			//Make sure the contents file list is loaded
			if (!m_objMarkerIO.getIsLoaded()) {
				m_objMarkerIO.loadMarkerContents();
			}

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
			return;
		}

		//make sure markers exist
		try {
			if (!fromMarker.equals("")) {
				objMarker1Struct = m_objMarkerIO.getMarkerContentStruct(fromMarker);
			}
			if (!toMarker.equals("")) {
				objMarker2Struct = m_objMarkerIO.getMarkerContentStruct(toMarker);
			}

			samePos = m_objMarkerIO.checkMarkerOrder(fromMarker, toMarker);

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}

		int iStartLog = 1;
        int iEndLog = 0;
		long iEndPos = 0;
		if (objMarker1Struct != null) {
			iStartLog = objMarker1Struct.getLogNumber();
			iStartPos = objMarker1Struct.getMarkerPosition();
		} else {
			try {
				m_objMarkerIO.fileExists(iStartLog);
			} catch (EJException ex) {
				if (!bAsync) {
					analyzeAndThrowEJException(ex);
				} else {
					analyzeAndThrowEJException(ex);
				}
			}
		}

		if (objMarker2Struct != null) {
			iEndLog = objMarker2Struct.getLogNumber();
			iEndPos = objMarker2Struct.getMarkerPosition();
		} else {
			try {
				iEndLog = m_objBinaryIO.getAbsoluteLastLog();
				iEndPos = m_objBinaryIO.getAbsoluteLastTransaction();
				m_objMarkerIO.fileExists(iEndLog);

			} catch (EJException ex) {
				if (!bAsync) {
					analyzeAndThrowEJException(ex);
				} else {
					analyzeAndThrowEJException(ex);
				}
			}
		}


		//Confirm the printer status before printing
		try {
			confirmCondition();
		} catch (IllegalParameterException ex) {
			throw new JposException(-1,
			      ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			if (!bAsync) {

				if (ex.getErrorCodeExtended() == 1024) {
					throw new JposException(JposConst.JPOS_E_FAILURE,
					      1024,
					      ex.getMessage(), ex);
				} else {
					throw createUPOSException(ex);
				}
			}
		}

		if (bAsync) {
			// Retrieve next value of Output ID
			outputID = ((EJProperties)m_objProperties)
			      .getOutputID();
			((EJProperties)m_objProperties).setOutputID(++outputID);

		} else {
			outputID = -1;
		}

		if (bAsync) {
			PrintLogImplementor printContentFileThread;

			printContentFileThread = (PrintLogImplementor)createInstance(
			      m_strXmlEJIOClass,
			      m_strXmlEJIOClassAssem);
			printContentFileThread.setInstance(m_objBinaryIO, this, m_objOutputToPrinter, false);

			PrintContentRunner runner = new PrintContentRunner();
			runner.initializeInstance(printContentFileThread, m_objBinaryIO);
			runner.setRunnerSpecifics(iStartLog, iEndLog, iStartPos, iEndPos, bAsync, outputID);
			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

			m_CommandQueue.offer(runner);
			updateState();
		} else {
			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
					throw new JposException(
						  JposConst.JPOS_E_BUSY,
						  12001,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

			try {
				PrintLogSync printContentFileThread = new PrintLogSync();

				printContentFileThread.setInstance(m_objBinaryIO, this, m_objOutputToPrinter, false);
				m_objBinaryIO.loadFiles(iStartLog, iEndLog, iStartPos, iEndPos);
				printContentFileThread.setAsync(bAsync, outputID);
				printContentFileThread.run();

			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			} finally {
				try {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				} catch (EJException ex) {
					analyzeAndThrowEJException(ex);
				}
			}
		}
	}

	/**
	 * The method of PrintContentFile.<br>
	 *  The file name is checked, the printer condition is confirmed,
	 *  the file is opened and printed either asynchronously through the
	 *  command queue or synchronously.<br>
	 * @param filename  The file name
	 * @throws JposException     Occurs when failure of the printing
	 */
	@Override
	public synchronized void printContentFile(String filename)
	      throws JposException {
		checkOpenClaimEnable();
		checkInitialized();

		// NULL check of the arguments
		if ((filename == null)||(filename.equals(""))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Parameter is illegal.");
		}

		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();

		if (!bAsync) {
			checkState();
		}

		String fullpath = fileNameCheck(filename, true);

		//Confirm the printer status before printing
		try {
			confirmCondition();
		} catch (IllegalParameterException ex) {
			throw new JposException(-1,
			      ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			if (!bAsync) {

				if (ex.getErrorCodeExtended() == 1024) {
					throw new JposException(JposConst.JPOS_E_FAILURE,
					      1024,
					      ex.getMessage(), ex);
				} else {
					throw createUPOSException(ex);
				}
			}
		}

		// open the file to print
		m_objQueryIO = new QueryIO(this);

		try {
			m_objQueryIO.loadFile(fullpath, true);
		} catch (EJException ex) {
			if (m_objQueryIO != null) {
				try {
					m_objQueryIO.closeCurrentFile();
				} catch (EJException ex2) {
				}
			}

			analyzeAndThrowEJException(ex);
		}
		int outputID;

		if (bAsync) {
			// Retrieve next value of Output ID
			outputID = ((EJProperties)m_objProperties)
			      .getOutputID();
			((EJProperties)m_objProperties).setOutputID(++outputID);

		} else {
			outputID = -1;
		}

		if (bAsync) {
			PrintLogImplementor PrintContentFileThread;

			PrintContentFileThread = (PrintLogImplementor)createInstance(
			      m_strXmlEJIOClass,
			      m_strXmlEJIOClassAssem);
			PrintContentFileThread.setInstance(m_objQueryIO, this, m_objOutputToPrinter, true);


			PrintContentFileRunner runner = new PrintContentFileRunner();
			runner.initializeInstance(PrintContentFileThread, m_objQueryIO);
			runner.setRunnerSpecifics(fullpath, bAsync, outputID);

			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

			m_CommandQueue.offer(runner);
			updateState();
		} else {
			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
					throw new JposException(
						  JposConst.JPOS_E_BUSY,
						  12001,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

			try {
				PrintLogSync printContentFileThread = new PrintLogSync();

				printContentFileThread.setInstance(m_objQueryIO, this, m_objOutputToPrinter, false);

				printContentFileThread.setAsync(bAsync, outputID);
				printContentFileThread.run();

			}
			catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			} finally {
				if (m_objQueryIO != null) {
					try {
						m_objQueryIO.closeCurrentFile();
					} catch (Exception ex2) {
					}
				}

				try {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {

						m_PrinterLock.decrementLockCount(this);
					}
				} catch (EJException ex) {
					analyzeAndThrowEJException(ex);
				}
			}
		}
	}

    /**
     * DirectIO. Command 0 recovers the printer error.
     * @param command
     * @param data
     * @param obj
     * @throws JposException
     */
    @Override
    public synchronized void directIO(final int command, final int[] data, final Object obj) throws JposException {
        checkOpenClaimEnable();

        switch(command) {
            case 0:
                recoverError();
            break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,"Function is not supported.");
            }
    }

	/**
	 * The basic method of QueryContent.
	 * @param filename  The file name
	 * @param fromMarker  The from tag
	 * @param toMarker  The to tag
	 * @throws JposException Occurs when failure of output.
	 */
	@Override
	public synchronized void queryContent(String filename,
	      String fromMarker,
	      String toMarker) throws JposException {
		checkOpenClaimEnable();

		// NULL check of the arguments
		if ((filename == null)||(filename.equals(""))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Parameter is illegal.");
		}

		// NULL check of the arguments2
		if (fromMarker == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "The 2nd parameter is illegal.");
		}

		// NULL check of the arguments3
		if (toMarker == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "The 3rd parameter is illegal.");
		}

		boolean samePos = false;

		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();
		MarkerContentStruct objMarker1Struct = null;
		MarkerContentStruct objMarker2Struct = null;

		if (!bAsync) {
			checkStateForInput();
		}

		try {
			//make sure the Binary File list is loaded
			if (!m_objBinaryIO.getIsLoaded()) {
				m_objBinaryIO.loadFile();
			}

			//Make sure the contents file list is loaded
			if (!m_objMarkerIO.getIsLoaded()) {
				m_objMarkerIO.loadMarkerContents();
			}

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
			return;
		}


		//verify if markers were found
		try {
			if (!fromMarker.equals("")) {
				objMarker1Struct = m_objMarkerIO.getMarkerContentStruct(fromMarker);
			}
			if (!toMarker.equals("")) {
				objMarker2Struct = m_objMarkerIO.getMarkerContentStruct(toMarker);
			}

			samePos = m_objMarkerIO.checkMarkerOrder(fromMarker, toMarker);

		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}
        String fullpath = fileNameCheck(filename, false);
        int iStartLog = 1;
        int iEndLog = 0;
        long iStartPos = 0;
        long iEndPos = 0;

		if (objMarker1Struct != null) {
			iStartLog = objMarker1Struct.getLogNumber();
			iStartPos = objMarker1Struct.getMarkerPosition();
		} else {
			try {
                m_objMarkerIO.fileExists(iStartLog);
			} catch (EJException ex) {
				if (!bAsync) {
					analyzeAndThrowEJException(ex);
				} else {
					analyzeAndThrowEJException(ex);
				}
			}
		}

		if (objMarker2Struct != null) {
			iEndLog = objMarker2Struct.getLogNumber();
			iEndPos = objMarker2Struct.getMarkerPosition();
		} else {
			try {
				iEndLog = m_objBinaryIO.getAbsoluteLastLog();
				iEndPos = m_objBinaryIO.getAbsoluteLastTransaction();

				// Check the existence of the file
				m_objMarkerIO.fileExists(iEndLog);

			} catch (EJException ex) {
				if (!bAsync) {
					analyzeAndThrowEJException(ex);
				} else {
					analyzeAndThrowEJException(ex);
				}
			}
		}

        int outputID = -1;

        // Create the query file handler
        m_objQueryIO = new QueryIO(this);

        if (bAsync) {
			QueryContentImplementor queryContentThread;

			queryContentThread = new QueryContentImplementor();
			queryContentThread.setInstance(m_objQueryIO, m_objBinaryIO, this);

			QueryContentRunner runner = new QueryContentRunner();
			runner.initializeInstance(queryContentThread, m_objQueryIO, m_objBinaryIO);
			runner.setRunnerSpecifics(fullpath, iStartLog, iEndLog, iStartPos, iEndPos, bAsync, outputID);

			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

            m_CommandQueue.offer(runner);
            updateState();
		} else {
			try {
				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}

				if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
					throw new JposException(
						  JposConst.JPOS_E_BUSY,
						  12001,
						  "PosPrinter is Printing");
				}

				m_PrinterLock.incrementLockCount(this);
			} catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			}

            try {

				m_objBinaryIO.loadFiles(iStartLog, iEndLog, iStartPos, iEndPos);
				m_objQueryIO.loadFile(fullpath, false);
			}
			catch (EJException ex) {
				try {
					m_objQueryIO.closeCurrentFile();
				} catch (EJException ex2) {
				}

				File file = new File(fullpath);

				if (file.exists()) {
					file.delete();
				}

				try {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				} catch (EJException ex2) {
					analyzeAndThrowEJException(ex2);
				}

				analyzeAndThrowEJException(ex);
			}

			try {
				QueryContentSync queryContentThread = new QueryContentSync();
				queryContentThread.setInstance(m_objQueryIO, m_objBinaryIO, this);
				queryContentThread.setAsync(bAsync, outputID);
				queryContentThread.run();

			}
			catch (EJException ex) {
				analyzeAndThrowEJException(ex);
			} finally {
				//close the QueryIO Object
                try {
                    m_objQueryIO.closeCurrentFile();
				} catch (Exception ex) {
				}

				try {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				} catch (EJException ex) {
					analyzeAndThrowEJException(ex);
				}
			}
		}
	}

	/**
	 * The basic method to continue PrintContent.<br>
	 *   << processing flow >><br>
	 *  1. The claim and DeviceEnabled value are confirmed. <br>
	 *  2. Nothing is done when idle. <br>
	 *  3. When suspended, the lock is unsuspended and the current job of the
	 *     asynchronous thread continues. <br>
	 *  4. The suspended flag is reset. <br>
	 * @throws JposException  Occurs when failure of continuation of PrintContent.
	 */
	@Override
	public synchronized void resumePrintContent()
	      throws JposException {
		try {

			checkOpenClaimEnable();

		  if (m_EJStateStruct.getIsIdle()) {
		    return;
		  }

			if (((EJProperties)m_objProperties).getSuspended()) {

				try {
					//Asynchronous Printing output status
					if (m_objConfirmState.getAsyncOutputStatus() == true) {
						throw new JposException(JposConst.JPOS_E_BUSY,
							  12002,
							  "PosPrinter is Printing");
					}
					m_PrinterLock.unsuspendLock(this);
				} catch (EJException ex) {
					analyzeAndThrowEJException(ex);
				}

				//Asynchronous Printing output status
				if (m_objConfirmState.getAsyncOutputStatus() == true) {
					throw new JposException(JposConst.JPOS_E_BUSY,
						  12002,
						  "PosPrinter is Printing");
				}
				m_objConfirmState.setEJAsyncOutput(true);
				m_AsyncThread.continueCurrentJob();
			}

			//Reset the flag to enable the AsyncThread to start working again
			((EJProperties)m_objProperties).setSuspended(false);
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void resumeQueryContent()
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void retrieveCurrentMarker(
	      int markerType,
	      String[] marker)
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void retrieveMarkerByDateTime(int markerType,
	      String dateTime,
	      String markerNumber,
	      String[] marker) throws
	      JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void retrieveMarkersDateTime(
	      String marker,
	      String[] dateTime) throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * The method similarly to ADK (UPOS) specification.
	 * @param astrStatisticsBuffer
	 * The string about statistics
	 * @throws JposException Occurs when failure of acquisition.
	 */
	@Override
	public synchronized void retrieveStatistics(
	      String[] astrStatisticsBuffer)
	      throws JposException {
		checkOpenClaimEnable();
		retrieveStatisticsImp(astrStatisticsBuffer);

	}

	protected synchronized void retrieveStatisticsImp(
	      String[] statistics)
	      throws JposException {

		// Check opened, claimed.
		checkOpenClaimEnable();

		String freeSpace=""+m_objDiskInfo. getMediumFreeSpace();

		// Set medium free space.
		setStringData(10006, freeSpace );

		// Set medium size.
		String mediumSize=""+m_objDiskInfo. getMediumSize();
		setStringData(10005, mediumSize );

		super.retrieveStatistics(statistics);

		return;
	}


	/**
	 * The basic method of SuspendPrintContent
	 * @throws JposException Generated when the processing of suspendPrintContent cannot be carried out.
	 */
	@Override
	public synchronized void suspendPrintContent()
	      throws JposException {
		checkOpenClaimEnable();
	   try {
		// Idle, or busy while the lock is suspended
		if(((EJProperties)m_objProperties).getState()==JposConst.JPOS_S_IDLE ||
		   (((EJProperties)m_objProperties).getState()==JposConst.JPOS_S_BUSY &&
		         m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_OTHER)) {
		  throw new JposException(JposConst.JPOS_E_ILLEGAL,1005,"Print process is Idle.");
		}

		if (((EJProperties)m_objProperties).getSuspended()) {
			return;
		}

		Object[] suspendType = new Object[] {PrintContentFileRunner.class, PrintContentRunner.class};
		//suspending all objects of type printfile or printcontent
		m_AsyncThread.suspendSpecific(suspendType);

		//recover error if any
		if(((EJProperties)m_objProperties).getState()==JposConst.JPOS_S_ERROR) {
		  recoverError();
		  }

		if(m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
		  m_PrinterLock.suspendLock(this);
		}

	   }catch(EJException ex) {
		  analyzeAndThrowEJException(ex);
	    }
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void suspendQueryContent()
	      throws JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * Not supported.
	 * @param firmwareFilename Firmware file name
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void updateFirmware(String firmwareFilename) throws
	      JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * Updates the statistics.
	 * @param statisticsBuffer The statistics to update
	 * @throws JposException
	 */
	public void updateStatistic(String statisticsBuffer)
	      throws JposException {

		updateStatisticsImp(statisticsBuffer);

	}

	protected synchronized void updateStatisticsImp(String statistics)
	      throws JposException {
		// Check opened, claimed.
		checkOpenClaimEnable();

		// Update statistics.
		updateStatistics(statistics);

		return;
	}


	protected void updateState() {
		boolean bAsync = ((EJProperties)m_objProperties).getAsyncMode();

		if (bAsync) {
			// Retrieve the value of state
			int iState = ((EJProperties)m_objProperties).getState();

			//set the value of the state back
			m_objProperties.setState(iState);

			if (m_objConfirmState != null) {
				if (iState == 2) {
					m_objConfirmState.setEJAsyncOutput(false);
				} else {
					m_objConfirmState.setEJAsyncOutput(true);
				}
			}
		}
	}

	protected void openPort() throws JposException {

	try {
		//port is open
		m_objPort.openPort();
	} catch (CommControlException ex) {
		m_iClaimErrorCount++;
		throw m_objUPOSExceptionCreator.createJposException(ex);
	}
	}


	/**
	 * Creates the instances used by the service.
	 */
	protected void createInstances() throws JposException {
		//create the instances for this service
		createCommonInstances();

        //Create the printer lock
        createLockObject();

        //creating instances for Electronic Journal
        createEJInstances();
	}

	/**
	 * @throws PrinterStateException
	 * @throws IllegalParameterException
	 */
	@Override
	public void confirmCondition() throws PrinterStateException,
	      IllegalParameterException {
		int stn = m_aiConfirmStateStations.length;

		for (int i = 0; i < stn; i++) {
			try {
				m_objConfirmState.confirmCondition(m_aiConfirmStateStations[
				      i]);
			} catch (PrinterStateException psx) {
				throw psx;
			}
		}
	}

	/**
	 * Creates the printer related instances.
	 * @throws JposException
	 */
	protected void createCommonInstances() throws JposException {
		try {
			//Create State Monitoring object
			m_objConfirmState = (BasePrinterState)PrinterStateFactory.
			      createInstance(m_objEntry,
			      m_strXmlDeviceName);
			if (m_objConfirmState == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
				      "Could not create an instance.");
			}

			//Create Response analyze object
			m_objResponseAnalyzer = ResponseAnalyzerFactory.
			      createInstance(m_objPort,
			      m_strXmlResAnalyzeClass,
			      m_strXmlResAnalyzeClassAssem);
			if (m_objResponseAnalyzer == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
				      "Could not create an instance.");
			}

			//Create Initialization process object.
			m_objPrinterInit = PrinterInitializeFactory.
			      createInstance(m_objPort,
			      m_strXmlInitClass,
			      m_strXmlInitClassAssem);
			//set values from UposEntry
			m_objPrinterInit.setInitializeObjectByUposEntry(m_objEntry);
			if (m_objPrinterInit == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
				      "Could not create an instance.");
			}

			m_objPrinterInit.setInitializeStatusListener((
			      PrinterInitializeListener)m_objConfirmState);

			// Create output processing object.
			m_objOutputToPrinter = (LogDataPrinter)OutputToPrinterFactory.
			      createInstance(m_objPort,
			      m_strXmlOutputClass,
			      m_strXmlOutputClassAssem);
			if (m_objOutputToPrinter == null) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
				      "Could not create an instance.");
			}
		} catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "Could not create an instance.",
			      ex);
		}


		try {

			BaseCommandSetter objCommandSetter = (BaseCommandSetter)
			      createInstance(m_strXmlCmdSetClass,
			      m_strXmlCmdSetClassAssem);

		    // the class name of the current service, eg. jp.co.calvanor.upos.core.<version>.ej.<ClassName>
		    String packageName = getClass().getName();
		    String[] packageNameAry = packageName.split("\\.");
		    String strClassName = "";

		    // build the name of the matching POSPrinter service class
		    if(packageNameAry[4].equals("core")) {
		        strClassName = "jp.co.calvanor.upos." + packageNameAry[4] + "." + packageNameAry[5] + ".pntr." + packageNameAry[7];
		    } else {
		        strClassName = "jp.co.calvanor.upos." + packageNameAry[4] + ".pntr." + packageNameAry[6];
		    }
		    String strAssemname = "Epson.opos.tm.service";
		    Object posPrinter = createInstance(strClassName, strAssemname);
			// 0: receipt station
			m_objCommandCreator = ((BaseAccessToServiceEJ)posPrinter).getCommandCreator(0, objCommandSetter);

			m_objEntry.updateEntryForHydra();

		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
			      ex.getMessage(),
			      ex);
		}
	}

    /**
     * Creates the printer lock object.
     */
    protected void createLockObject() throws JposException {
        try {
			m_PrinterLock = PrinterLockFactory.createInstance(m_objPort);
		} catch (Exception ex) {
			throw new JposException(-1,
			      ex.getMessage(),
			      ex);
		}
	}

	/**
	 * Creates the command queue, the transaction queue and the asynchronous thread.
	 */
	protected void createEJInstances() {
		//Create COMMAND QUEUE object
		if (m_CommandQueue == null) {
			m_CommandQueue = new CommandQueue();
		}
		((EJProperties)m_objProperties).setCommandQueue(m_CommandQueue);

		//Create EJ QUEUE object
		if (m_TransactionQueue == null) {
			m_TransactionQueue = new TransactionDataQueue(this);
		}

		//Create AsyncThread Object
		if ((m_AsyncThread == null) || (!m_AsyncThread.isAlive())) {
			m_AsyncThread = new AsyncThread(m_CommandQueue, this);
		}

	}

	/**
	 * Creates an instance of the class.
	 * @param strClassName The class name
	 * @param strAssemName The assembly name (not used)
	 * @return The created instance
	 * @throws JposException
	 */
	protected Object createInstance(String strClassName, String strAssemName) throws JposException {
		Object objNewInstance = null;
		try {
			objNewInstance = Class.forName(strClassName).newInstance();

		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "Could not create an instance.");
		}
		return objNewInstance;
	}

	/**
	 * Initial information is set.
	 */
	protected void setInitInformation() {
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		m_objPrinterInit.checkDetailInformation(true);
		// 13: output buffer size setting
		m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));
	}

	/**
	 * EJ initialization
	 * The sizes (in KB, converted to bytes) are got from the entry.
	 *          - MaximumEJSize
	 *          - NotifyNearFullEJSize
	 *          - MaxQueryFileSize
	 *          - MaxMarkerFileSize
	 * The path of the EJ is got from the entry.
	 *          - EJDirectory
	 * @throws JposException Occurs when failure of initialization.
	 */
	protected void initializeEJConfig() throws JposException {
		int iXmlMaxFileSize = 2048;
		int iNearEndSize = 10;
		int iXmlMaxQuerySize = iXmlMaxFileSize;
		int iXmlMaxMarkerSize = iXmlMaxFileSize;

		m_strXmlDirectory = System.getProperty("user.dir");

		//Get the maximum size for the electronic journal file
		try {
			iXmlMaxFileSize = m_objEntry.getIntValue(
			      "MaximumEJSize");
		} catch (Exception ex) {
		}

		//Get the near full size
		try {
			iNearEndSize = m_objEntry.getIntValue(
			      "NotifyNearFullEJSize");
		} catch (Exception ex) {
		}

		//Get the maximum size for the query file
		try {
			iXmlMaxQuerySize = m_objEntry.getIntValue(
			      "MaxQueryFileSize");
		} catch (Exception ex) {
		}

		//Get the maximum size for the marker file
		try {
			iXmlMaxMarkerSize = m_objEntry.getIntValue(
			      "MaxMarkerFileSize");
		} catch (Exception ex) {
		}

		//Get the main directory for the electronic journal
		try {
			m_strXmlDirectory = m_objEntry.getStringValue(
			      "EJDirectory");
		} catch (Exception ex) {
		}

		//re-formats the size variables
		m_lXmlNearFullSize = (long)(iNearEndSize * (Math.pow(2, 10)));
		m_lMaxFileSize = (long)(iXmlMaxFileSize * (Math.pow(2, 10)));
		m_lXmlMaxQuerySize = (long)(iXmlMaxQuerySize * (Math.pow(2, 10)));
		m_lXmlMaxMarkerSize = (long)(iXmlMaxMarkerSize * (Math.pow(2, 10)));
	}

	/**
	 * Printer initialization
	 * The below value is read in with setting from the entry.
	 *   - ConfigurationFile
	 *   - PhysicalDevice
	 *   - OutputErrorOption
	 *   - PortType
	 *   - OutputCompleteType
	 *   - AsyncProcessingSize
	 *   - PrinterTransmitTimeout
	 *   - OutputBufferSize
	 *   - InitializeResponseTimeout
	 *   - InitializeThreadTime
	 * @throws JposException Occurs when failure of initialization.
	 */
	protected void initializePrinterConfig() throws JposException {
		m_iXmlPortType = 0;
		m_iXmlOutputCompleteType = 2;
		m_iXmlAsyncProcessingSize = 2;
		m_lXmlTransmitTimeout = 30000;
		m_iXmlOutputErrorOption = 0;

		//ConfigurationFile name
		try {
			m_strXmlConfigFile = m_objEntry.getStringValue(
			      "ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "The information is not described in XML.");
		}

		//Read in the device name
		try {
			m_strXmlDeviceName = m_objEntry.getStringValue(
			      "PhysicalDevice");
			m_strPhysicalDeviceName = m_strXmlDeviceName;
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "The information is not described in XML.");
		}

		try {
			m_iXmlOutputErrorOption = m_objEntry.getIntValue(
			      "OutputErrorOption");
		} catch (Exception ex) {
		}

		//Get the type of communication
		try {
			m_iXmlPortType = m_objEntry.getIntValue(
			      "PortType");
		} catch (Exception ex) {
		}

		try {
			m_iXmlOutputCompleteType = m_objEntry.getIntValue(
			      "OutputCompleteType");
		} catch (Exception ex) {
		}

		// The processing size is read only for the end-of-print type.
		if (m_iXmlOutputCompleteType == 2) {
			try {
				m_iXmlAsyncProcessingSize = m_objEntry.getIntValue(
				      "AsyncProcessingSize");
			} catch (Exception ex) {
				m_iXmlAsyncProcessingSize = 2;
			}
		} else {
			m_iXmlAsyncProcessingSize = 1;
		}

		try {
			m_lXmlTransmitTimeout = m_objEntry.getLongValue(
			      "PrinterTransmitTimeout");
		} catch (Exception ex) {
		}

		//Maximum size of a block
		try {
			m_iXmlOutputBufferSize = m_objEntry.getIntValue(
			      "OutputBufferSize");
		} catch (Exception ex) {
		}

		try {
			m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue(
			      "InitializeResponseTimeout");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "The information is not described in XML.");
		}

		try {
			m_iXmlInitThreadTime = m_objEntry.getIntValue(
			      "InitializeThreadTime");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
			      "The information is not described in XML.");
		}

        //Get the hardware device compatible to this service
		try {
			m_strCompatibleDeviceName = m_objEntry.getStringValue(
			      "CompatibleDevice");
        } catch (Exception ex) {
		}

      //Get the bool value whether the device supports executing
      //commands offline.
		try {
			m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue(
					  "OfflineExecutionDevice");
        } catch (Exception ex) {
		}

      //Get the bool value whether the service is going to execute
      //commands offline.
	  try {
		  m_bOfflineCommandExecute = m_objEntry.getBooleanValue(
		 		  "OfflineExecutionInitializeSetting");
      } catch (Exception ex) {
	  }
	}

	/**
	 * Get Class , assembly name from a configuration file.
	 * @throws JposException
	 */
	protected void initializeClassSetting() throws JposException {
		try {

			if (m_objXMLParser == null) {
				//Specify the path of the setting file.
				XMLParser.executeParser(m_strXmlConfigFile);

				//Create parser.
				m_objXMLParser = new XMLParser();

				//Designate the device element which is described in the .xml file
				m_objXMLParser.loadDeviceTree(
				      m_strXmlDeviceName);

			}
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(
				      m_strXmlDeviceName);
			}

			getIOClassName();
			getInitClassName();
			getCmdClassName();
			getEJIOClassName();
			getStatisticsClassName();

		} catch (JposException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
			      "The information is not described in XML.",
			      ex);
		}
	}

	/**
	 * Acquisition of Class , assembly name about statistics
	 */
	protected void getStatisticsClassName() throws
	      JposException {
		try {
			//Common
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.
			      getValue("Common",
			      "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.
			      getValue("Common",
			      "StatisticsAssem");
			if (m_strXmlStatisticsClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}
		} catch (JposException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new JposException(-1,
			      "GetStatisticsClassName",
			      ex);
		}


	}

	/**
	 * Initialization of the statistics.
	 */
	protected void initializeStatistics() {
		// Check supported statistics reporting.
		if (!((EJProperties)m_objProperties).getCapStatisticsReporting()
		     && !((EJProperties)m_objProperties).getCapUpdateStatistics()) {
			return;
		}

		// Set efficient data for statistics.
		createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
		      m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());

		// Create statistics object.
		createStatisticsInstance(m_objPort);
		countData(1012,
		      m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}

	/**
	 * Acquisition of Class , assembly name about Init
	 */
	protected void getInitClassName() throws JposException {
		try {
			// PrinterInitialize
			m_strXmlInitClass = m_objXMLDeviceInfo.
			      getValue(
			      "PrinterInitialize",
			      "PrinterInitialization");
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.
			      getValue("PrinterInitialize",
			      "PrinterInitializationAssem");
			if (m_strXmlInitClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}

		} catch (JposException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new JposException(-1,
			      "GetInitClassName",
			      ex);
		}
	}

	/**
	 * Acquisition of Class / assembly name about electronic journal
	 */
	protected void getEJIOClassName() throws JposException {
		try {
			if (m_iXmlOutputCompleteType == 2) {
				//end of print type
				m_strXmlEJIOClass = m_objXMLDeviceInfo.
				      getValue(
				      "ElectronicJournalIO",
				      "EndPrintPrintThread");
				m_strXmlEJIOClassAssem = m_objXMLDeviceInfo.
				      getValue("ElectronicJournalIO",
				      "EndPrintPrintThreadAssem");

			} else {
				//transmit type
				m_strXmlEJIOClass = m_objXMLDeviceInfo.
				      getValue(
				      "ElectronicJournalIO",
				      "TransmitPrintThread");
				m_strXmlEJIOClassAssem = m_objXMLDeviceInfo.
				      getValue("ElectronicJournalIO",
				      "TransmitPrintThreadAssem");
			}

			if ((m_strXmlEJIOClass.length() == 0) ||
			    (m_strXmlEJIOClassAssem.length() == 0)) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}
		} catch (Exception ex) {
			throw new JposException(-1,
			      "GetEJIOClassName",
			      ex);
		}


	}

	/**
	 * Acquisition of the command setter class name.
	 * @throws JposException
	 */
	protected void getCmdClassName() throws JposException {
		try {

			// Receipt Printer
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.
			      getValue(
			      "PrinterCommand",
			      "RecCommandSetter");
			m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.
			      getValue("PrinterCommand",
			      "RecCommandSetterAssem");

			if ((m_strXmlCmdSetClass.length() == 0) ||
			    (m_strXmlCmdSetClassAssem.length() == 0)) {
				m_strXmlCmdSetClass = "";
				m_strXmlCmdSetClassAssem = "";
			}

		} catch (Exception ex) {
			throw new JposException(-1,
			      "GetCommandClassName Receipt",
			      ex);
		}
	}

	/**
	 * The input-and-output classes are acquired from a configuration file.
	 * @throws JposException Occurs when failure of execution
	 */
	protected void getIOClassName() throws JposException {
		try {
			//ResponseAnalyzer
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue(
			      "PrinterIO",
			      "ResponseAnalyzer");
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.
			      getValue(
			      "PrinterIO",
			      "ResponseAnalyzerAssem");

			if (m_iXmlOutputCompleteType == 2) {
				//Output object
				m_strXmlOutputClass = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterIO",
				      "EndPrintOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterIO",
				      "EndPrintOutputAssem");

			} else {
				//transmit type
				m_strXmlOutputClass = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterIO",
				      "TransmitOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.
				      getValue("PrinterIO",
				      "TransmitOutputAssem");

			}

			m_strXmlExceptionClass = null;
			if (m_iXmlOutputErrorOption == 0) {
				m_strXmlExceptionClass = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterCommon",
				      "UposException");
				m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterCommon",
				      "UposExceptionAssem");

			} else {
				m_strXmlExceptionClass = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterCommon",
				      "UposExceptionOption");
				m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.
				      getValue(
				      "PrinterCommon",
				      "UposExceptionOptionAssem");
			}

			if (m_strXmlResAnalyzeClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}

			if (m_strXmlOutputClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}

			if (m_strXmlExceptionClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE,
				      "The information is not described in XML.");
			}

			try {
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)createInstance(
				      m_strXmlExceptionClass,
				      m_strXmlExceptionClassAssem);
			} catch (Exception ex1) {
			}

			if (m_objUPOSExceptionCreator == null) {
				m_objUPOSExceptionCreator =
					  new CommonUPOSExceptionCreator();
			}

		} catch (JposException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new JposException(-1,
			      "GetIOClassName",
			      ex);
		}

		return;
	}

	/**
	 * Call super.checkOpen.
	 * @throws jpos.JposException
	 */
	@Override
	protected void checkOpen() throws JposException {
		super.checkOpen();
	}

	/**
	 * Call super.checkOpenClaim.
	 * @throws jpos.JposException
	 */
	@Override
	protected void checkOpenClaim() throws JposException {
		super.checkOpenClaim();
	}

	/**
	 * Call super.checkOpenClaimEnable.
	 * @throws jpos.JposException
	 */
	@Override
	protected void checkOpenClaimEnable() throws JposException {
		super.checkOpenClaimEnable();
	}

	protected void checkStateForInput() throws JposException {
		// if the flag is true and the state is in error then throw an exception
		if (m_bInputError && (((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_ERROR)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1010,
			      "Error State");
		}

		// otherwise just perform the same check done by checkState()
		checkState();
	}

	/**
	 * Check the state.
	 * @throws jpos.JposException
	 */
	protected void checkState() throws JposException {
		if (((EJProperties)m_objProperties).getState() == JposConst.JPOS_S_IDLE) {
			return;
		}

		if (m_EJStateStruct.getPrintingFromFileState() != EJState.EJ_IDLE) {
			throw new JposException(JposConst.JPOS_E_BUSY,
			      12002,
			      "EJ Printing is in Progress");
		}

		if (m_EJStateStruct.getErasingContentState() != 0) {
			throw new JposException(JposConst.JPOS_E_NOEXIST,
			      0,
			      "Erase Medium is in Process");
		}

		if (m_EJStateStruct.getQueryingState() != EJState.EJ_IDLE) {
			throw new JposException(JposConst.JPOS_E_BUSY,
			      12003,
			      "Storage Medium is in use");
		}

		if (m_EJStateStruct.getSavingFromPrinterState() != EJState.EJ_IDLE) {
			throw new JposException(JposConst.JPOS_E_BUSY,
			      12003,
			      "Storage Medium is in use");
		}

		try {
			if (m_EJStateStruct.getPrinterPrintingState() != EJState.EJ_IDLE) {
				throw new JposException(JposConst.JPOS_E_BUSY,
				      12002,
				      "PosPrinter is Printing");
			}
		} catch (EJException ex) {
			analyzeAndThrowEJException(ex);
		}

	}

	/**
	 * DummyData is sent.
	 * @param DataLength  The size of dummy data
	 */
	protected void sendDummyData(int DataLength) throws JposException {
		if (DataLength > 0) {
			byte[] dummydata = new byte[DataLength];
			OutputDataStruct data = new OutputDataStruct();
			data.setDataInformation(dummydata,
			      null,
			      null,
			      false);
			data.setTransmitInformation(0,
				  0,
				  1,
				  m_lXmlTransmitTimeout);
			m_objOutputToPrinter.ejOutputToPrinter(data);
		}
	}

	/**
	 * Converts the exception to a JposException and throws it.
	 */
	protected void analyzeAndThrowEJException(Exception ex) throws
	      JposException {
		int iErrorCodeExtended = 0;
		int msErrorcode = 111;

		if (ex instanceof EJException) {
			EJException ejex = (EJException)ex;

			// Map the EJ error code to the UPOS error code and extended code
			switch (ejex.getErrorCode()) {
			case 0:
			case 1:
			case 13:
			case 16:
				msErrorcode = 109;
				iErrorCodeExtended = 0;
				break;
			case 2:
			case 3:
				msErrorcode = 106;
				iErrorCodeExtended = 12005;
				break;
			case 4:
				msErrorcode = 111;
				iErrorCodeExtended = 1011;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 21:
				msErrorcode = 111;
				iErrorCodeExtended = 0;
				break;
			case 9:
				msErrorcode = 111;
				iErrorCodeExtended = 1012;
				break;
			case 10:
				msErrorcode = 106;
				iErrorCodeExtended = 12004;
				break;
			case 11:
			case 12:
			case 15:
				msErrorcode = 106;
				iErrorCodeExtended = 1004;
				break;
			case 14:
				throw new JposException(JposConst.JPOS_E_EXISTS, 0, ejex.getMessage());
			case 17:
				msErrorcode = 111;
				iErrorCodeExtended = 1011;
				break;
			case 18:
				msErrorcode = 114;
				iErrorCodeExtended = 202;
				break;
			case 19:
				msErrorcode = 111;
				iErrorCodeExtended = 0;
				break;
			case 22:
				msErrorcode = 114;
				iErrorCodeExtended = 205;
				break;
			case 24:
				msErrorcode = 114;
				iErrorCodeExtended = 207;
				break;
			default:
				msErrorcode = -1;
				iErrorCodeExtended = -1;
				break;
			}

			if (iErrorCodeExtended != -1) {
				throw new JposException(msErrorcode,
				      iErrorCodeExtended,
				      ejex.getMessage(),
				      ejex);
			}
			throw new JposException(msErrorcode,
			      ejex.getMessage(),
			      ejex);
		}

		if (ex instanceof JposException) {
			throw (JposException)ex;
		}

		throw new JposException(-1, ex.getMessage(), ex);
	}

	/**
	 * Method of filename parsing
	 * @param filename
	 * @param fileExists true when the file must exist, false when it must not exist
	 * @return Path of filename
	 * @throws JposException
	 */
	protected String fileNameCheck(String filename,
	      boolean fileExists) throws
	      JposException {
		String fullpath = "";
		//acquisition of OS group
		String strOS = System.getProperty("os.name").toLowerCase();
		if (strOS.indexOf("windows") != -1) {
			//**Windows-only**

           if (filename.length() > 0 && filename.charAt(filename.length() - 1) == '\\') {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
				      1004,
				      "Filename contains illegal characters.");
			}

			char cCheckChar;

			for (int i = 0; i < filename.length(); i++) {
				cCheckChar = filename.charAt(i);

				// control codes and characters not allowed in file names
				if (cCheckChar == '\u0000'
				      || ((cCheckChar > '\u0000') && (cCheckChar < '\u0020'))
				      || cCheckChar == '\"'
				      || cCheckChar == '*'
				      || cCheckChar == '/'
				      || cCheckChar == '<'
				      || cCheckChar == '>'
				      || cCheckChar == '?'
				      || cCheckChar == '|') {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
					      1004,
					      "Filename contains illegal characters.");
				}
			}

			for (int i = 0; i < filename.length(); i++) {
				if (filename.charAt(i) == ':') {
					// ":" as the last character is an error
					if (i == (filename.length() - 1)) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
						      1004,
						      "Filename contains illegal characters.");
					}

					if (filename.length() == (i + 1) && filename.charAt(i +
					      1) != '\\') {
						throw new JposException(JposConst.JPOS_E_ILLEGAL,
						      1004,
						      "Filename contains illegal characters.");
					}
				}
			}

			String[] saDrives = filename.split(":");

			// No drive is specified.
			if (saDrives.length == 1) {
				// The current directory is used.
				File dir1 = new File(".");
				String strPath = "";
				try {
					strPath = dir1.getCanonicalPath();
				} catch (Exception ex) {
				}

				fullpath = strPath + "\\" + filename;
			} else {
				fullpath = filename;
			}

		} else {
			if (filename.charAt(filename.length() - 1) == '/') {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
				      1004,
				      "Filename contains illegal characters.");
			}

			char cCheckChar;

			for (int i = 0; i < filename.length(); i++) {
				// Errors containing control codes
				cCheckChar = filename.charAt(i);

				if ((cCheckChar > '\u0000') &&
				    (cCheckChar < '\u0020')) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
					      1004,
					      "Filename contains illegal characters.");
				}
			}

			// absolute path
			if (filename.startsWith("/")) {
				fullpath = filename;
			} else {
				// The current directory is joined as the head.
				File dir1 = new File(".");
				String strPath = "";
				try {
					strPath = dir1.getCanonicalPath();
				} catch (Exception ex) {
				}

				fullpath = strPath + "/" + filename;
			}
		}

		if (fullpath.length() >= 260) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1004,
			      "Filename too long.");
		}

		String sDirPath = fullpath.substring(0,
		      fullpath.lastIndexOf(System.getProperty(
		      "file.separator")) + 1);

		File dirFile = new File(sDirPath);

		if (dirFile.isDirectory() && !dirFile.exists()) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0,
			      "Directory does not exist");
		}

		File temp = new File(fullpath);

		//Obtain the parent directory.
		String strCheckPath = temp.getParent();
		File checkFile = null;
		boolean bExistsPath = false;
		// Find the nearest existing ancestor and check whether it is a file
		while (strCheckPath != null) {
			checkFile = new File(strCheckPath);

			if (checkFile.exists()) {
				if (checkFile.isFile()) {
					bExistsPath = true;
				}

				break;
			} else {
				strCheckPath = checkFile.getParent();

				if (strCheckPath == null) {
					break;

				}


			}
		}

		if (fileExists == false &&
		    (temp.exists() || bExistsPath)) {
			throw new JposException(JposConst.JPOS_E_EXISTS, 0,
			      "File Already exists");
		}

		if (fileExists == true && temp.exists() == false) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0,
			      "File does not exist");
		}

		return fullpath;
	}

	/**
	 * Stops the FreeSpaceMonitorThread
	 */
	protected void stopFreeSpaceMonitor() {
		try {
			m_FreeSpaceMonitorThread.stopThread();
			m_FreeSpaceMonitorThread = null;
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Run the monitor free space
	 * @throws EJException Thrown when the FreeSpaceMonitorThread is already running
	 */
	protected void startFreeSpaceMonitor() throws EJException {

		if ((m_FreeSpaceMonitorThread != null) &&
		    (m_FreeSpaceMonitorThread.isAlive())) {
			throw new EJException(19,
			      "Another Monitor Thread is Running");
		}

		m_FreeSpaceMonitorThread = new FreeSpaceMonitorThread(this,
		      m_lXmlNearFullSize);
		m_FreeSpaceMonitorThread.start();
	}

	/**
	 * The recovery processing of errors is done.
	 */
	protected void releaseRecoverError() {
		if (m_objConfirmState != null) {
			int iErrorState = m_objConfirmState.
			      getPrinterPropStruct().getErrorState();

			if (iErrorState == 5002 ||
			    iErrorState == 5003) {
				try {
					recoverError();
				}
				catch (JposException ex) {
				}
			}
		}
	}

	/**
	 * The instance is set, and add relation is done.
	 * @throws JposException Occurs when execution of this method fails.
	 */
	protected void initializePrinterInstances() throws JposException {
		//Setting of response analyze
		m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
		m_objResponseAnalyzer.addPrinterResponseListener(this, true);

		setInitInformation();

		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		try {
			m_objConfirmState.setPrinterCapStruct(objCapStruct);
		} catch (IllegalParameterException ex) {
			analyzeAndThrowEJException(ex);
		}

		int iNotifyType = 152;

		//the hardware status notification is active
		if (1 == ((EJProperties)m_objProperties).getCapPowerReporting() ||
		     2 == ((EJProperties)m_objProperties).getCapPowerReporting()) {
			iNotifyType |= 1;
		}

		try {
			m_objConfirmState.addStateListener(this, iNotifyType, true);
		} catch (Exception ex) {
			throw new JposException(-1,
			      0,
			      ex.getMessage(),
			      ex);
		}

		((BaseOutputToPrinter)m_objOutputToPrinter).setSupportedBufferClear(
		      (m_objPrinterInit.getOtherFunction() & 0x4000) == 16384
		      );

		((BaseOutputToPrinter)m_objOutputToPrinter).open(m_objPort, null, m_objResponseAnalyzer);

		m_objOutputToPrinter.setConfirmState(m_objConfirmState);

		((BaseOutputToPrinter)m_objOutputToPrinter).setCreateExceptionClass(m_objUPOSExceptionCreator);

		// Initialize the statistics.
		initializeStatistics();
	}

	/**
	 * The capability properties of device are set.
	 */
	protected void initializeCapProperties() {
		((EJProperties)m_objProperties).reset();
		((EJProperties)m_objProperties).setCapAddMarker(true);
		((EJProperties)m_objProperties).setCapCompareFirmwareVersion(false);
		((EJProperties)m_objProperties).setCapErasableMedium(true);
		((EJProperties)m_objProperties).setCapInitializeMedium(false);
		((EJProperties)m_objProperties).setCapMediumIsAvailable(false);
        // parallel or serial port: standard, otherwise advanced
        if(1==m_iXmlPortType ||
           0==m_iXmlPortType) {
          ((EJProperties)m_objProperties).setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
        } else {
          ((EJProperties)m_objProperties).setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
        }
		((EJProperties)m_objProperties).setCapPrintContent(true);
		((EJProperties)m_objProperties).setCapPrintContentFile(true);
		((EJProperties)m_objProperties).setCapRetrieveCurrentMarker(false);
		((EJProperties)m_objProperties).setCapRetrieveMarker(false);
		((EJProperties)m_objProperties).setCapRetrieveMarkerByDateTime(false);
		((EJProperties)m_objProperties).setCapRetrieveMarkerDateTime(false);
		((EJProperties)m_objProperties).setCapStation(1);
		((EJProperties)m_objProperties).setCapStatisticsReporting(true);
		((EJProperties)m_objProperties).setCapStatisticsReporting(true);
		((EJProperties)m_objProperties).setCapStorageEnabled(true);
		((EJProperties)m_objProperties).setCapSuspendPrintContent(true);
		((EJProperties)m_objProperties).setCapSuspendQueryContent(false);
		((EJProperties)m_objProperties).setCapUpdateFirmware(false);
		((EJProperties)m_objProperties).setCapUpdateStatistics(true);
		((EJProperties)m_objProperties).setCapWaterMark(false);
	}

	protected void recoverError() throws JposException {
		if (m_objConfirmState != null) {
			int iErrorState = m_objConfirmState.
			      getPrinterPropStruct().getErrorState();
			if (
			      !(iErrorState == 5002 ||
			      iErrorState == 5003)) {
				return;
			}
		}
		// Create & Send ClearError command.
		byte[] abyCommand = m_objCommandCreator.getCommandClearError();
		// Check validity.
		if (abyCommand.length != 0) {
			OutputDataStruct dataStruct = new OutputDataStruct();
			dataStruct.setDataInformation(abyCommand,
			      null,
			      null,
			      false);
			dataStruct.setTransmitInformation(0,
			      0,
			      1,
			      m_lXmlTransmitTimeout);
			m_objOutputToPrinter.ejOutputToPrinter(dataStruct);
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			      1003,
			      "Function is not supported.");
		}
	}

    /**
	 * Fires the FlagWhenIdle status update event when the flag is set,
	 * the state is idle and the device is enabled.
	 */
    protected void fireFlagWhenIdleEvent (boolean bFlagWhenIdle)
    {
        if (    bFlagWhenIdle == true
             && getState ()   == JposConst.JPOS_S_IDLE
             && m_objProperties.getDeviceEnabled () == true )
        {
            // Reset the flag after sending it.
            bFlagWhenIdle = false;
            ((EJProperties)m_objProperties).setFlagWhenIdle (false);
            StatusUpdateEvent objEvent =
                new StatusUpdateEvent (   getEventSource()
                                        , 1001);
            queueEvent (3, objEvent); 
        }
    }

    protected OutputDataStruct makeCheckHealthMessage(final String[] message) {
        int LFCount = 0,
        charCount = 0;
        final byte lineFeed = 0x0A;
        final byte[] resetPrintPos = {0x1B, 0x24, 0x00, 0x00};
        final byte[] resetPrintMode = {0x1B, 0x21, 0x00};
        final int arrayLength = message.length;

        ByteArray abyArray = new ByteArray();

        for (int i = 0; i < arrayLength; i++) {
            try {
                abyArray.append(message[i].getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException ex) {
            }

            abyArray.append(lineFeed);

			if (i != (arrayLength - 1)) {
				abyArray.append(resetPrintPos);
			}

            LFCount++;
            charCount += message[i].length() + 1;  // The length of the current message + the "LF"
        }

        // Return to normal printing mode.
        abyArray.append(resetPrintMode);

        OutputDataStruct outputDataStruct = new OutputDataStruct();
        outputDataStruct.setDataInformation(abyArray.getBytes(), null, null, false);
        outputDataStruct.setTransmitInformation(0, 0, m_iXmlOutputCompleteType, m_lXmlTransmitTimeout);

        // For Statistics
        StatisticsPrintStruct statStruct = new StatisticsPrintStruct(0);
        statStruct.setCharPrintedCount(charCount);
        statStruct.setLinePrintedCount(1);
        statStruct.setLineFeedCount(LFCount);
        outputDataStruct.setStatisticsPrintStruct(statStruct);

        return outputDataStruct;
    }

    /**
     * Handles the UPOS event sent from a runner.
     * @param event Send UPOS event (object)
     * @param source Source of send event
     */
	@Override
	public void fireJposEvent(JposEvent event, Object source) {
		int iEventType = 0;
        try
        {
			if (event instanceof OutputCompleteEvent) {
				iEventType = 4;

				//Do not queue the event of the binary file write
				if (source instanceof BinaryFileWriteImplementor) {
					countData(10001,
					      1);
				} else {
					queueEvent(iEventType, event);
				}

                //release the lock taken by the print or erase
                if ((source instanceof PrintLogImplementor) ||
                    (source instanceof EraseMediumImplementor)) {
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				}

                //if we have just finished an Erase Medium
                //the transaction flag is set to true
				if (source instanceof EraseMediumImplementor) {
					m_EJStateStruct.setIsTransactionStart(true);
				}

                //closing the QueryFile after the Print Content is finished
				if (source instanceof PrintLogImplementor) {
					if (m_objQueryIO != null) {
						m_objQueryIO.closeCurrentFile();
					}
				}

				//finalize current process
				m_AsyncThread.finalizeCurrentProcess();
				updateState();
			} else if ((event instanceof DataEvent) ||
			           (event instanceof DataEventEx)) {
				iEventType = 101;

				//finalize current process
				m_AsyncThread.finalizeCurrentProcess();

				if (source instanceof QueryContentImplementor) {
					//our read process is finished
					if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
						m_PrinterLock.decrementLockCount(this);
					}
				}

				updateState();

				int lDataCount = m_objProperties.getDataCount();

				m_objProperties.setDataCount(++lDataCount);

				//the event is queued immediately if the device
				//is still enabled
				if (m_objProperties.getDeviceEnabled()) {
					queueEvent(iEventType, event);
				} else {
					m_objSuspendEventQueue.queueEvent(new EventData(
					      iEventType,
					      event));
				}

				if (getAutoDisable()) {
					if (getStorageEnabled()) {
						m_objOutputToPrinter.
						      setEJRelatedInstances(
						      this,
						      null);
						((EJProperties)m_objProperties).
						      setStorageEnabled(false);
					}

					((EJProperties)m_objProperties).
					      setPowerState(
					      2000);

					//Cleanup the of the error situation
					releaseRecoverError();

					m_AsyncThread.outputSuspend();

                    m_objProperties.setDeviceEnabled(false);
				}
			} else if ((event instanceof ErrorEvent) ||
			           (event instanceof ErrorEventEx)) {
				iEventType = 102;
				// Clear the response when there's a new error event.
				m_iErrorResponse = -1;

                final int iErrorLocus = ((ErrorEvent)event).getErrorLocus();
				if (iErrorLocus == 2) {
					m_AsyncThread.finalizeCurrentProcess();
					m_bInputError = true;
				} else if (iErrorLocus == 1) {
					if (source instanceof
					      BinaryFileWriteImplementor) {
						m_EJStateStruct.
						      setSavingFromPrinterState(
						      EJState.EJ_ERROR);
					} else if (source instanceof
					      EraseMediumImplementor) {
						m_EJStateStruct.
						      setErasingContentState(
						      3);
					} else if (source instanceof
					      PrintLogImplementor) {
						m_EJStateStruct.
						      setPrintingFromFileState(
						      EJState.EJ_ERROR);
					}
				}

                if (source instanceof BinaryFileWriteImplementor)
         		{
		   		    countData(10002, 1);
				}

				// Queue the event if the device is enabled, otherwise keep it
				// until the device is enabled.
				if (m_objProperties.getDeviceEnabled()) {
					queueEvent(iEventType, event);
				} else {
					m_objSuspendEventQueue.queueEvent(new EventData(
					      iEventType,
					      event));
				}
			} else if (event instanceof StatusUpdateEvent) {
				iEventType = 3;
				StatusUpdateEvent statusEvent = (StatusUpdateEvent)event;
				queueEvent(iEventType, statusEvent);

				// Suspended
				if (statusEvent.getStatus() == 5) {
					((EJProperties)m_objProperties).setSuspended(
					      true);
					m_objConfirmState.setEJAsyncOutput(false);
				}
			}

            fireFlagWhenIdleEvent (((EJProperties)m_objProperties).getFlagWhenIdle());
		}
		catch (Exception ex) {
		}
	}

	/**
	 * Fire immediately the data event to the application.
	 * @param e Data event
	 */
	@Override
	public void fireDataEvent(DataEvent e) {
	    int iDataCount = m_objProperties.getDataCount();

				m_objProperties.setDataCount(--iDataCount);
				m_objProperties.setDataEventEnabled(false);
        invokeDataEvent (e);
	}

	/**
	 * Fire immediately the status update event to the application.
	 * @param e Status update event
	 */
	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent e) {
		// Set the suspended flag before firing it to the application.
	    if (e.getStatus() == 5) {
			((EJProperties)m_objProperties).setSuspended(true);
		}

        super.fireStatusUpdateEvent(e);
	}

	/**
	 * Fire immediately the error event to the application and handle
	 * the response of the application.
	 * @param e Error event
	 */
	@Override
	public void fireErrorEvent(ErrorEvent e) {

		invokeErrorEvent(e);

        try {
			if (getSuspended()) {
				//Save the response from the application.
				synchronized(m_objWaitErrorResponse) {
					m_iErrorResponse = e.getErrorResponse();
				}

				switch (e.getErrorLocus()) {
					case JposConst.JPOS_EL_OUTPUT:
						switch (e.getErrorResponse())
                        {
							case JposConst.JPOS_ER_CLEAR: {
								//clearing all outputs
								int iNumOutputsCleared = 0;
								iNumOutputsCleared = m_AsyncThread.
								         clearAllOutputs();
                                m_TransactionQueue.clear();

                                //decrementing the lock counter
                                for (int i = 0; i <
								      iNumOutputsCleared;
								      i++) {
									if (m_PrinterLock.
									      testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
										m_PrinterLock.
										      decrementLockCount(this);
									}
								}

							    if (m_AsyncThread.getCurrentRunner() instanceof PrintContentFileRunner
							          && m_objQueryIO != null) {
							        m_objQueryIO.closeCurrentFile();
					            }

								if (m_AsyncThread.getCurrentRunner() instanceof
								   PrintContentRunner && m_objQueryIO != null) {
									m_objQueryIO.closeCurrentFile();
								}

								if (m_AsyncThread.getCurrentRunner() instanceof
								   EraseMediumRunner) {
									m_EJStateStruct.setErasingContentState(0);
								}

								//Delete event remaining in the queue
								super.clearOutputEvents();
								m_objSuspendEventQueue.removeOutputEvents();

								updateState();
								break;
							}
							default:
								break;
						}

					break;
					default:
					break;
				}
			}

			if (!getSuspended()) {
				//Save the response from the application.
				synchronized(m_objWaitErrorResponse) {
					m_iErrorResponse = e.getErrorResponse();
				}

				switch (e.getErrorLocus()) {
					case JposConst.JPOS_EL_OUTPUT:
						switch (e.getErrorResponse())
                        {
							case JposConst.JPOS_ER_RETRY:
								if (m_AsyncThread.getCurrentRunner() instanceof
								      BinaryFileWriteRunner) {
									m_AsyncThread.continueCurrentJob();
									break;
								}
								m_AsyncThread.continueCurrentJob();
								break;
							case JposConst.JPOS_ER_CLEAR: {
								//clearing all outputs
								int iNumOutputsCleared = 0;
								iNumOutputsCleared = m_AsyncThread.
								         clearAllOutputs();
                                m_TransactionQueue.clear();

                                //decrementing the lock counter
				                for (int i = 0; i <
								      iNumOutputsCleared;
								      i++) {
									if (m_PrinterLock.
									      testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
										m_PrinterLock.
										      decrementLockCount(this);
									}
								}

							    if (m_AsyncThread.getCurrentRunner() instanceof PrintContentFileRunner
							          && m_objQueryIO != null) {
							        m_objQueryIO.closeCurrentFile();
					            }

								if (m_AsyncThread.getCurrentRunner() instanceof
								   PrintContentRunner && m_objQueryIO != null) {
									m_objQueryIO.closeCurrentFile();
								}

								if (m_AsyncThread.getCurrentRunner() instanceof
								   EraseMediumRunner) {
									m_EJStateStruct.setErasingContentState(0);
								}

								//Delete event remaining in the queue
								super.clearOutputEvents();
								m_objSuspendEventQueue.removeOutputEvents();

								updateState();
								break;
							}
							default:
								super.clearOutputEvents();
								m_objSuspendEventQueue.removeOutputEvents();
								break;
                        }

					break;

					case JposConst.JPOS_EL_INPUT:
						switch (e.getErrorResponse()) {
						case JposConst.JPOS_ER_CLEAR:
							if (m_PrinterLock.testLock(this) == PrinterLock.PRINTER_LOCK_SELF) {
								m_PrinterLock.decrementLockCount(this);
							}

							//Delete input event from queue
							super.clearInputEvents();
							m_AsyncThread.finalizeCurrentProcess();
							m_objSuspendEventQueue.removeInputEvents();
							m_objProperties.setDataCount(0);
							m_bInputError = false;
							m_EJStateStruct.setQueryingState(EJState.EJ_IDLE);
							break;
						default:
							break;
						}

						if (m_CommandQueue.getCount() == 0) {
							m_EJStateStruct.setQueryingState(EJState.EJ_IDLE);
						}

					break;

					case JposConst.JPOS_EL_INPUT_DATA:
						switch (e.getErrorResponse()) {
						case JposConst.JPOS_ER_CLEAR:
							super.clearInputEvents();
							m_AsyncThread.finalizeCurrentProcess();
							m_objSuspendEventQueue.removeInputEvents();
							m_objProperties.setDataCount(0);
							m_bInputError = false;
							m_EJStateStruct.setQueryingState(EJState.EJ_IDLE);
							break;
						default:
							break;
						}

						if (m_CommandQueue.getCount() == 0) {
							m_EJStateStruct.setQueryingState(EJState.EJ_IDLE);
						}

					break;

					default:
					break;
				}
			}
		} catch (Exception ex) {
		}

		updateState();

        // Fired here because the queue may have become idle.
        fireFlagWhenIdleEvent (((EJProperties)m_objProperties).getFlagWhenIdle());
	}

	@Override
	public void setBinaryWriteRunnerToQueue() {
		BinaryFileWriteImplementor filewritethread = new BinaryFileWriteImplementor();
		filewritethread.setInstance(m_TransactionQueue,
		      this, m_objBinaryIO);

		BinaryFileWriteRunner filewriterunner = new BinaryFileWriteRunner();
		filewriterunner.initializeInstance(filewritethread, m_objBinaryIO, m_objMarkerIO);
		m_CommandQueue.offer(filewriterunner);
	}

	/**
	 * Called when the state listener is notified.
	 * On a hardware notification with a power state, a status update
	 * event is queued when the power notification is enabled and the
	 * power state changed, and the PowerState property is updated.
	 * @param objEvent The state event
	 */
	@Override
	public void updateState(StateEvent objEvent) throws IllegalParameterException {
		if ((objEvent == null) ||
		    (!m_objProperties.getDeviceEnabled())) {
			return;
		}

		int iType = objEvent.getEventType();
		int iState = objEvent.getState();

		// State analysis
		switch (iType) {
		case 1: {

			if ((iState == 2001) ||
			    (iState == 2003) ||
			    (iState == 2002) ||
			    (iState == 2004)) {
				// PowerNotify enabled
				if (1 ==
				    ((EJProperties)(m_objProperties)).getPowerNotify()) {
					//Compare with the previous state
					if (m_iPreviousPowerState != iState) {
						StatusUpdateEvent objEventArgs =
							  new StatusUpdateEvent(
							  getEJEventSource(),
							  iState);
						queueEvent(3, objEventArgs);
					}

					m_iPreviousPowerState = iState;
					((EJProperties)(m_objProperties)).setPowerState(iState);
				}
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sets the state.
	 * @param iState The state
	 */
	@Override
	public void setCommonState(int iState) {
		m_objProperties.setState(iState);
	}

	/**
	 * Standard Hcheck
	 * @throws jpos.JposException
	 */
	@Override
	public void doCheckHealthInternal() throws JposException {
		// Check that a file can be written in the EJ directory
		try {
			checkState();
			Random ranGenerator = new Random();
        	//creates the random integer
            int randnum = ranGenerator.nextInt(10000);
            String filepath = m_strXmlDirectory + System.getProperty("file.separator") + "CheckHealthFile" + randnum;
			File f = new File(filepath);

			if (!f.exists()) {
				f.createNewFile();

				RandomAccessFile file = new RandomAccessFile(filepath,
				      "rws");

				String[] testWriteString = new String[1];
				testWriteString[0] =// Data to write.
				      "CheckHealth !!\n" +
				      "EPSON UPOS ADK\n" +
				      "ServiceVersion = " +
				      m_iDeviceServiceVersion + "\n" +
				      "DeviceName = " +
				      m_strXmlDeviceName +
				      "\n";
				file.writeBytes(testWriteString[0]);

				file.close();
			}

           f.delete();

        } catch (Exception ex) {
			analyzeAndThrowEJException(ex);
		}

		try {
			confirmCondition();
		}
		catch (PrinterStateException ex) {
			throw createUPOSException(ex);
		}
		catch (IllegalParameterException ex) {
			analyzeAndThrowEJException(ex);
		}
	}

	/**
	 * External Hcheck
	 * @throws jpos.JposException
	 */
	@Override
	public void doCheckHealthExternal() throws JposException {
		//Execute standard Hcheck
		this.doCheckHealthInternal();
		String[] checkHealthMessage;
		checkHealthMessage = new String[] {
		                     "External HCheck !!",
		                     "EPSON UPOS ADK",
		                     "ElectronicJournal Service",
		                     "ServiceVersion = " + m_iDeviceServiceVersion,
		                     "DeviceName = " + m_strXmlDeviceName
		};

		// Converting character strings to bytes
		OutputDataStruct outputdataStruct = this.
		      makeCheckHealthMessage(checkHealthMessage);

		//Output character string
		m_objOutputToPrinter.ejOutputToPrinter(outputdataStruct);
	}

	/**
	 * Interactive Hcheck
	 * @param dlg The check health dialog
	 * @throws JposException
	 */
	@Override
	public void doCheckHealthInteractive(
		final BaseCheckHealth dlg) throws JposException {
		//Execute standard Hcheck
		this.doCheckHealthInternal();
		String[] checkHealthMessage = new String[] {
		                       "Interactive HCheck !!",
		                       "EPSON UPOS ADK",
		                       "ServiceVersion = " + m_iDeviceServiceVersion,
		                       "DeviceName = " + m_strXmlDeviceName
		};

		OutputDataStruct outputdataStruct = this.
		      makeCheckHealthMessage(checkHealthMessage);

		//Output character string
		m_objOutputToPrinter.ejOutputToPrinter(outputdataStruct);
	}

    /**
     * Called from the check health dialog.
     * @param dlg The check health dialog
     * @throws JposException
     */
	 @Override
     public void actionCheckHealthInteractive(final BaseCheckHealth dlg) throws JposException {
		 this.doCheckHealthInteractive(dlg);
	 }

	@Override
	public void getHeaderVeriSpecifics(String[] strLogicalName,
	      String[] strDeviceName, String[] strPortname,
	      String[] strDirectory) {
		strLogicalName[0] = m_strLogicalName;
		strPortname[0] = m_strPortname;
		strDirectory[0] = m_strXmlDirectory;
		strDeviceName[0] = m_strXmlDeviceName;
	}

	@Override
	public int getTransmitType() {
		return m_iXmlOutputCompleteType;
	}

	@Override
	public long getTransmitTimeout() {
		return m_lXmlTransmitTimeout;
	}

	@Override
	public int getOutputBufferSize() {
		return m_iXmlOutputBufferSize;
	}

    /**
	 * Acquisition of the maximum processing size
	 * @return Max processing size
	 */
	@Override
	public int getMaxProcessingSize() {
		return m_iXmlAsyncProcessingSize;
	}

	/**
	 * Max file size acquisition
	 * @return Max file size
	 */
	@Override
	public long getMaxFileSize() {
		return m_lMaxFileSize;
	}

	/**
	 * Max marker file size acquisition
	 * @return Max marker file size
	 */
	@Override
	public long getMaxMarkerFileSize() {
		return m_lXmlMaxMarkerSize;
	}

	/**
	 * Max query file size acquisition
	 * @return Max query file size
	 */
	@Override
	public long getMaxQueryFileSize() {
		return m_lXmlMaxQuerySize;
	}

	/**
	 * EJProperties acquisition
	 * @return EJ properties
	 */
	@Override
	public EJProperties getEJProperties() {
		return (EJProperties)m_objProperties;
	}

    /**
	 * Set statistic print information.
	 * @param statPrintStruct The print statistics
    */
	@Override
	public void setStatisticsPrintData(
	      StatisticsPrintStruct statPrintStruct) {
		if ((m_objPtrStatistics == null) ||
		    (statPrintStruct == null)) {
			return;
		}

		m_objPtrStatistics.setPrintData(statPrintStruct);
	}

	@Override
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {

		int iResponse = printerResponseEvent.getResponseInt();

		// online: send the pending dummy data
		if (iResponse == 2001) {

			synchronized(m_objbDummyDataLockObject) {
				if (m_iDummyDataSize > 0) {
					try {
						synchronized(m_objOutputToPrinter) {
							sendDummyData(m_iDummyDataSize);

							// After sending dummy data, the size is reset.
							m_iDummyDataSize = -1;
						}

                    // Ignore the exception occurred in sending dummy data.
            } catch (JposException ex2) {
					}
				}
			}

		}
		// power off
		else if (iResponse == 2002) {
			// Save Statistics data.
			saveStatisticsData(true);
		}
		// Clear errors.
		if (printerResponseEvent.getResponseType() == 1 && m_bClearError) {
			cancelErrorCondition();
			m_bClearError = false;
		}
	}

	/**
	 * Called when the initialization status changes.
	 * Completes the initialization or the recovery.
	 * @param event The initialization event
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event) {

		if (event.isChangeStatus(1)) {
			if (event.checkStatus(1)) {
				try {
					//Complete Async Initialization
					completeInitialize();
				} catch (JposException ex) {
				}
		   }
		}

		if (event.isChangeStatus(2)) {
			if (event.checkStatus(2)) {
				//Complete Async Recover
				completeRecovery();
		  }
		}
	}


    /**
     * Complete initialization.
     * @throws jpos.JposException
     */
  protected void completeInitialize() throws JposException {
		if (m_bInitialized) {
			return;
		}

        //set the printer state to initialized= true
		m_bInitialized = true;
	}

	/**
	 * Complete Recovery Asynchronous.
	 */
	protected void completeRecovery(){
		// Save Statistics data.
		saveStatisticsData(false);

		if ((m_objPrinterInit.getSerialNo() != null) &&
		(m_objPrinterInit.getSerialNo().length() != 0) &&
		(getDeviceSerialNumber() != null) &&
		(!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))) {
			deleteStatisticsInstance();
			createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
		      m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);
		}
	}


	/**
	 * Set size of dummy data to send.
	 * @param sizeofDummyData Size of dummy data
	 */
	@Override
	public void setSizeDummyDataToSend(int sizeofDummyData) {
		synchronized(m_objbDummyDataLockObject) {
			m_iDummyDataSize = sizeofDummyData;
		}
	}

	/**
	 * The event source.
	 * @return The event source
	 */
	@Override
	public Object getEJEventSource() {
		return this.getEventSource();
	}

	/**
	 * Creates the JposException from the PrinterStateException.
	 * @param objPSE The printer state exception
	 * @return  Generated JposException
	 */
	@Override
	public JposException createUPOSException(
	      PrinterStateException objPSE) {
		JposException objUPOSException;

		objUPOSException = m_objUPOSExceptionCreator.createJposException(
		      objPSE,
		      9,
		      false);

		return objUPOSException;
	}

	/**
	 * Not supported.
	 * @throws JposException Always.
	 */
	@Override
	public synchronized void retrieveMarker(int markerType,
	      int sessionNumber, int documentNumber, String[] marker) throws
	      JposException {
		checkOpenClaimEnable();
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		      1003,
		      "There is no function.");
	}

	/**
	 * The Basic method of DataEventEnabled
	 * @param dataEventEnabled
	 * @throws jpos.JposException
	 */
	@Override
	public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws
	      JposException {
		checkOpen();

		if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
			return;
		}

		m_objProperties.setDataEventEnabled(dataEventEnabled);
		notifyEvent();
	}

	@Override
	public void waitErrorEventResponse()
	{
		while (m_iErrorResponse == -1){    // Repeat until you get a reaction.
			synchronized(m_objWaitErrorResponse)
			{
			try {
				m_objWaitErrorResponse.wait(10);
			}    // Delay for 10ms.
			catch (InterruptedException ex) {}
		}
		}
	}

	@Override
	public int getErrorResponse(){
		int iResponse = -1;

		synchronized(m_objWaitErrorResponse)
		{
			iResponse = m_iErrorResponse;
		}

		return iResponse;
	}

	@Override
	public DiskInformationNativeAccess getDiskInfo(){
		return m_objDiskInfo;
	}

	/**
	 * Fires the near full and full status update events according to the
	 * free size of the medium.
	 * @param lMediumFreeSize The free size of the medium, -1 when unknown
	 */
	@Override
	public void fireMediumStatusUpDateEvent(long lMediumFreeSize) {
		EJState ejState = getEJProperties().getStateStruct();
		if (lMediumFreeSize != -1L) {
			if (ejState.getIsMediumNearFull()) {
				if (m_lXmlNearFullSize < lMediumFreeSize) {
					ejState.setIsMediumNearFull(false);
					m_bMediumFull = false;
				} else if (lMediumFreeSize == 0L) {
					if (!m_bMediumFull) {
						fireJposEvent(new StatusUpdateEvent(getEJEventSource(), 2), this);
						m_bMediumFull = true;
					}
				} else if (m_bMediumFull && m_lXmlNearFullSize > lMediumFreeSize && lMediumFreeSize > 0L) {
					m_bMediumFull = false;
				}
			} else if (lMediumFreeSize < m_lXmlNearFullSize && lMediumFreeSize > 0L) {
				ejState.setIsMediumNearFull(true);
				fireJposEvent(new StatusUpdateEvent(getEJEventSource(), 1), this);
			} else if (lMediumFreeSize == 0L && !m_bMediumFull) {
				ejState.setIsMediumNearFull(true);
				fireJposEvent(new StatusUpdateEvent(getEJEventSource(), 1), this);
				fireJposEvent(new StatusUpdateEvent(getEJEventSource(), 2), this);
				m_bMediumFull = true;
			}
		}
	}

	@Override
	protected void createStatisticsInstance(BasePortControl objPortControl){
		super.createStatisticsInstance(objPortControl);

		if (m_objStatisticsStruct == null) {
			return;
		}

		// Create statistics information of the printer.
		String strPtrSaveFileName = StatisticsFactory.getSaveFileName("POSPrinter", m_objStatisticsStruct);
		m_objPtrStatistics = StatisticsFactory.createInstance(strPtrSaveFileName,
															  "POSPrinter",
															  m_objStatisticsStruct,
															  objPortControl);
	}

    /**
	 * Compatible device
	 * @return The name of the compatible device
	 */
	 @Override
	 public String getCompatibleDevice()
	 {
		 return m_strCompatibleDeviceName;
	}

	/**
	 * Return the object to determine the state from the outside.
	 * @return Status Object
	 */
	@Override
	public BaseConfirmState getConfirmStateCommon(){
		return m_objConfirmState;
	}

	@Override
	public void cancelError() {
		m_bClearError = true;
	}

	/**
	 * Cancel current error condition.
	 */
	protected void cancelErrorCondition() {
		m_objPrinterInit.recoverError();
	}
}
