package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;

import jpos.JposConst;

/**
 * Properties of the Electronic Journal object corresponding to the JavaPOS attributes.
 */
public class EJProperties extends CommonProperties {


	//////////////////////////////////////////////////////////////////////////////
	//
	//									Common Declaration
	//
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Corresponds to the AsyncMode property.
	 * <p>
	 * Specifies whether to perform asynchronous output. This variable is false after reset.
	 */
	protected boolean m_bAsyncMode;

	/**
	 * Corresponds to the CapAddMarker property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapAddMarker;

	/**
	 * Corresponds to the CapErasableMedium property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapErasableMedium;

	/**
	 * Corresponds to the CapInitializeMedium property. This variable is FALSE after reset.
	 * <br>
	 * TRUE: InitializeMedium method is supported.
	 * <br>
	 * FALSE: InitializeMedium method is not supported.
	 */
	protected boolean m_bCapInitializeMedium;

	/**
	 * Corresponds to the CapMediumIsAvailable property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapMediumIsAvailable;

	/**
	 * Corresponds to the CapPrintContent property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapPrintContent;

	/**
	 * Corresponds to the CapPrintContentFile property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapPrintContentFile;

	/**
	 * Corresponds to the CapRetrieveCurrentMarker property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapRetrieveCurrentMarker;

	/**
	 * Corresponds to the CapRetrieveMarker property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapRetrieveMarker;

	/**
	 * Corresponds to the CapRetrieveMarkerByDateTime property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapRetrieveMarkerByDateTime;

	/**
	 * Corresponds to the CapRetrieveMarkersDateTime property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapRetrieveMarkersDateTime;

	/**
	 * Corresponds to the CapStation property. This variable is 1 after reset.
	 */
	protected int m_bCapStation;

	/**
	 * Corresponds to the CapStorageEnabled property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapStorageEnabled;

	/**
	 * Corresponds to the CapSuspendPrintContent property. This variable is FALSE after reset.
	 * <br>
	 * TRUE: The device supports suspend and resume.
	 * <br>
	 * FALSE: The device does not support suspend and resume.
	 */
	protected boolean m_bCapSuspendPrintContent;

	/**
	 * Corresponds to the CapSuspendQueryContent property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapSuspendQueryContent;

	/**
	 * Corresponds to the CapWaterMark property. This variable is FALSE after reset.
	 */
	protected boolean m_bCapWaterMark;

	/** The FlagWhenIdle property. */
	protected boolean m_bFlagWhenIdle;

	/**
	 * ID of the recording medium.
	 * <p>
	 * Set as an empty string on reset.
	 * </p>
	 */
	protected String m_strMediumID;

	/**
	 * Corresponds to the MediumIsAvailable property. This variable is FALSE after reset.
	 */
	protected boolean m_bMediumIsAvailable;

	/**
	 * Size of the recording medium. This variable is 0 after reset.
	 */
	protected float m_dMediumSize;

	/**
	 * Corresponds to the Station property. This variable is 1 after reset.
	 */
	protected int m_iStation;

	/**
	 * Corresponds to the WaterMark property. This variable is FALSE after reset.
	 */
	protected boolean m_bWaterMark;

	//////////////////////////////////////////////////////////////////////////////
	//
	//							Data necessary for internal processing
	//
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * EJ object status management object.
	 */
	protected EJState m_EJState;

	/**
	 * Service Object.
	 */
	protected CommonEJService m_ServiceObject;

	/** Suspension status of service object */
	protected boolean m_bSuspended;

	/** Queue. */
	protected CommandQueue m_CommandQueue;

	/** Status Value Used Internally */
	protected int m_iState;

	/** Storage directory */
	protected  String m_strMediumDirectory;

	/** Product Name */
	protected  String m_strDeviceName;

	/** Logical Device Name */
	protected  String m_strLogicalName;


	//////////////////////////////////////////////////////////////////////////////
	//
	//							Method
	//
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Initialization processing.
	 */
	public EJProperties() {
		// This leaves m_EJState null. initInstance must run before setCommandQueue,
		// setPrinterLockObject, getState or the storage methods, which all use it.
		super();
	}

	/**
	 * Initialization processing.
 	 * @param service Service Object
	 * @param strMediumDirectory Storage directory
	 * @param strDeviceName Product name
	 * @param strLogicalName Logical Device Name
	 */
	public EJProperties(
		CommonEJService service,
		String strMediumDirectory,
		String strDeviceName,
		String strLogicalName) {
		// Unlike the no-argument constructor, this one also builds the state object from the given
		// service.
		super();

		// Save the arguments in member variables
		m_ServiceObject = service;

		m_strMediumDirectory = strMediumDirectory;

		m_strDeviceName = strDeviceName;

		m_strLogicalName = strLogicalName;

		/////////////////////////////////////////////////
		// Initializing process

		if (m_EJState == null) {
			// Create the state management object
			m_EJState = new EJState(m_ServiceObject,this);
		}
	}

	/**
	 * Initializes data for this object.
	 * @param service Service Object. 
	 * @param strMediumDirectory Storage directory
	 * @param strDeviceName Device Name. 
	 * @param strLogicalName Logical Device Name. 
	 */
	public void initInstance(
		CommonEJService service,
		String strMediumDirectory,
		String strDeviceName,
		String strLogicalName) {

		// Save the arguments in member variables
		m_ServiceObject = service;
		// The state object is built only on the first call. A later call replaces the service and
		// names, but the existing EJState keeps the service it was built with.
		m_strMediumDirectory = strMediumDirectory;
		m_strDeviceName = strDeviceName;
		m_strLogicalName = strLogicalName;

		/////////////////////////////////////////////////
		// Initializing process

		if (m_EJState == null) {
			// Create the state management object
			m_EJState = new EJState(m_ServiceObject,this);
		}
	}

	/**
	 * Sets the command queue.
	 * @param commandqueue Command queue. 
	 */
	public void setCommandQueue(CommandQueue commandqueue) {
		m_CommandQueue = commandqueue;
		// The queue is handed to the state object as well, so m_EJState must already exist.
		m_EJState.setCommandQueue(commandqueue);
	}

	/**
	 * Sets the printer lock object.
	 * @param objPrinterLock Printer lock object. 
	 */
	public void setPrinterLockObject( PrinterLock objPrinterLock) {
		m_EJState.setPrinterLock(objPrinterLock);
	}

	/**
	 * Obtains the DeviceState from the internal state.
	 * <p>
	 * Corresponds to the DeviceState property.
	 * </p>
	 *
	 * @return DeviceState Property<br>
	 * JPOS_S_IDLE: waiting.<br>
	 * JPOS_S_BUSY: busy.<br>
	 * JPOS_S_ERROR: error condition.<br>
	 */
	public int getState() {

		// Both flags start false, so if the state query throws, the stored m_iState is kept as it
		// is.
		boolean bIdle = false;
		boolean bError = false;

		try {
			//
			// Idle
			//
			bIdle = m_EJState.getIsIdle();

			//
			// Error condition
			//
			bError = m_EJState.getIsError();

			// An error takes priority over idle. When the device is neither idle nor in error and
			// the stored state is already ERROR, it stays ERROR: a cleared error does not become
			// BUSY until the device goes idle or setState is called.
			if (bError == true) {
					m_iState = JposConst.JPOS_S_ERROR;
			}else if (bIdle) {
					// Standby
					m_iState = JposConst.JPOS_S_IDLE;
			}else if ( !bIdle && m_iState != JposConst.JPOS_S_ERROR ) {
					// Busy state
					m_iState = JposConst.JPOS_S_BUSY;
			}
		} catch (EJException e) {
			// Keep the previous state
		}

		// The computed value is copied to the superclass so that both copies agree after every
		// read.
		super.setState(m_iState);
		return m_iState;
	}

	/**
	 * Sets the internal DeviceState.
	 * <p>
	 * Corresponds to the DeviceState property.
	 * </p>
	 */
	public void setState(int iState) {
		// Both copies are set, but the next getState may replace the value with one computed from
		// the state object.
		super.setState(iState);

		m_iState = iState;
	}

	/**
	 * Enables or disables the device.
	 * <p>
	 * Corresponds to the DeviceEnabled property.
	 * When disabled, storage is also disabled.
	 * </p>
	 * @param bDeviceEnabled [in] DeviceEnabled property value
	 */
	public void setDeviceEnabled(boolean bDeviceEnabled) {

		// Disabling the device also turns storage off. Enabling it leaves the storage setting
		// unchanged.
		super.setDeviceEnabled(bDeviceEnabled);

		// Stop storing
		if (bDeviceEnabled == false) {
			setStorageEnabled(false);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Obtain the internal state object.
	 * @return EJState object. 
	 */
	public EJState getStateStruct() {
		return m_EJState;
	}

	/**
	 * Reset this object.
	 * <p>
	 * Sets the initial values and resets the internal state object.
	 * </p>
	 */
	public void reset() {

		// The superclass resets first, then the EJ fields. The suspension flag, queue, directory
		// and names are not touched by reset.
		super.reset();

		//////////////////
		// Common
		//////////////////
		m_bAsyncMode = false;

		//////////////////
		// EJ
		//////////////////
		m_bCapAddMarker = false;
		m_bCapErasableMedium = false;
		m_bCapInitializeMedium = false;
		m_bCapMediumIsAvailable = false;
		m_bCapPrintContent = false;
		m_bCapPrintContentFile = false;
		m_bCapRetrieveCurrentMarker = false;
		m_bCapRetrieveMarker = false;
		m_bCapRetrieveMarkerByDateTime = false;
		m_bCapRetrieveMarkersDateTime = false;
		// CapStation and Station both reset to 1, not 0.
		m_bCapStation = 1;
		m_bCapStorageEnabled = false;
		m_bCapSuspendPrintContent = false;
		m_bCapSuspendQueryContent = false;
		m_bCapWaterMark = false;

		m_bFlagWhenIdle = false;

		m_strMediumID = "";
		m_bMediumIsAvailable = false;
		m_dMediumSize = 0;
		m_iStation = 1;
		m_bWaterMark = false;

		/////////////////////
		// Common
		/////////////////////
		super.setDataEventEnabled(false);

		////////////////////////////////
		// EJ
		////////////////////////////////

		if( m_EJState != null ){
			// The null check lets reset run on an object built with the no-argument constructor.
			m_EJState.reset();
		}
	}

	/**
	 * Sets asynchronous mode.
	 * <p>
	 * Corresponds to AsyncMode property
	 * </p>
	 * @param bvalue Async Mode. 
	 */
	public void  setAsyncMode(boolean bvalue) {
		m_bAsyncMode = bvalue;
	}

	/**
	 * Obtain the asynchronous mode setting.
	 * <p>
	 * Corresponds to AsyncMode property.
	 * </p>
	 * @return Whether to be asynchronous mode. 
	 */
	public boolean  getAsyncMode() {
		return m_bAsyncMode;
	}

	/**
	 * Sets whether the device supports the AddMarker method.
	 * <p>
	 * Corresponds to the CapAddMarker property.
	 * </p>
	 * @param bvalue TRUE: AddMarker method is supported. <br>
	 * FALSE: AddMarker method is not supported. 
	 */
	public void setCapAddMarker( boolean bvalue ){
		m_bCapAddMarker = bvalue;
	}

	/**
	 * States whether the device supports the AddMarker method.
	 * <p>
	 * Corresponds to the CapAddMarker property.
	 * </p>
	 * @return TRUE: AddMarker method is supported. <br>
     * FALSE: AddMarker method is not supported. 
	 */
	public boolean getCapAddMarker(){
		return m_bCapAddMarker;
	}

	/**
	 * Sets whether the recording medium of this device is erasable.
	 * <p>
	 * Corresponds to the CapErasableMedium property.
	 * </p>
	 * @param bvalue TRUE: Erasable <br>
	 * FALSE: It can not be erased <br>
	 */
	public void setCapErasableMedium( boolean bvalue ){
		m_bCapErasableMedium = bvalue;
	}

	/**
	 * Indicates whether the recording medium of this device is erasable.
	 * <p>
	 * Corresponds to the CapErasableMedium property.
	 * </p>
	 * @return true: Erasable <br>
	 * false : It can not be erased <br>
	 */
	public boolean getCapErasableMedium()
	{
		return m_bCapErasableMedium;
	}

	/**
	 * Sets whether to support the InitializeMedium method on the device.
	 * <p>
	 * Corresponds to CapInitializeMedium property.
	 * </p>
	 * @param bvalue  <br>
	 * TRUE: InitializeMedium method is supported. <br>
	 * FALSE: InitializeMedium method is not supported. <br>
	 */
	public void setCapInitializeMedium( boolean bvalue ){
		m_bCapInitializeMedium = bvalue;
	}

	/**
	 * Obtain the CapInitializeMedium property.
	 * @return TRUE: InitializeMedium method is supported. <br>
	 * FALSE: InitializeMedium method is not supported. <br>
	 */
	public boolean getCapInitializeMedium()
	{
		return m_bCapInitializeMedium;
	}

	/**
	 * Sets the CapMediumIsAvailable property.
	 * @param bvalue CapMediumIsAvailable property value <br>
	 */
	public void setCapMediumIsAvailable( boolean bvalue ){
		m_bCapMediumIsAvailable = bvalue;
	}

	/**
	 * Obtain the CapMediumIsAvailable property.
	 * @return CapMediumIsAvailable property value <br>
	 */
	public boolean getCapMediumIsAvailable(){
		return m_bCapMediumIsAvailable;
	}

	/**
	 * Sets whether the device supports the PrintContent method.
	 * <p>
	 * Corresponds to the CapPrintContent property.
	 * </p>
	 * @param bvalue TRUE: PrintContent method is supported. <br>
	 * FALSE: PrintContent method is not supported. <br>
	 */
	public void setCapPrintContent( boolean bvalue ){
		m_bCapPrintContent = bvalue;
	}

	/**
	 * States whether the device supports the PrintContent method.
	 * <p>
	 * Corresponds to the CapPrintContent property.
	 * </p>
	 * @return TRUE: PrintContent method is supported. <br>
	 * FALSE: PrintContent method is not supported. 
	 */
	public boolean getCapPrintContent(){
		return m_bCapPrintContent;
	}

	/**
	 * Sets whether the device supports the PrintContentFile method.
	 * <p>
	 * Corresponds to the CapPrintContentFile property.
	 * </p>
	 * @param bvalue TRUE: PrintContentFile method is supported. <br>
	 * FALSE: PrintContentFile method is not supported. <br>
	 */
	public void setCapPrintContentFile( boolean bvalue ){
		m_bCapPrintContentFile = bvalue;
	}

	/**
	 * States whether the device supports the PrintContentFile method.
	 * <p>
	 * Corresponds to the CapPrintContentFile property.
	 * </p>
	 * @return TRUE: PrintContentFile method is supported. <br>
	 * FALSE: PrintContentFile method is not supported. <br>
	 */
	public boolean getCapPrintContentFile(){
		return m_bCapPrintContentFile;
	}

	/**
	 * Sets whether the device supports the RetrieveCurrentMarker method.
	 * <p>
	 * Corresponds to the CapRetrieveCurrentMarker property.
	 * </p>
	 * @param bvalue TRUE: RetrieveCurrentMarker method is supported. <br>
	 * FALSE: RetrieveCurrentMarker method is not supported. <br>
	 */
	public void setCapRetrieveCurrentMarker( boolean bvalue ){
		m_bCapRetrieveCurrentMarker = bvalue;
	}

	/**
	 * States whether the device supports the RetrieveCurrentMarker method.
	 * <p>
	 * Corresponds to the CapRetrieveCurrentMarker property.
	 * </p>
	 * @return TRUE: RetrieveCurrentMarker method is supported. <br>
	 * FALSE: RetrieveCurrentMarker method is not supported. <br>
	 */
	public boolean getCapRetrieveCurrentMarker(){
		return m_bCapRetrieveCurrentMarker;
	}

	/**
	 * Sets whether the device supports the RetrieveMarker method.
	 * <p>
	 * Corresponds to the CapRetrieveMarker property.
	 * </p>
	 * @param bvalue TRUE: RetrieveMarker method is supported. <br>
	 * FALSE: RetrieveMarker method is not supported. <br>
	 */
	public void setCapRetrieveMarker( boolean bvalue ){
		m_bCapRetrieveMarker = bvalue;
	}

	/**
	 * States whether the device supports the RetrieveMarker method.
	 * <p>
	 * Corresponds to the CapRetrieveMarker property.
	 * </p>
	 * @return TRUE: RetrieveMarker method is supported. <br>
	 * FALSE: RetrieveMarker method is not supported. <br>
	 */
	public boolean getCapRetrieveMarker(){
		return m_bCapRetrieveMarker;
	}

	/**
	 * Sets whether the device supports the RetrieveMarkerByDateTime method.
	 * <p>
	 * Corresponds to the CapRetrieveMarkerByDateTime property.
	 * </p>
	 * @param bvalue TRUE: RetrieveMarkerByDateTime method is supported. <br>
	 * FALSE: RetrieveMarkerByDateTime method is not supported. <br>
	 */
	public void setCapRetrieveMarkerByDateTime(boolean bvalue){
		m_bCapRetrieveMarkerByDateTime = bvalue;
	}

	/**
	 * States whether the device supports the RetrieveMarkerByDateTime method.
	 * <p>
	 * Corresponds to the CapRetrieveMarkerByDateTime property.
	 * </p>
	 * @return TRUE: RetrieveMarkerByDateTime method is supported. <br>
	 * FALSE: RetrieveMarkerByDateTime method is not supported. <br>
	 */
	public boolean getCapRetrieveMarkerByDateTime() {
		return m_bCapRetrieveMarkerByDateTime;
	}

	/**
	 * Sets whether the device supports the RetrieveMarkersDateTime method.
	 * <p>
	 * Corresponds to the CapRetrieveMarkersDateTime property.
	 * </p>
	 * @param bvalue TRUE: RetrieveMarkersDateTime method is supported. <br>
	 * FALSE: RetrieveMarkersDateTime method is not supported. <br>
	 */
	public void setCapRetrieveMarkerDateTime(boolean bvalue){
		m_bCapRetrieveMarkersDateTime = bvalue;
	}

	/**
	 * States whether the device supports the RetrieveMarkersDateTime method.
	 * <p>
	 * Corresponds to the CapRetrieveMarkersDateTime property.
	 * </p>
	 * @return TRUE: RetrieveMarkersDateTime method is supported. <br>
	 * FALSE: RetrieveMarkersDateTime method is not supported. <br>
	 */
	public boolean getCapRetrieveMarkerDateTime() {
		return m_bCapRetrieveMarkersDateTime;
	}

	/**
	 * Sets the CapStation property.
	 * @param station Supported stations <br>
	 */
	public void setCapStation(int station) {
		// The value is not checked
		m_bCapStation = station;
	}

	/**
	 * Obtain the CapStation property.
	 * @return Supported stations. <br>
	 */
	public int getCapStation() {
		return m_bCapStation;
	}

	/**
	 * Sets whether storing to the storage medium is supported.
	 * <p>
	 * Corresponds to the CapStorageEnabled property.
	 * </p>
	 * @param  bvalue CapStorageEnabled property. <br>
	 * TRUE: Supported. <br>
	 * FALSE: Not supported. <br>
	 */
	public void setCapStorageEnabled(boolean bvalue) {
		m_bCapStorageEnabled = bvalue;
	}

	/**
	 * States whether storing to the storage medium is supported.
	 * <p>
	 * Corresponds to the CapStorageEnabled property.
	 * </p>
	 * @return CapStorageEnabled property. <br>
	 * true: Supported. <br>
	 * false: Not supported. <br>
	 */
	public boolean getCapStorageEnabled() {
		return m_bCapStorageEnabled;
	}

	/**
	 * Sets whether suspending the printing of content is supported.
	 * <p>
	 * Corresponds to CapSuspendPrintContent property.
	 * </p>
	 * @param bvalue <br>
	 * TRUE: The device supports suspend and resume. <br>
	 * FALSE: The device does not support suspend and resume. <br>
	 */
	public void setCapSuspendPrintContent(boolean bvalue) {
		m_bCapSuspendPrintContent = bvalue;
	}

	/**
	 * States whether suspending the printing of content is supported.
	 * <p>
	 * Corresponds to CapSuspendPrintContent property.
	 * </p>
	 * @return <br>
	 * TRUE: The device supports suspend and resume. <br>
	 * FALSE: The device does not support suspend and resume. <br>
	 */
	public boolean getCapSuspendPrintContent(){
		return m_bCapSuspendPrintContent;
	}

	/**
	 * Sets whether suspending a content query is supported.
	 * <p>
	 * Corresponds to the CapSuspendQueryContent property.
	 * </p>
	 * @param bvalue <br>
	 * TRUE: Suspend and resume are supported. <br>
	 * FALSE: Suspend and resume are not supported. <br>
	 */
	public void setCapSuspendQueryContent(boolean bvalue) {
		m_bCapSuspendQueryContent = bvalue;
	}

	/**
	 * States whether suspending a content query is supported.
	 * <p>
	 * Corresponds to the CapSuspendQueryContent property.
	 * </p>
	 * @return <br>
	 * TRUE: Suspend and resume are supported. <br>
	 * FALSE: Suspend and resume are not supported. <br>
	 */
	public boolean getCapSuspendQueryContent() {
		return m_bCapSuspendQueryContent;
	}

	/**
	 * Sets whether water mark printing is supported.
	 * <p>
	 * Corresponds to CapWaterMark property.
	 * </p>
	 * @param bvalue <br>
	 * TRUE: Water mark printing is supported. <br>
	 * FALSE: Water mark printing is not supported. <br>
	 */
	public void setCapWaterMark(boolean bvalue) {
		m_bCapWaterMark = bvalue;
	}

	/**
	 * States whether water mark printing is supported.
	 * <p>
	 * Corresponds to CapWaterMark property.
	 * </p>
	 * @return TRUE: Water mark printing is supported. <br>
	 * FALSE: Water mark printing is not supported. <br>
	 */
	public boolean getCapWaterMark(){
		return m_bCapWaterMark;
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the FlagWhenIdle property.
	 * @param bvalue FlagWhenIdle property value. <br>
	 */
	public void setFlagWhenIdle( boolean bvalue ){
		m_bFlagWhenIdle = bvalue;
	}

	/**
	 * Obtain the FlagWhenIdle property.
	 * @return FlagWhenIdle property value. <br>
	 */
	public boolean getFlagWhenIdle(){
		return m_bFlagWhenIdle;
	}

	/**
	 * Gets the free space of the EJ drive.
	 * <p>
	 * Corresponds to the MediumFreeSpace property.
	 * </p>
	 */
	public long getMediumFreeSpace(){
		// This is read from the disk information on every call, with nothing cached here; it needs
		// the service to be set.
		return m_ServiceObject.getDiskInfo().getMediumFreeSpace();
	}

	/**
	 * Obtains the ID of the EJ drive.
	 * @return The drive letter of the EJ drive. 
	 */
	public String getMediumID(){
		// The medium ID is the drive letter reported by the disk information.
		return m_ServiceObject.getDiskInfo().getDriveLetter();
	}

	/**
	 * Obtains the size of the EJ drive.
 	 * <p>
	 * Corresponds to the MediumSize property
	 * </p>
	 * @return Size of the EJ drive. 
	 */
	public long getMediumSize(){
		// This is read from the disk information on every call, like MediumFreeSpace.
		return m_ServiceObject.getDiskInfo().getMediumSize();
	}

	/**
	 * Sets the Station property.
	 * @param ivalue Station <br>
	 */
	public void setStation( int ivalue ){
		// The value is not checked
		m_iStation = ivalue;
	}

	/**
	 * Obtain the Station property.
	 * @return Station <br>
	 */
	public int getStation(){
		return m_iStation;
	}

	/**
	 * Sets whether to store to the storage medium.
	 * <p>
	 * Corresponds to the StorageEnabled property.
	 * </p>
	 * @param bvalue StorageEnabled property. <br>
	 * TRUE: Store to the storage medium. <br>
	 * FALSE: Do not store to the storage medium. <br>
	 */
	public void setStorageEnabled(boolean bvalue) {
		// StorageEnabled is held by the state object, so its value after reset is decided by
		// EJState.reset.
		m_EJState.setIsStorageEnabled(bvalue);
	}

	/**
	 * Obtain whether to store to the storage medium.
	 * <p>
	 * Corresponds to the StorageEnabled property.
	 * </p>
	 * @return StorageEnabled property. <br>
	 * TRUE: Store to the storage medium. <br>
	 * FALSE: Do not store to the storage medium. <br>
	 */
	public boolean getStorageEnabled() {
		return m_EJState.getIsStorageEnabled();
	}

	/**
	 * Retrieves the suspension state of the service object.
	 * @return True: suspended <br>
	 * False: not suspended <br>
	 */
	public boolean getSuspended() {
		// reset does not clear this flag, so it keeps its value across a reset.
		return m_bSuspended;
	}

	/**
	 * Sets the suspension state of the service object.
	 * @param value Suspension state <br>
	 * True: suspended <br>
	 * False: not suspended <br>
	 */
	public void setSuspended( boolean value ) {
		m_bSuspended = value;
	}

	/**
	 * Sets whether to use a water mark image to print.
	 * <p>
	 * Corresponds to WaterMark property.
	 * </p>
	 * @param bvalue WaterMark property. <br>
	 * TRUE: Use the water mark image. <br>
	 * FALSE: Do not use a water mark image. <br>
	 */
	public void setWaterMark(boolean bvalue) {
		m_bWaterMark = bvalue;
	}

	/**
	 * Whether to use a water mark image to print.
	 * <p>
	 * Corresponds to WaterMark property.
	 * </p>
	 * @return WaterMark property. <br>
	 * TRUE: Use the water mark image. <br>
	 * FALSE: Do not use a water mark image. <br>
	 */
	public boolean getWaterMark(){
		return m_bWaterMark;
	}

}
