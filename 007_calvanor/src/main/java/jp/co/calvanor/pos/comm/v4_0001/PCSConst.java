package jp.co.calvanor.pos.comm.v4_0001;

/**
 * Error codes carry their group in one high bit and a small serial number in the low bits: COMMON
 * is 0x80000000, PORT 0x40000000, CONFIG 0x20000000 and LOG 0x10000000. Every group is a different
 * single bit, so a code's group can be found with a bit mask. For example, PCS_ERR_POWER_OFF is
 * 0x40000001, and 0x40000001 & PCS_ERR_PORT is not 0.
 */
public interface PCSConst {

	// Settings as for error messages
	/** Common error settings */
	public static final int PCS_ERR_COMMON						= 0x80000000 ;		/**<Common error settings */
	/** Error settings for the port */
	public static final int PCS_ERR_PORT							= 0x40000000 ;		/**<Error settings for the port  */
	/** Error settings for setting files */
	public static final int PCS_ERR_CONFIG						= 0x20000000 ;		/**<Error settings for setting files */
	/** Error settings for log information servers	 */
	public static final int PCS_ERR_LOG							= 0x10000000 ;		/**<Error settings for log information servers	 */

	// General error messages
	/** Successful processing */
	public static final int PCS_SUCCESS						=0x00000000;		/**<Successful processing */
	/** Processing failed */
	public static final int PCS_ERR_FAILURE						=(PCS_ERR_COMMON+0x00000001);		/**<Processing failed */
	/** Not initialized	 */
	public static final int PCS_ERR_NO_INITIALIZE			=(PCS_ERR_COMMON+0x00000002);		/**<Not initialized	 */
	/** Parameter error	Incorrect parameters have been received. */
	public static final int PCS_ERR_PARAM						=(PCS_ERR_COMMON+0x00000003);		/**<Parameter error	Incorrect parameters have been received. */
	/** Processing error	It is outside the timing for processing. */
	public static final int PCS_ERR_INVALID_REQUEST			=(PCS_ERR_COMMON+0x00000004);		/**<Processing error	It is outside the timing for processing. */
	/** Lock operation required	You need to obtain a lock for processing. */
	public static final int PCS_ERR_LOCK_REQUIRED				=(PCS_ERR_COMMON+0x00000005);		/**<Lock operation required	You need to obtain a lock for processing. */
	/** Timeout occurred	A timeout occurred during processing. */
	public static final int PCS_ERR_TIMEOUT					=(PCS_ERR_COMMON+0x00000006);		/**<Timeout occurred	A timeout occurred during processing. */
	/** The processing was cancelled. */
	public static final int PCS_ERR_CANCEL					=(PCS_ERR_COMMON+0x00000007);		/**<The processing was cancelled. */
	/** Function not supported	This function is not supported. */
	public static final int PCS_ERR_NOT_SUPPORT				=(PCS_ERR_COMMON+0x00000008);		/**<Function not supported	This function is not supported. */
	/** Insufficient memory */
	public static final int PCS_ERR_MEM_MORE					=(PCS_ERR_COMMON+0x00000009);		/**<Insufficient memory */
	/** The service doesn't exist	The service doesn't exist. */
	public static final int PCS_ERR_SERVICE_NOT_FOUND			=(PCS_ERR_COMMON+0x0000000A);		/**<The service doesn't exist	The service doesn't exist. */
	/** Connection is disabled	This is an event if the EasyPort service is stopped after connection.However, note that the event arrives after the service stops normally, abnormally. */
	public static final int PCS_ERR_NO_CONNECTION				=(PCS_ERR_COMMON+0x0000000B);		/**<Connection is disabled	This is an event if the EasyPort service is stopped after connection.However, note that the event arrives after the service stops normally, abnormally. */
	/** Preceding transmitted data exists. */
	public static final int PCS_ERR_SENT_YET					=(PCS_ERR_COMMON+0x0000000C);		/**<Preceding transmitted data exists. */
	/** The service no longer responds	The service does not respond. */
	public static final int PCS_ERR_SERVICE_NO_RESPONSE		=(PCS_ERR_COMMON+0x0000000D);		/**<The service no longer responds	The service does not respond. */
	/** This is an invalid handle value. */
	public static final int PCS_ERR_INVALID_HANDLE		=(PCS_ERR_COMMON+0x0000000E);		/**<This is an invalid handle value. */
	/**Another object has already requested the connection	A connection has been requested for another object. */
	public static final int PCS_ERR_OTHER_CONNECTOR_ALREADY_OPEN	=(PCS_ERR_COMMON+0x0000000F);		/**<Another object has already requested the connection	A connection has been requested for another object. */
	/** Control transfer requested.	Control transfer claim is enabled. */
	public static final int PCS_ERR_RESUME_SENDING_REQUIRED	=(PCS_ERR_COMMON+0x00000010);		/**<Control transfer requested.	Control transfer claim is enabled. */

	// Port item error messages
	/** Power off status */
	public static final int PCS_ERR_POWER_OFF					=(PCS_ERR_PORT+0x00000001);		/**<Power off status */
	/** There is no port. */
	public static final int PCS_ERR_PORT_NOT_FOUND				=(PCS_ERR_PORT+0x00000002);		/**<There is no port. */
	/** The port is used. */
	public static final int PCS_ERR_BUSY						=(PCS_ERR_PORT+0x00000003);		/**<The port is used. */
	/** Already in use	The port is already opened. */
	public static final int PCS_ERR_PORT_USED					=(PCS_ERR_PORT+0x00000004);		/**<Already in use	The port is already opened. */
	/** The TM- device connected to the USB can't be used by this service.	Ethernet version only */
	public static final int PCS_ERR_TMUSB_NOT_SUPPORT			=(PCS_ERR_PORT+0x00000005);		/**<The TM- device connected to the USB can't be used by this service.	Ethernet version only */
	/** PCSLPT.dll file can't be used.	WindowsNT only */
	public static final int PCS_ERR_PCSLPT_NOT_FOUND			=(PCS_ERR_PORT+0x00000006);		/**<PCSLPT.dll file can't be used.	WindowsNT only */
	/** The software lock prohibits the parallel device of Windows 95 series from being used.	Windows95 series only. */
	public static final int PCS_ERR_INVALID_SOFTWARE			=(PCS_ERR_PORT+0x00000007);		/**<The software lock prohibits the parallel device of Windows 95 series from being used.	Windows95 series only. */
	/** Control transfer prohibited.	Ethernet version and TM-J driver only */
	public static final int PCS_ERR_CONTROL_DENY				=(PCS_ERR_PORT+0x00000008);		/**<Control transfer prohibited.	Ethernet version and TM-J driver only */

	// Settings error messages
	/** Failed to add a port setting. */
	public static final int PCS_ERR_ADD_PORT					=(PCS_ERR_CONFIG+0x00000001);		/**<Failed to add a port setting. */
	/** Failed to change settings because the setting file is Read only.	The settings file has become Read only. */
	public static final int PCS_ERR_READ_ONLY					=(PCS_ERR_CONFIG+0x00000002);		/**<Failed to change settings because the setting file is Read only.	The settings file has become Read only. */
	/** Access denied because someone else is using the settings file. */
	public static final int PCS_ERR_ACCESS_DENY					=(PCS_ERR_CONFIG+0x00000003);		/**<Access denied because someone else is using the settings file. */
	/** Can't delete the setting.	Can't delete the settings because someone is still using the port. */
	public static final int PCS_ERR_FILE_USED					=(PCS_ERR_CONFIG+0x00000004);		/**<Can't delete the setting.	Can't delete the settings because someone is still using the port. */
	/** Failed to create the setting file. */
	public static final int PCS_ERR_FILE_NOT_FOUND				=(PCS_ERR_CONFIG+0x00000005);		/**<Failed to create the setting file. */
	/** Can't find the setting file. */
	public static final int PCS_ERR_PATH_NOT_FOUND				=(PCS_ERR_CONFIG+0x00000006);		/**<Can't find the setting file. */
	/** Port type used by the port is inappropriate. */
	public static final int PCS_ERR_INVALID_PORTTYPE				=(PCS_ERR_CONFIG+0x00000007);	/**<Port type used by the port is inappropriate. */
	/** Control ID is inappropriate. */
	public static final int PCS_ERR_INVALID_CONTROLID			=(PCS_ERR_CONFIG+0x00000008);	/**<Control ID is inappropriate. */
	/** Custom ID is inappropriate. */
	public static final int PCS_ERR_INVALID_CUSTOMID			=(PCS_ERR_CONFIG+0x00000009);	/**<Custom ID is inappropriate. */
	/** System error of the setting file. */
	public static final int PCS_ERR_PORT_CONFIG_INVALID			=(PCS_ERR_CONFIG+0x0000000A);	/**<System error of the setting file. */
	/** The setting information does not exist. */
	public static final int PCS_ERR_PORT_CONFIG_NOT_FOUND		=(PCS_ERR_CONFIG+0x0000000B);	/**<The setting information does not exist. */
	/** Failed to create a folder. */
	public static final int PCS_ERR_CREATE_FOLDER			=(PCS_ERR_CONFIG+0x0000000C);			/**<Failed to create a folder. */

	// Log Error Message
	/** Failed to access the log service */
	public static final int PCS_ERR_LOG_SERVICE_NOT_FOUND		=(PCS_ERR_LOG+0x00000001);	/**<Failed to access the log service */
	/** Log service has stopped responsing */
	public static final int PCS_ERR_LOG_SERVICE_NO_RESPONSE	=(PCS_ERR_LOG+0x00000002);		/**<Log service has stopped responsing */
	/** Abnormal data */
	public static final int PCS_ERR_INVALID_DATA					=(PCS_ERR_LOG+0x00000003);			/**<Abnormal data */

	//
	// Parameters
	//
	//****** Settings as for the event type *****************************************/
	/** Data event */
	public static final int PCS_PARAM_DATA_EVENT			=0x00000000;		/**<Data event */
	/** Communication events */
	public static final int PCS_PARAM_PCS_EVENT			=0x00000001;		/**<Communication events */
	/** Port status events */
	public static final int PCS_PARAM_PORTSTATUS_EVENT	=0x00000002;		/**<Port status events */
	/** Port setting events */
	public static final int PCS_PARAM_PORTCONFIG_EVENT	=0x00000003;		/**<Port setting events */

	//****** Settings as for the device type ***************************************
	/** Image Device Management class */
	public static final int PCS_PARAM_NONE				=0x00000000;	/**<Image Device Management class */
	/** EasyPort POSPrinter class */
	public static final int PCS_PARAM_POSPRINTER			=0x00000001;	/**<EasyPort POSPrinter class */
	/** EasyPort LineDisplay class */
	public static final int PCS_PARAM_LINEDISPLAY			=0x00000002;	/**<EasyPort LineDisplay class */
	/** EasyPort CashDrawer class */
	public static final int PCS_PARAM_CASHDRAWER			=0x00000003;	/**<EasyPort CashDrawer class */
	/** Electronic journals download control class */
	public static final int PCS_PARAM_ELECTRONICJOURNAL	=0x00000004;	/**<Electronic journals download control class */
	/** MICR class */
	public static final int PCS_PARAM_MICR				=0x00000005;	/**<MICR class */
	/** CheckScanner class */
	public static final int PCS_PARAM_CHECKSCANNER		=0x00000006;	/**<CheckScanner class */

	//****** Timeout Settings ****************************************************
	/**Always returns the same value as the one for PCS_PARAM_TIMEOUT_INFINITE if the client is Image Device Management class	 */
	public static final int PCS_PARAM_TIMEOUT_DEFAULT			=-1;		/**<Always returns the same value as the one for PCS_PARAM_TIMEOUT_INFINITE if the client is Image Device Management class	 */
	/** No timeout */
	public static final int PCS_PARAM_TIMEOUT_INFINITE			=-2;		/**<No timeout */

	//****** Processing mode ******************************************************
	/** Sync mode.No return value is returned until the processing is finished.	Only processing with the Read/Write function	 */
	public static final int PCS_PARAM_BEHAVIOR_SYNC			=0x00000000;    /**<Sync mode.No return value is returned until the processing is finished.	Only processing with the Read/Write function	 */
	/** Async mode */
	public static final int PCS_PARAM_BEHAVIOR_ASYNC			=0x00000001;    /**<Async mode */
	/** Data is discarded during remote reading.	Ethernet version only */
	public static final int PCS_PARAM_BEHAVIOR_IMMEDIATELY	=0x00000002;    /**<Data is discarded during remote reading.	Ethernet version only */
	/** Normal mode.Segmental transmission of data is enabled.	Ethernet version only */
	public static final int PCS_PARAM_BEHAVIOR_NORMAL		=0x00000003;    /**<Normal mode.Segmental transmission of data is enabled.	Ethernet version only */
	/** Higher validity mode.	Ethernet version only */
	public static final int PCS_PARAM_BEHAVIOR_SAFETY		=0x00000004;    /**<Higher validity mode.	Ethernet version only */

	//****** EXFucnt *******************************************************************
	/** Execution ID of control transfer have transferred only through ESC/POS and ESC/J.	TM-J driver only */
	public static final int PCS_EXFUNC_IOCONTROL				=0x00000000;/**<Execution ID of control transfer have transferred only through ESC/POS and ESC/J.	TM-J driver only */
	/** Execution ID of control transfer have transferred through PeripheralAPI.	Ethernet version and TM-J driver only */
	public static final int PCS_EXFUNC_UDP					=0x00000001;/**<Execution ID of control transfer have transferred through PeripheralAPI.	Ethernet version and TM-J driver only */
	/** Execution ID of control transfer prohibited.	TM-J driver only */
	public static final int PCS_EXFUNC_DENY_CONTROL			=0x00000002;/**<Execution ID of control transfer prohibited.	TM-J driver only */
	/** Execution ID of control transfer claim	TM-J driver only */
	public static final int PCS_EXFUNC_RESUME_CONTROL		=0x00000003;/**<Execution ID of control transfer claim	TM-J driver only */
	/**Execution ID of reopening the port.	Ethernet version only */
	public static final int PCS_EXFUNC_REOPEN_PORT			=0x00000004;/**<Execution ID of reopening the port.	Ethernet version only */

	//****** ID of property	*******************************************************************
	/** ID of lock property	port lock/unlock for Windows versions only */
	public static final int PCS_PROP_PORT_LOCK				=0x00000000;/**<ID of lock property	port lock/unlock for Windows versions only */
	/** ID of flow control property	 */
	public static final int PCS_PROP_FLOW_CONTROL			=0x00000001;/**<ID of flow control property	 */
	/** ID of port status monitroing property	Windows NT 4.0 only	 */
	public static final int PCS_PROP_MON_STATUS			=0x00000002;/**<ID of port status monitroing property	Windows NT 4.0 only	 */
	/** ID of power status monitroing property	Windows NT 4.0 only	 */
	public static final int PCS_PROP_MON_POWER			=0x00000003;/**<ID of power status monitroing property	Windows NT 4.0 only	 */
	/** ID of power status property	Windows NT 4.0 only	 */
	public static final int PCS_PROP_POWER				=0x00000004;/**<ID of power status property	Windows NT 4.0 only	 */
	/** ID of recovery-coping property	Starting value	Ethernet version only */
	public static final int PCS_PROP_RECOVER_SIZE			=0x00000005;/**<ID of recovery-coping property	Starting value	Ethernet version only */
	/** ID of Epson printer authentication settings	Ethernet version and TM-J driver only */
	public static final int PCS_PROP_IS_EPSON				=0x00000006;/**<ID of Epson printer authentication settings	Ethernet version and TM-J driver only */

	//****** Options for the lock property ********************************************
	/** Unlocked for Windows and Ethernet versions */
	public static final int PCS_PROP_VALUE_PORT_UNLOCK		=0x00000000;/**<Unlocked for Windows and Ethernet versions */
	/** Locked for Windows and Ethernet versions */
	public static final int PCS_PROP_VALUE_PORT_LOCK		=0x00000001;/**<Locked for Windows and Ethernet versions */
	/** The port is used by other objects.	WindowsVista version only */
	public static final int PCS_PROP_VALUE_PORT_USED		=0x00000002;/**<The port is used by other objects.	WindowsVista version only */

	//****** Options for the flow control property *****************************************
	/** Flow control is on. */
	public static final int PCS_PROP_VALUE_FLOW_ENABLE 	=0x00000000;	/**<Flow control is on. */
	/** Flow control is off. */
	public static final int PCS_PROP_VALUE_FLOW_DISABLE	=0x00000001;	/**<Flow control is off. */

	//****** Options for the status monitoring property *******************************************
	/** Monitoring is on.	Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_MON_ENABLE	=0x00000000;		/**<Monitoring is on.	Windows NT 4.0 only */
	/** Monitoring is off.	Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_MON_DISABLE		=0x00000001;	/**<Monitoring is off.	Windows NT 4.0 only */

	//****** Options for the power property **********************************************
	/** Power is on.	Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_POWER_ON		=0x00000000;		/**<Power is on.	Windows NT 4.0 only */
	/** Offline status.	Power is on but the printer is disconnected. Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_POWER_OFFLINE	=0x00000001;	/**<Offline status.	Power is on but the printer is disconnected. Windows NT 4.0 only */
	/** Power off.	Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_POWER_OFF		=0x00000002;	/**<Power off.	Windows NT 4.0 only */
	/** Power and printer are off.	Windows NT 4.0 only */
	public static final int PCS_PROP_VALUE_POWER_OFF_OFFLINE=0x00000003;	/**<Power and printer are off.	Windows NT 4.0 only */

	//****** Options for the authentication property ******************************************
	/** Authentication succeeded.	The printer is supported by Epson.	Ethernet version only */
	public static final int PCS_PROP_VALUE_IS_EPSON		=0x00000000;	/**<Authentication succeeded.	The printer is supported by Epson.	Ethernet version only */
	/** Authentication failed.	The printer is not supported by Epson	Ethernet version and TM-J driver only */
	public static final int PCS_PROP_VALUE_NOT_EPSON	=0x00000001;	/**<Authentication failed.	The printer is not supported by Epson	Ethernet version and TM-J driver only */
	/** Authentication has not been made.	Ethernet version and TM-J driver only */
	public static final int PCS_PROP_VALUE_NOT_CHECKED=0x00000002;		/**<Authentication has not been made.	Ethernet version and TM-J driver only */
	/** Authentication is unknown yet. */
	public static final int PCS_PROP_VALUE_UNKNOWN		=0x00000003;	/**<Authentication is unknown yet. */

	//****** Definition of the power control function ***************************************

	//***** Default function support setup ****************************************
	/** Function support setup information	It supports power control function.	Ethernet version only */
	public static final int PCS_CAP_SUPPORT_POWER			=0x00000000;   /**<Function support setup information	It supports power control function.	Ethernet version only */

	//****** Definition of power setup *******************************************************
	/** Power is on.	Ethernet version only */
	public static final int PCS_CAP_VALUE_POWER_ON		=0x00000001;		/**<Power is on.	Ethernet version only */
	/** Power on. Printer is offline.	Ethernet version only */
	public static final int PCS_CAP_VALUE_POWER_OFFLINE	=0x00000002;		/**<Power on. Printer is offline.	Ethernet version only */
	/** Power off.	Ethernet version only */
	public static final int PCS_CAP_VALUE_POWER_OFF		=0x00000004;		/**<Power off.	Ethernet version only */
	/** Power off. Printer is offline.	Ethernet version only */
	public static final int PCS_CAP_VALUE_POWER_OFF_OFFLINE=0x00000008;	/**<Power off. Printer is offline.	Ethernet version only */

	//
	//****** Definition of event messages ************************************************
	//

	//***** Event message  *****************************************************************

	// First argument
	/** Data-oriented events */
	public static final int PCS_EVENT_DATA				=0x10000000;	/**<Data-oriented events */
	/** Settings item for the original receiving information.	Ethernet version only */
	public static final int PCS_EVENT_EPLUS				=0x20000000;	/**<Settings item for the original receiving information.	Ethernet version only */
	/** Port status events */
	public static final int PCS_EVENT_PORTSTATUS			=0x40000000;	/**<Port status events */
	/** Settings item for the port setting information */
	public static final int PCS_EVENT_PORTCONFIG			=0x80000000;	/**<Settings item for the port setting information */

	// Second argument
	/** Data incoming. */
	public static final int PCS_EVENT_DE_DATA				=0x10000000;	/**<Data incoming. */
	/** The right to lock or unlock the port was changed.	Ethernet version only */
	public static final int PCS_EVENT_EE_LOCK				=0x20000000;	/**<The right to lock or unlock the port was changed.	Ethernet version only */
	/** The connection was closed.	Ethernet version only */
	public static final int PCS_EVENT_EE_CONNECTION		=0x20000001;		/**<The connection was closed.	Ethernet version only */
	/**You need to reset any one of the settings to recovery.	Ethernet version only */
	public static final int PCS_EVENT_EE_MUST_RECOVERY	=0x20000002;		/**<You need to reset any one of the settings to recovery.	Ethernet version only */
	/*** Notification events from the printer.	Ethernet version and TM-J driver only */
	public static final int PCS_EVENT_EE_NOTIFY			=0x20000003;		/**<***Notification events from the printer.	Ethernet version and TM-J driver only */

	/** Event for the power control */
	public static final int PCS_EVENT_PE_POWER			=0x40000000;	/**<Event for the power control */
	/** Event for the power control	Windows NT 4.0 only */
	public static final int PCS_EVENT_PE_POWER_DM			=0x40000001;	/**<Event for the power control	Windows NT 4.0 only */
	/** Event when a port error occurs	Windows NT 4.0 only */
	public static final int PCS_EVENT_PE_ERROR			=0x40000002;	/**<Event when a port error occurs	Windows NT 4.0 only */
	/** Event for locking and unlocking	Windows NT 4.0 only */
	public static final int PCS_EVENT_PE_LOCK				=0x40000003;	/**<Event for locking and unlocking	Windows NT 4.0 only */
	/** Event that is fired when a port is closed.	Ethernet version only */
	public static final int PCS_EVENT_PE_PORT_CLOSE		=0x40000004;	/**<Event that is fired when a port is closed.	Ethernet version only */
	/** Event when it opened a port is itself	Ethernet version only */
	public static final int PCS_EVENT_PE_PORT_OPEN		=0x40000005;	/**<Event when it opened a port is itself	Ethernet version only */

	/** Event that is fired when a port setting is added.	Windows NT 4.0 only */
	public static final int PCS_EVENT_PC_ADD_PORT			=0x80000000;	/**<Event that is fired when a port setting is added.	Windows NT 4.0 only */

	// Set value for each two arguments.
	// Power control	Windows NT 4.0 only
	/** Power is on. */
	public static final int PCS_EVENT_VALUE_POWER_ON		=0x00000000;	/**<Power is on. */
	/** Power on. Printer is offline. */
	public static final int PCS_EVENT_VALUE_POWER_OFFLINE	=0x00000001;	/**<Power on. Printer is offline. */
	/** Power off. */
	public static final int PCS_EVENT_VALUE_POWER_OFF		=0x00000002;	/**<Power off. */
	/** Power off. Printer is offline. */
	public static final int PCS_EVENT_VALUE_POWER_OFF_OFFLINE	=0x00000003;/**<Power off. Printer is offline. */

	// Port status checking	Windows NT 4.0 only

	/*** Port occupied */
	public static final int PCS_EVENT_VALUE_USED		=0x00000002;	/**<Port occupied */

	// Lock property
	/** Unlocked */
	public static final int PCS_EVENT_VALUE_UNLOCK		=0x00000000;	/**<Unlocked */
	/** Locked */
	public static final int PCS_EVENT_VALUE_LOCK			=0x00000001;	/**<Locked */
	/** Deprivation of port lock	With the exception of the TM- device	Ethernet version only */
	public static final int PCS_EVENT_VALUE_DEPRIVATION_LOCK=0x00000003;	/**<Deprivation of port lock	With the exception of the TM- device	Ethernet version only */

	// Printer type	When nothing is entered, it is normally unknown.
	/** TM- device */
	public static final int PCS_EVENT_VALUE_TYPE_TM		=0x00000000;	/**<TM- device */
	/** IJP device	Ethernet version only */
	public static final int PCS_EVENT_VALUE_TYPE_IJP		=0x00000001;	/**<IJP device	Ethernet version only */
	/** Other devices	Ethernet version only */
	public static final int PCS_EVENT_VALUE_TYPE_OTHER	=0x00000002;		/**<Other devices	Ethernet version only */

	/** Cancellation of remote lock	Ethernet version only */
	public static final int PCS_EVENT_VALUE_LOCK_CANCEL	=0x00000000;	/**<Cancellation of remote lock	Ethernet version only */

	/** Disconnected */
	public static final int PCS_EVENT_VALUE_DISCONNECT	=0x00000000;	/**<Disconnected */
	/** Reconnected. */
	public static final int PCS_EVENT_VALUE_RECONNECT		=0x00000001;	/**<Reconnected. */

	//			Definition of the port parameter	Require when changing or adding settings.
	//*	port type
	/** Serial port */
	public static final int PCS_PARAM_PORT_SERIAL			=0x00000001;	/**<Serial port */
	/** Parallel port	Windows version only */
	public static final int PCS_PARAM_PORT_PARALLEL		=0x00000002;	/**<Parallel port	Windows version only */
	/** USB port	Ethernet and TM-J driver version only */
	public static final int PCS_PARAM_PORT_USB			=0x00000003;	/**<USB port	Ethernet and TM-J driver version only */
	/** Ethernet port	Ethernet and TM-J driver version only */
	public static final int PCS_PARAM_PORT_ETHERNET		=0x00000004;	/**<Ethernet port	Ethernet and TM-J driver version only */

	//*	Driver type used for the parallel port
	/** PCSLPT	Windows version only */
	public static final int PCS_PARAM_LPTDRIVER_PCSLPT	=0x00000000;	/**<PCSLPT	Windows version only */
	/** API	Windows version only */
	public static final int PCS_PARAM_LPTDRIVER_API		=0x00000001;	/**<API	Windows version only */

	//*	parity
	/** no parity */
	public static final int PCS_PARAM_PARITY_NONE			=0x00000000;	/**<no parity */
	/** odd parity */
	public static final int PCS_PARAM_PARITY_ODD			=0x00000001;	/**<odd parity */
	/** even parity */
	public static final int PCS_PARAM_PARITY_EVEN			=0x00000002;	/**<even parity */

	//*	handshake
	/** DTR	Windows version only */
	public static final int PCS_PARAM_HANDSHAKE_DTR		=0x00000000;	/**<DTR	Windows version only */
	/** RTS	Windows version only */
	public static final int PCS_PARAM_HANDSHAKE_RTS		=0x00000001;	/**<RTS	Windows version only */
	/** XON/XOFF */
	public static final int PCS_PARAM_HANDSHAKE_XONXOFF	=0x00000002;	/**<XON/XOFF */

	//*	Device type	Ethernet and TM-J Driver only
	/** TM- device */
	public static final int PCS_PARAM_DEVICE_TYPE_TM		=0x00000000;	/**<TM- device */
	/** RP device */
	public static final int PCS_PARAM_DEVICE_TYPE_RP		=0x00000001;	/**<RP device */
	/** IJP device */
	public static final int PCS_PARAM_DEVICE_TYPE_IJP		=0x00000002;	/**<IJP device */

	//*	Settings data
	/** Port type (DWORD) */
	public static final int PCS_PARAM_PORT_TYPE			=0x00000000;	/**<Port type (DWORD) */
	/** Port name (LPSTR, LPCSTR) */
	public static final int PCS_PARAM_NAME				=0x00000001;	/**<Port name (LPSTR, LPCSTR) */
	/** Printer type (DWORD) */
	public static final int PCS_PARAM_DEVICE_TYPE			=0x00000002;	/**<Printer type (DWORD) */
	/** Printer ID (LPSTR, LPCSTR) */
	public static final int PCS_PARAM_DEVICE_ID			=0x00000003;	/**<Printer ID (LPSTR, LPCSTR) */
	/** Printer model name (LPSTR, LPCSTR)	Windows version only */
	public static final int PCS_PARAM_MODEL_NAME			=0x00000004;	/**<Printer model name (LPSTR, LPCSTR)	Windows version only */
	/** Communication speed (DWORD)	Windows version only */
	public static final int PCS_PARAM_BAUDRATE			=0x00000005;	/**<Communication speed (DWORD)	Windows version only */
	/** Communication speed (DWORD)	Ethernet version only */
	public static final int PCS_PARAM_BAUDRATE_RP			=0x00000006;	/**<Communication speed (DWORD)	Ethernet version only */
	/** data length (DWORD)	Windows version only */
	public static final int PCS_PARAM_DATABIT				=0x00000007;	/**<data length (DWORD)	Windows version only */
	/** parity (DWORD)	Windows version only */
	public static final int PCS_PARAM_PARITY				=0x00000008;	/**<parity (DWORD)	Windows version only */
	/** stopbit (DWORD)	Windows version only */
	public static final int PCS_PARAM_STOPBITS				=0x00000009;	/**<stopbit (DWORD)	Windows version only */
	/** Handshake method (DWORD)	Windows version only, only for the serial port. */
	public static final int PCS_PARAM_HANDSHAKE			=0x0000000A;	/**<Handshake method (DWORD)	Windows version only, only for the serial port. */
	/** Handshake method (DWORD)	Ethernet and TM-J Driver only, only for the serial port.*/
	public static final int PCS_PARAM_HANDSHAKE_DM		=0x0000000B;	/**<Handshake method (DWORD)	Ethernet and TM-J Driver only, only for the serial port.*/
	/** Status monitoring interval (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_MONITOR_INTERVAL	=0x0000000C;	/**<Status monitoring interval (DWORD)	Windows NT 4.0 only */
	/** Port status monitoring timeout (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_MONITOR_TIMEOUT		=0x0000000D;	/**<Port status monitoring timeout (DWORD)	Windows NT 4.0 only */
	/** Retry counts at power off (wired DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_WIRED_POWEROFF_COUNT=0x0000000E;	/**<Retry counts at power off (wired DWORD)	Windows NT 4.0 only */
	/** Retry counts in the power offline status (wired DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_WIRED_POWEROFFLINE_COUNT=0x0000000F;		/**<Retry counts in the power offline status (wired DWORD)	Windows NT 4.0 only */
	/** Retry counts at power off (wireless DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_WIRELESS_POWEROFF_COUNT=0x00000010;		/**<Retry counts at power off (wireless DWORD)	Windows NT 4.0 only */
	/** Retry counts in the power offline status (wireless DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_WIRELESS_POWEROFFLINE_COUNT=0x00000011;		/**<Retry counts in the power offline status (wireless DWORD)	Windows NT 4.0 only */
	/** Retry timeout at power off (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_POWEROFF_MONITOR_TIMEOUT=0x00000012;		/**<Retry timeout at power off (DWORD)	Windows NT 4.0 only */
	/** Retry count at power off (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_POWEROFF_MONITOR_COUNT=0x00000013;		/**<Retry count at power off (DWORD)	Windows NT 4.0 only */
	/** Retry monitoring interval at power off (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_POWEROFF_MONITOR_INTERVAL=0x00000014;		/**<Retry monitoring interval at power off (DWORD)	Windows NT 4.0 only */
	/** Power status (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_POWER_STATUS			=0x00000015;		/**<Power status (DWORD)	Windows NT 4.0 only */
	//			Definition of the log parameter	Require when changing or adding settings.
	/** Log setting (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_LOG_ENABLE			=0x00000000;		/**<Log setting (DWORD)	Windows NT 4.0 only */
	/** Log size (DWORD)	Windows NT 4.0 only */
	public static final int PCS_PARAM_LOG_SIZE				=0x00000001;		/**<Log size (DWORD)	Windows NT 4.0 only */
	/** Storage destination of the log file (LPCTSTR)	Windows NT 4.0 only */
	public static final int PCS_PARAM_LOG_PATH				=0x00000002;		/**<Storage destination of the log file (LPCTSTR)	Windows NT 4.0 only */
	/** Log size (DWORD)	Minimum value for the size of the log file. */
	public static final int PCS_PARAM_LOG_SIZE_BOTTOM		=0x00000003;		/**<Log size (DWORD)	Minimum value for the size of the log file. */

}
