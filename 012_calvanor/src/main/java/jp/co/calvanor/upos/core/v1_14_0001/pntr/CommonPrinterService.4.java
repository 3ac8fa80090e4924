package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService
											, PrinterResponseListener
											, PrinterInitializeListener
											, StateListener
											, POSPrinterService114
											, BaseNotifyFirmProcess
											, BaseFirmEventListener {

 	/**
	 * Instance of the port communication control class
	 */
	protected BasePortControl m_objPort = null;

 	/**
	 * Instance of the printer device information class
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

 	/**
	 * Instance of the printer state analysis class
	 */
	protected BasePrinterState m_objConfirmState = null;

 	/**
	 * Instance of the command creation class
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

 	/**
	 * Instance of the structure handling printer details information
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

 	/**
	 * Instance of the class that controls the POS write output in PageMode
	 */
	protected BasePageMode[] m_aobjPageMode = {null, null, null};

 	/**
	 * Instance of the class that processes response data from the printer
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

 	/**
	 * Instance of the class that transmits data to the printer
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;

 	/**
	 * Queue controls the output data in asynchronous mode
	 */
	protected AsyncDataQueue m_objDataQueue = null;

 	/**
	 * Thread that transmits data in an asynchronous method
	 */
	protected AsyncThread m_objAsyncThread = null;

 	/**
	 * Instance of the class that performs initialization processing
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

 	/**
	 * Class that generates Related Exception
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/**
	 * Class that performs the processes related to the download image, indexed by station
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

 	/**
	 * Emphasis setting for the slip station
	 */
	protected int m_iSlipEmphasis = -1;

 	/**
	 * Currently printing allocation
	 */
	protected int m_iCurrentSlipIndex = 1;

 	/**
	 * Value set in printer setting when initializing
	 */
	protected byte[] m_abyInitializeCommand = null;

 	/**
	 * Claim processing failed count
	 */
	protected int m_iClaimErrorCount = 0;

 	/**
	 * The gathering method for state analysis during initialization processing is maintained<br>
	 * <code>false</code>Do not gather states(Default value), <code>true</code>Gather states
	 */
	protected boolean m_bXmlSupportStats = false;

 	/**
	 * The standby time during initialization specified by printer XML file
	 */
	protected int m_iXmlInitThreadTime = 1000;

 	/**
	 * The initialization response timeout specified by the printer XML file
	 */
	protected int m_iXmlInitializeResponseTimeout = 1000;

 	/**
	 * The memory switch specified by printer XML file
	 */
	protected int m_iXmlMemorySwitch = 0;

 	/**
	 * Maximum processing size of the asynchronous data queue
	 */
	protected int m_iXmlAsyncProcessingSize = 2;

 	/**
	 * Enable setting of the NV image<br>
	 * <code>false</code>Not set/release NV image(Default value), <code>true</code>Set/release NV image
	 */
	protected boolean m_bXmlUsedNVRAM = false;

 	/**
	 * The level of saving NV image implied by printer XML file
	 */
	protected int m_iXmlNVRAMLevel = 1;

 	/**
	 * Specify the reverse type of roller when using the clamp mechanism<br>
	 * <code>false</code>Injection opposite direction(Default value), <code>true</code>Ejection opposite direction
	 */
	protected boolean m_bXmlSlpReverseEject = false;

 	/**
	 * The size of the output buffer that is implied by printer XML file
	 */
	protected int m_iXmlOutputBufferSize = 62;

 	/**
	 * The class name that analyze response from printer specified by printer XML file
	 */
	protected String m_strXmlResAnalyzeClass = null;

 	/**
	 * The class name that output to printer instance specified by printer XML file
	 */
	protected String m_strXmlOutputClass = null;

 	/**
	 * The class name that asynchronous thread specified by printer XML file
	 */
	protected String m_strXmlAsyncThreadClass = null;

 	/**
	 * The class name that initialize process instance specified by printer XML file
	 */
	protected String m_strXmlInitClass = null;

 	/**
	 * The class name of the PageMode control instance specified by printer XML file, indexed by station
	 */
	protected String[] m_astrXmlPageModeClass = {null, null, null};

 	/**
	 * Library name of the PageMode control class specified by printer XML file, indexed by station
	 */
	protected String[] m_astrXmlPageModeClassAssem = {null, null, null};

 	/**
	 * Instance of the class that executes initialization processing indirectly<br>
	 */
	protected BasePrinterInitialization m_objPrinterPreInit = null;

	/**
	 * Whether initialization was completed<br>
	 * <code>true</code>Completed initialization,<code>false</code>Not completed initialization,
	 */
	protected boolean m_bInitialized = false;

	protected boolean m_bEndorseFont = false;

	/**
	 * USB Serial compatible setting
	 * <code>false</code>inactive(Default value),<code>true</code>active
	 */
	protected boolean m_bUSBSerialCompatible = false;

	/**
	 * Offline command execute setting<br>
	 * <code>false</code>Not execute(Default value),<code>true</code>Execute
	 */
	protected boolean m_bOfflineCommandExecute = false;

	/**
	 * Unicode character control object
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

 	/**
	 * Initialize the PageMode class of the station that can be used
	 * @param iStationIndex Station index
	 * @throws jpos.JposException Indicates that an error has been found
	 */
	protected void initializePageModeStation(final int iStationIndex) throws JposException {

		// m_objProperties must be a PrinterCommonProperties, or this throws ClassCastException.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Stations without page mode capability keep a null slot.
		if (objProperties.getCapStnPageMode(iStationIndex)) {

			BasePageMode objPageMode = null;
			/* Create an instance of the PageMode control class */
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
												 m_astrXmlPageModeClassAssem[iStationIndex]);
			// The instance is stored only after every setter has succeeded. On failure, the slot
			// keeps its previous value.
			try {
				/* Perform state setting */
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				/* Command creation instance setting */
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				/* Set DeviceCapabilityStruct */
				objPageMode.setDeviceCapability(m_objCapStruct);
				/* Download image class setting */
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				/* UNICODE Character class setting */
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				/* Set the device information filename */
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(this.getDeviceInfoFileName());
				}
				/* Set this class */
				try {
					// A rejected service reference is ignored, and the slip emphasis is still
					// applied.
					objPageMode.setPrinterService(this);
				}
				catch (IllegalParameterException e) {
					// ignored
				}
				/* Emphasis setting for the slip station */
				if (iStationIndex == 1) {
					// Index 1 is the slip station. The default -1 is passed through unchanged.
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			/* Set in PageMode inner holder */
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

  	/**
	 * Creates a PageMode class instance of the class name specified, and returns it.
	 *
	 * @param strClassName Class name to create an instance
	 * @param strAssemblyName Assembly name included in the class
	 * @return PageMode instance to be created
	 * @throws JposException Called when an error occurs
	 */
	protected BasePageMode createPageModeInstance(final String strClassName
			, final String strAssemblyName) throws JposException {

		Class objClass = null;
		BasePageMode objPageMode = null;
		try {
			/* Create an instance of the PageMode control class */
			objClass = Class.forName(strClassName);
			// Any failure, including a null or unknown name, a class that is not a BasePageMode,
			// or no public no-argument constructor, becomes JposException -1.
			objPageMode = (BasePageMode) objClass.newInstance();
			return objPageMode;
		} catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

  	/**
	 * Delete all PageMode station instances
	 */
	protected void deletePageModeInstance() {
		/* When finished using the PageMode control instance,delete it. */
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}

  	/**
	 * When finished using the PageMode control instance,delete it.
	 * @param iStationIndex Station index
	 */
	protected void deletePageModeInstance(final int iStationIndex) {

		// Empty slots are skipped, so deleting more than once does nothing.
		if (m_aobjPageMode[iStationIndex] != null) {
			/* Delete PageMode internal class */
			m_aobjPageMode[iStationIndex].deleteInstance();
			/* Unreferenced */
			m_aobjPageMode[iStationIndex] = null;
		}
	}

 	/**
	 * Acquires access right to this POS printer device
	 * @param iTimeout Timeout time
	 * @throws jpos.JposException
	 */
	public synchronized void claim(final int iTimeout) throws JposException {

 		/* Confirmation of open state */
		checkOpen();

 		/* Parameter confirmation */
		// -1 is accepted as a special value
		if ((iTimeout != -1) && (iTimeout < 0)) {
			// -1 is the only negative value allowed; any other negative timeout is rejected.
			throw new JposException(106, 1004, "Parameter is illegal.");
		}
 		/* When already claimed */
		if (m_objProperties.getClaimed()) {
			// A repeated claim returns without reopening the port or reinitializing. Claimed is
			// set only after every step has succeeded, so a failure leaves it false.
			return;
		}
 		/* Access right control */
		claimExclusivePretension(iTimeout);

 		/* Establish port connection */
		openPort();

		/* Claim Device */
		claimDevice();

 		/* Set Claimed */
		m_objProperties.setClaimed(true);
	}

  	/**
	 * Claim Device
	 * @throws jpos.JposException
	 */
	protected void claimDevice() throws JposException {
		BasePrinterInitialization objTempPrinterInit = null;
		String ver_info = CommonProperties.getUposVersion();
		try {
			// Only the strings "false" and "true" are handled. Any other version value leaves the
			// device uninitialized and throws nothing. On the "false" path, initializePrinter only
			// sets up the init data and does not call startInitialization.
			if(ver_info.equals("false")){
				/* Initial processing */
				initializeDevice();

				objTempPrinterInit = m_objPrinterInit;

				/*Pre-initialization */
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				// m_objPrinterInit is swapped for a pre-initialization object only while
				// updateProperties and updateUsingCommand run, so both work through it. The
				// original instance is restored afterwards, and also in the catch block, so
				// releaseDevice acts on the real one.
				m_objPrinterInit = m_objPrinterPreInit;

				/* Property value update processing */
				updateProperties();

				/* Update value using command */
				updateUsingCommand();

				// m_objPrinterInitに元の値を設定する
				m_objPrinterInit = objTempPrinterInit;
			} else if(ver_info.equals("true")) {
				/* Initial processing */
				initializeDevice();
			}
		} catch(JposException ex) {
			// Restore the original instance before cleanup, then release and close the port. Only
			// JposException leads to this cleanup, and the same exception is rethrown.
			if(ver_info.equals("false")){
				// m_objPrinterInitに元の値を設定する
				m_objPrinterInit = objTempPrinterInit;
			}
			/* Release device */
			releaseDevice();
			/* Port release */
			closePort();

			throw ex;
		}
	}

	/**
	 * Release the access right to this POS printer device
	 * @throws jpos.JposException
	 */
	public synchronized void release() throws JposException {
		/* Confirmation of open state */
		checkOpen();

		/* When not claimed */
		if (!m_objProperties.getClaimed()) {
			throw new JposException(106, 0
					, "The exclusive access right had not been acquired.");
		}
 		/* Discard data/status acquisition interface */
		if (m_objProperties.getDeviceEnabled()) {

			// Queued asynchronous data is discarded before locks are released and the device is
			// disabled.
			if (m_objDataQueue != null) {
				/* Clear asynchronous data */
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in"
						, 2);

				m_objDataQueue.clearData();
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out"
						, 2);
			}

 			/* Release all locks */
			clearAllPrinterLocks();

 			/* Device Atteibute : Disable */
			disableDevice();

			m_objProperties.setDeviceEnabled(false);
		}

 		/* Release Device */
		releaseDevice();

 		/* Port close */
		closePort();

 		/* Set UnClaimed */
		m_objProperties.setClaimed(false);
	}

 	/**
	 * Release Device
	 */
	protected void releaseDevice() {
		/* Recover from an error state */
		releaseRecoverError();

	   /* End the initialization */
		if (m_objPrinterInit != null) {
			/* Exclude the event */
			m_objPrinterInit.removePrinterInitializeListener(this);

		   /* Check if already initialized */
			if (m_bInitialized) {
				// The listener is removed first, so stopping fires no events back here. Stopping
				// happens only after a completed initialization, and the flag is then reset.
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in"
						, 2);
			   m_objPrinterInit.stopInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
						, 2);
				m_bInitialized = false;
			}
		}

 		/* Suspend firmware recovery */
		suspendRecoverFromFirmwareProcess();

		deleteStatistics();

 		/* Delete output related instance */
		deleteOutputInstance();

		// This must run before deleteResponseInstance, which sets m_objPrinterInit to null; after
		// that, deleteInitInformation would find no instance and reset nothing.
		deleteInitInformation();

 		/* Delete response related instance */
		deleteResponseInstance();

 		/* Clear buffering data */
		clearBufferingData();

 		/* Clear Event */
		clearAllEvents();

 		/* All restrictions are released */
		releaseExclusiveAccess();
	}

  	/**
	 * Interrupted recovery due to error context
	 */
	protected void releaseRecoverError() {

		if (m_objConfirmState != null) {
			// Recovery is attempted only for error states 5002 and 5003. Its failure is ignored so
			// that release continues.
			int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			if ((iErrorState == 5002)
					|| (iErrorState == 5003)) {
				try {
					recoverError();
				}
				catch (JposException ex) {
				}
			}
		}
	}

 	/**
	 * 通信ポートを接続する
	 *
	 * @exception jpos.JposException 通信ポートでエラーが発生した場合に発行する
	 */
	protected void openPort() throws JposException {

		try{
			// m_objPortがPortControl_USBSerialCompatibleのインスタンスの場合
			// USBSerial互換モードの値を設定
			if(m_objPort instanceof PortControl_USBSerialCompatible){
				((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
			}
			// ポートを開く
			m_objPort.openPort();
		}
		catch (CommControlException ex) {
			/* Claim error */
			releaseExclusiveAccess();

 			/* Claim processing failed count */
			m_iClaimErrorCount++;

			// Exclusive access is already released and the failure counted. Claimed is left
			// unchanged.
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

  	/**
	 * Close the communication port
	 */
	protected void closePort() {

		try {
			m_objPort.closePort();
		}
		catch (CommControlException ex) {
		}
		// Separate try blocks ensure the port reservation is removed even when closing fails.
		try {
			m_objPort.deletePortReserveObject(this);
		}
		catch (CommControlException ex) {
		}
	}

 	/**
	 * Process the acquisition status information from the printer, and perform initial processing with the printer
	 * @throws jpos.JposException
	 */
	protected void initializeDevice() throws JposException {

 		/* Create an instance that processes responses from the printer */
		createResponseInstance();

		// Order matters. createResponseInstance supplies m_objPrinterInit and m_objConfirmState,
		// which initializePrinter uses. createOutputInstance needs the response analyzer and
		// m_objPrinterInit.getOtherFunction().
		initializePrinter();

 		/* Create transmission instance */
		createOutputInstance();
	}

	protected void createResponseInstance() throws JposException {

		// If any step fails, the members set so far stay assigned. claimDevice's catch calls
		// releaseDevice, whose deleteResponseInstance clears them.
		try {
			/* State confirmation information instance */
			m_objConfirmState = (BasePrinterState)PrinterStateFactory.createInstance(m_objEntry, m_strPhysicalDeviceName);

	   	if ( m_objConfirmState == null) {
		   	throw new JposException(104, 0, "Could not create an instance.");
	   	}

		m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);

		   /* Response analysis class */
	   	m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
		   			m_objPort, m_strXmlResAnalyzeClass, null);

	   	if ( m_objResponseAnalyzer == null) {
		   	throw new JposException(104, 0, "Could not create an instance.");
	   	}
		// The state object must also implement BaseStateAnalyzer and PrinterInitializeListener, or
		// these casts throw ClassCastException.
		m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
		m_objResponseAnalyzer.addPrinterResponseListener(this,true);

		// The endorse font mode takes effect only on a USB-serial-compatible port.
		if (m_objPort instanceof PortControl_USBSerialCompatible) {
			((PortControl_USBSerialCompatible) m_objPort).setEndorseFontMode(m_bEndorseFont);
		}

		   /* Initialize processing class */
		m_objPrinterInit = PrinterInitializeFactory.createInstance(
			   	m_objPort, m_strXmlInitClass, null);

		if ( m_objPrinterInit == null) {
		   	throw new JposException(104, 0, "Could not create an instance.");
	   	}

		/* Initialization completion statistics */
		m_objPrinterInit.setInitializeStatusListener(
				(PrinterInitializeListener)m_objConfirmState);
	   	/* Initialization results hold */
	   	PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in"
				, 2);
	   	m_objConfirmState.setPrinterCapStruct(objCapStruct);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
				, 2);
		}
	   	catch (IllegalParameterException ex) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
		   	throw new JposException(-1, ex.getMessage(), ex);
	   	}
	}

 	/**
	 * Delete response related instance
	 */
	protected void deleteResponseInstance() {

 		/* End the initialization */
		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

 		/* Response analysis class */
		if (m_objResponseAnalyzer != null) {
			m_objResponseAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}

 		/* State confirmation information instance */
		if (m_objConfirmState != null) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
			// The slip index returns to its default of 1 together with the state object.
			m_iCurrentSlipIndex = 1;
		}
	}

 	/**
	 * Perform initialization processing with the printer
	 * @throws jpos.JposException
	 */
	protected void initializePrinter() throws JposException {
		String ver_info = CommonProperties.getUposVersion();

 		try {
			/* Initialization of setting value */
		   	setInitInformation();

		   	/* Initialization of printer */
			if (ver_info.equals("true")) {
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in"
						, 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
						, 2);

				/* Complete the initialization */
				completeInitialize();

				// The listener is added only after completeInitialize, so no initialize events
				// reach this class while initialization is still running.
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		}
		catch (JposException ex) {
			TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out"
					, 2);
		   	/* Claim processing count */
		   	m_iClaimErrorCount++;

			try {
				// The state is refreshed before it is reported. Error codes -2 and 2004 are
				// ignored here. Any other code replaces the original exception with one built from
				// the state.
				m_objConfirmState.confirmCondition(-1);
			} catch (IllegalParameterException ex1) {
							   	throw new JposException(-1, ex1.getMessage(), ex1);

			} catch (PrinterStateException ex1) {
				if ((ex1.getErrorCode() != -2)
					   	&& (ex1.getErrorCode() != 2004)) {
				   	throw m_objUPOSExceptionCreator.createJposException(ex1, false);
			   	}
			}
			/* Status Byte hold at termination */
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();

			// Integer.MIN_VALUE means no status byte was recorded, so the detail check is skipped.
			if (iLastASB != Integer.MIN_VALUE) {
				try {
					m_objConfirmState.checkDetailsOfASB(iLastASB , iLastInkASB);
				}
				catch (PrinterStateException ex1) {
					// When offline command execution is enabled, code 201 from the status check
					// rethrows the original initialization exception instead of the state-derived
					// one.
					if (m_bOfflineCommandExecute == true && ex1.getErrorCode() == 201) {
						throw ex;
					}
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			// With no state error found, the original initialization failure is passed on
			// unchanged.
			throw ex;
		}

 		try {
			// createResponseInstance already stored the cap struct before initialization. It is
			// stored again here after startInitialization has run.
			if (ver_info.equals("true")) {
				/* Initialization results hold */
				PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

		   	TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in"
					, 2);
				m_objConfirmState.setPrinterCapStruct(objCapStruct);
		   	TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
			}
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out"
					, 2);
		   	throw new JposException(-1, ex.getMessage(), ex);
		}
	}

  	/**
	 * Set data to class that performs initialization processing
	 */
	protected void setInitInformation() {
		/* Response Timeout */
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		/* Initialization stand-by time */
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		/* If support STATS or not */
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
		/* NVImage setting */
		if (m_bXmlUsedNVRAM) {
		   m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
		}

 		/* MemorySwitch setting */
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));

		/* Output buffer size setting */
		m_objPrinterInit.setDeviceSetting(13,
												new Integer(m_iXmlOutputBufferSize));

		/* Set Printer-specific settings */
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		try {
			// The printer setting bytes are built in this order: optional initialize command,
			// download image commands, then the slip reverse-eject command when the slip station
			// is present.
			if (m_abyInitializeCommand != null) {
				objOutStream.write(m_abyInitializeCommand);
			}
		   	/* Download setting value */
	   		objOutStream.write(getDownloadImageData());
	   		if (getCapPresent(1)) {
			   	byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject(
					   	m_bXmlSlpReverseEject);
			   	objOutStream.write(abyCommand);
			}
	   	}
	   	catch (IOException ex) {
	   	}
	   	m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
		/* Null data count */
		if (m_objDeviceSetting != null) {
			// The transmit image size is used once and then cleared. Without device settings, 128
			// is used with the default flag set.
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);

			m_objDeviceSetting.clearTransmitImageSize();
		}
		else {
			/* Default setting */
			m_objPrinterInit.setNullDataSize(128, true);
		}
	}

  	/**
	 * Get the download image
	 * @return Returns the command to send to the printer
	 */
	protected byte[] getDownloadImageData() {

	   	ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
	   	for (int i = 0; i < m_aobjSetBitmap.length; i++) {
		   	if (m_aobjSetBitmap[i] != null) {
		   		/* Command for setting/registering images */
			   	byte[] abySelectCommand = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
		   		int iCommandType = 0;
		   		// Image numbers 1 to 20 are checked. Only command types 257, 289 and 290 emit a
		   		// select command followed by a setting command. An exception on one image skips
		   		// only that image.
		   		for (int j = 1; j <= 20; j++) {
		   			try {
		   				iCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
			   		if ((iCommandType == 257)
				   					|| (iCommandType == 289)
				   					|| (iCommandType == 290)) {
			   				/* Selection command */
			   				objOutStream.write(abySelectCommand);
			   				/* Setting command */
			   				objOutStream.write(m_aobjSetBitmap[i].getSettingCommand(j));
			   			}
			   		}
			   		catch (Exception ex) {
			   		}
			   	}
		   	}
	   	}
	   	// If there are no bitmap objects, this is an empty array, and nothing is added to the
	   	// printer setting.
	   	return objOutStream.toByteArray();
	}

  	/**
	 * Delete data set in class that executes initialization processing
	 */
	protected void deleteInitInformation() {

		if (m_objPrinterInit != null) {
			m_objPrinterInit.setNVImageSetting("",0);
			m_objPrinterInit.setPrinterSetting(new byte[0]);
			Integer iSetting = new Integer(-1);
			// Settings 6, 1, 2 and 3 are reset to -1. Settings 7 and 13 are not reset here;
			// setInitInformation writes them again on each initialization.
			m_objPrinterInit.setDeviceSetting(6, iSetting);
			m_objPrinterInit.setDeviceSetting(1, iSetting);
			m_objPrinterInit.setDeviceSetting(2, iSetting);
			m_objPrinterInit.setDeviceSetting(3, iSetting);
		}
	}

 	/**
	 * Create a class to send data
	 *
	 * @throws jpos.JposException
	 */
	protected void createOutputInstance() throws JposException {

		try {
			// Runs only while no async thread exists, so a second call leaves the existing output
			// objects in place.
			if(m_objAsyncThread == null){
				/* Create the output instance */
				m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();

				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				/* ClearBuffer setting */
				m_objOutputToPrinter.setSupportedBufferClear(
						(m_objPrinterInit.getOtherFunction()
							& 0x4000) == 0x4000);
				/* Set listener for asynchronous output result */
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				/* Set Exception creation class */
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				/* In output asynchronous mode, queue instances that hold data are created */
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in"
						, 2);
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out"
						, 2);

				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter
					, this, (POSPrinter)getEventSource(), m_objDataQueue);
				// The thread is started and then suspended at once, so it stays idle until
				// resumed.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();

			}

		}
		catch (Exception ex) {
			// Every failure is wrapped as error -1, including a JposException thrown above and a
			// ClassCastException from a wrong class name.
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

}
