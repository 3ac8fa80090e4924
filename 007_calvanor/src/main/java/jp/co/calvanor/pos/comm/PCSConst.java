/*
 * Defines the int codes shared across the port-communication layer: error results, request
 * parameters, property and capability selectors with their values, notify event types and IDs, and
 * the items of port and log configuration. Interface fields are implicitly public, static and
 * final, so callers read them as PCSConst.X, through a static import, or by implementing the
 * interface. Most groups are plain sequential selectors. Errors, capability values and notify
 * events are built from single bits, so they can be tested with masks.
 */
package jp.co.calvanor.pos.comm;

/**
 * Each error is one category bit plus a small number in the low bits. The category bits are
 * 0x80000000 for common, 0x40000000 for port, 0x20000000 for config and 0x10000000 for log. For
 * example, PCS_ERR_TIMEOUT is 0x80000000 + 6 = 0x80000006. Because 0x80000000 is the int sign bit,
 * every common error is negative (PCS_ERR_FAILURE is -2147483647), while port, config and log
 * errors are positive. A test of result < 0 therefore catches only common errors, whereas result
 * != PCS_SUCCESS catches them all. A category can be checked with a mask, such as (code &
 * PCS_ERR_PORT) != 0.
 */
public interface PCSConst {

	/******** Common Error ********/

	//common error
	static final int PCS_ERR_COMMON =					(0x80000000);

	//port control error
	static final int PCS_ERR_PORT =						(0x40000000);

	//port config error
	static final int PCS_ERR_CONFIG =	 				(0x20000000);

	//log erorr
	static final int PCS_ERR_LOG =	 					(0x10000000);
	
	/******** Function Return ********/

	//success
	static final int PCS_SUCCESS =						(0);

	/********  Common Error Code  ********/

	//failure
	static final int PCS_ERR_FAILURE =					(PCS_ERR_COMMON + 0x0001);

	//not initialize
	static final int PCS_ERR_NO_INITIALIZE =			(PCS_ERR_COMMON + 0x0002);

	//parameter error
	static final int PCS_ERR_PARAM =					(PCS_ERR_COMMON + 0x0003);

	//invalid request
	static final int PCS_ERR_INVALID_REQUEST =			(PCS_ERR_COMMON + 0x0004);

	//locking required
	static final int PCS_ERR_LOCK_REQUIRED =			(PCS_ERR_COMMON + 0x0005);

	//timeout
	static final int PCS_ERR_TIMEOUT =					(PCS_ERR_COMMON + 0x0006);

	//cancel
	static final int PCS_ERR_CANCEL =					(PCS_ERR_COMMON + 0x0007);

	//not support
	static final int PCS_ERR_NOT_SUPPORT =				(PCS_ERR_COMMON + 0x0008);

	//memory more
	static final int PCS_ERR_MEM_MORE =					(PCS_ERR_COMMON + 0x0009);

	//service not found
	static final int PCS_ERR_SERVICE_NOT_FOUND =		(PCS_ERR_COMMON + 0x000a);

	//no connection
	static final int PCS_ERR_NO_CONNECTION =			(PCS_ERR_COMMON + 0x000b);

	//sent yet
	static final int PCS_ERR_SENT_YET =					(PCS_ERR_COMMON + 0x000c);

	//service host not responding
	static final int PCS_ERR_SERVICE_NO_RESPONSE =		(PCS_ERR_COMMON + 0x000d);

	//connection is invalid
	static final int PCS_ERR_INVALID_HANDLE =			(PCS_ERR_COMMON + 0x000e);

	// another connection is already open
	static final int PCS_ERR_OTHER_CONNECTOR_ALREADY_OPEN =			(PCS_ERR_COMMON + 0x000f);

	// resume sending requiered
	static final int PCS_ERR_RESUME_SENDING_REQUIRED =			(PCS_ERR_COMMON + 0x0010);

	/******** Port Error ********/

	// power off
	static final int PCS_ERR_POWER_OFF =				(PCS_ERR_PORT + 0x0001);

	// port do not find
	static final int PCS_ERR_PORT_NOT_FOUND =			(PCS_ERR_PORT + 0x0002);

	// busy
	static final int PCS_ERR_BUSY =						(PCS_ERR_PORT + 0x0003);

	// port used
	static final int PCS_ERR_PORT_USED =				(PCS_ERR_PORT + 0x0004);

	// Tm-USB not support
	static final int PCS_ERR_TMUSB_NOT_SUPPORT =		(PCS_ERR_PORT + 0x0005);

	// PCSLPT not found
	static final int PCS_ERR_PCSLPT_NOT_FOUND =			(PCS_ERR_PORT + 0x0006);

	// invalid Software
	static final int PCS_ERR_INVALID_SOFTWARE =			(PCS_ERR_PORT + 0x0007);

	// Control deny
	static final int PCS_ERR_CONTROL_DENY =				(PCS_ERR_PORT + 0x0008);

	/******** Port Config Error ********/

	// port config add port error
	static final int PCS_ERR_ADD_PORT =					(PCS_ERR_CONFIG + 0x0001);

	// read only
	static final int PCS_ERR_READ_ONLY =				(PCS_ERR_CONFIG + 0x0002);

	// access deny
	static final int PCS_ERR_ACCESS_DENY =				(PCS_ERR_CONFIG + 0x0003);

	// File Used
	static final int PCS_ERR_FILE_USED =				(PCS_ERR_CONFIG + 0x0004);

	// Fil not found
	static final int PCS_ERR_FILE_NOT_FOUND =			(PCS_ERR_CONFIG + 0x0005);

	// path not found
	static final int PCS_ERR_PATH_NOT_FOUND =			(PCS_ERR_CONFIG + 0x0006);

	// Port type invalid
	static final int PCS_ERR_INVALID_PORTTYPE =			(PCS_ERR_CONFIG + 0x0007);

	// ControlID invalid
	static final int PCS_ERR_INVALID_CONTROLID =		(PCS_ERR_CONFIG + 0x0008);

	// CustomID invalid
	static final int PCS_ERR_INVALID_CUSTOMID =			(PCS_ERR_CONFIG + 0x0009);

	//invalid port config parameter
	static final int PCS_ERR_PORT_CONFIG_INVALID =		(PCS_ERR_CONFIG + 0x000a);

	//port configuration do not find
	static final int PCS_ERR_PORT_CONFIG_NOT_FOUND =	(PCS_ERR_CONFIG + 0x000b);

	//folder cannot be created
	static final int PCS_ERR_CREATE_FOLDER =			(PCS_ERR_CONFIG + 0x000c);

	/******** Log Error ********/

	// service not found
	static final int PCS_ERR_LOG_SERVICE_NOT_FOUND =	(PCS_ERR_LOG + 0x0001);

	// service host not responding
	static final int PCS_ERR_LOG_SERVICE_NO_RESPONSE =	(PCS_ERR_LOG + 0x0002);
	
	// receive invalid data
	static final int PCS_ERR_INVALID_DATA =				(PCS_ERR_LOG + 0x0003);
	
	/******** Parameter ********/
	//	Event Type
	static final int PCS_PARAM_DATA_EVENT =				0x00000000;
	/**
	 * The event type selectors run from 0 to 3. They are separate from the notify event type bits
	 * further below, which use single high bits instead.
	 */
	static final int PCS_PARAM_PCS_EVENT =				0x00000001;
	static final int PCS_PARAM_PORTSTATUS_EVENT =		0x00000002;
	static final int PCS_PARAM_PORTCONFIG_EVENT =		0x00000003;

	//	ControlID
	static final int PCS_PARAM_NONE =					0x00000000;
	/**
	 * ControlID values run from 1 to 6, and PCS_PARAM_NONE takes 0.
	 */
	static final int PCS_PARAM_POSPRINTER =				0x00000001;
	static final int PCS_PARAM_LINEDISPLAY =			0x00000002;
	static final int PCS_PARAM_CASHDRAWER =				0x00000003;
	static final int PCS_PARAM_ELECTRONICJOURNAL =		0x00000004;
	static final int PCS_PARAM_MICR =					0x00000005;
	static final int PCS_PARAM_CHECKSCANNER =			0x00000006;

	//	Timeout
	static final int PCS_PARAM_TIMEOUT_DEFAULT =		-1;
	/**
	 * Both timeout sentinels are negative, so neither overlaps a timeout of zero or more.
	 */
	static final int PCS_PARAM_TIMEOUT_INFINITE =		-2;

	//	Behavior of Close
	static final int PCS_PARAM_BEHAVIOR_SYNC =			0x00000000;
	/**
	 * These close behaviors are enumerated values, not bit flags: ASYNC | IMMEDIATELY = 1 | 2 = 3,
	 * which is NORMAL, so values must not be ORed together.
	 */
	static final int PCS_PARAM_BEHAVIOR_ASYNC =			0x00000001;
	static final int PCS_PARAM_BEHAVIOR_IMMEDIATELY =	0x00000002;
	static final int PCS_PARAM_BEHAVIOR_NORMAL =		0x00000003;
	static final int PCS_PARAM_BEHAVIOR_SAFETY =		0x00000004;

	/******** ExFunction ********/

	static final int PCS_EXFUNC_IOCONTROL =				0x00000000;
	/**
	 * The extended function selectors are sequential, from 0 to 4.
	 */
	static final int PCS_EXFUNC_UDP =					0x00000001;
	static final int PCS_EXFUNC_DENY_CONTROL =			0x00000002;
	static final int PCS_EXFUNC_RESUME_CONTROL =		0x00000003;
	static final int PCS_EXFUNC_REOPEN_PORT =			0x00000004;

	/******** Property ********/

	//	Property Type
	static final int PCS_PROP_PORT_LOCK =				0x00000000;
	/**
	 * The property type IDs run from 0 to 6. Each ID is paired with the matching group of property
	 * values below it.
	 */
	static final int PCS_PROP_FLOW_CONTROL =			0x00000001;
	static final int PCS_PROP_MON_STATUS =				0x00000002;
	static final int PCS_PROP_MON_POWER =				0x00000003;
	static final int PCS_PROP_POWER =					0x00000004;
	static final int PCS_PROP_RECOVER_SIZE =			0x00000005;
	static final int PCS_PROP_IS_EPSON =				0x00000006;

	//	Property Value
	static final int PCS_PROP_VALUE_PORT_UNLOCK =		0x00000000;
	/**
	 * These are the values for PCS_PROP_PORT_LOCK. PORT_USED (2) has the same number as
	 * PCS_EVENT_VALUE_USED.
	 */
	static final int PCS_PROP_VALUE_PORT_LOCK =			0x00000001;
	static final int PCS_PROP_VALUE_PORT_USED =			0x00000002;

	/**
	 * Zero means enabled here, and 1 means disabled, which is the reverse of a boolean reading.
	 */
	static final int PCS_PROP_VALUE_FLOW_ENABLE =		0x00000000;
	static final int PCS_PROP_VALUE_FLOW_DISABLE =		0x00000001;

	/**
	 * Monitoring follows the same rule: 0 enables it and 1 disables it.
	 */
	static final int PCS_PROP_VALUE_MON_ENABLE =		0x00000000;
	static final int PCS_PROP_VALUE_MON_DISABLE =		0x00000001;

	/**
	 * These four power values are numerically the same as PCS_EVENT_VALUE_POWER_* (0 to 3). Each
	 * value n corresponds to capability bit 1 << n; for example, POWER_OFF 2 maps to
	 * PCS_CAP_VALUE_POWER_OFF 4.
	 */
	static final int PCS_PROP_VALUE_POWER_ON =			0x00000000;
	static final int PCS_PROP_VALUE_POWER_OFFLINE =		0x00000001;
	static final int PCS_PROP_VALUE_POWER_OFF =			0x00000002;
	static final int PCS_PROP_VALUE_POWER_OFF_OFFLINE =	0x00000003;

	/**
	 * Zero means the device is identified as this vendor's. Values 2 and 3 cover a device that has
	 * not been checked and one that is unknown.
	 */
	static final int PCS_PROP_VALUE_IS_EPSON =			0x00000000;
	static final int PCS_PROP_VALUE_NOT_EPSON =			0x00000001;
	static final int PCS_PROP_VALUE_NOT_CHECKED =		0x00000002;
	static final int PCS_PROP_VALUE_UNKNOWN =			0x00000003;

	/******** capability ********/

	static final int PCS_CAP_SUPPORT_POWER =			0x00000000;
	/**
	 * PCS_CAP_SUPPORT_POWER (0) selects the capability to query. The values after it are single
	 * bits that can be ORed together; for example, support for both power on and off gives 0x1 |
	 * 0x4 = 0x5.
	 */
	static final int PCS_CAP_VALUE_POWER_ON =			0x00000001;
	static final int PCS_CAP_VALUE_POWER_OFFLINE =		0x00000002;
	static final int PCS_CAP_VALUE_POWER_OFF =			0x00000004;
	static final int PCS_CAP_VALUE_POWER_OFF_OFFLINE =	0x00000008;

	/******** Notify Event ********/

	//	Notify Event Type
	static final int PCS_EVENT_DATA =					0x10000000;
	/**
	 * Each notify event type is one high bit. These are the same numbers as the error category
	 * bits: PCS_EVENT_DATA equals PCS_ERR_LOG and PCS_EVENT_PORTCONFIG equals PCS_ERR_COMMON. A
	 * bare int therefore cannot say whether it is an event or an error. PCS_EVENT_PORTCONFIG is
	 * also negative as an int.
	 */
	static final int PCS_EVENT_EPLUS =					0x20000000;
	static final int PCS_EVENT_PORTSTATUS =				0x40000000;
	static final int PCS_EVENT_PORTCONFIG =				0x80000000;

	//	Event ID (DATA)
	static final int PCS_EVENT_DE_DATA =				0x10000000;

	//	Event ID (E+)
	static final int PCS_EVENT_EE_LOCK =				0x20000000;
	/**
	 * Each event ID is its type bit plus a sequence number, and the first ID in a group equals the
	 * type itself. The type can be recovered with id & 0xF0000000; for example, 0x20000001 &
	 * 0xF0000000 = 0x20000000, which is PCS_EVENT_EPLUS.
	 */
	static final int PCS_EVENT_EE_CONNECTION =			0x20000001;
	static final int PCS_EVENT_EE_MUST_RECOVERY =		0x20000002;
	static final int PCS_EVENT_EE_NOTIFY =				0x20000003;

	//	Event ID (POWER)
	static final int PCS_EVENT_PE_POWER =				0x40000000;
	/**
	 * These port status IDs all sit under the PCS_EVENT_PORTSTATUS bit. For example, PORT_OPEN is
	 * 0x40000000 + 5.
	 */
	static final int PCS_EVENT_PE_POWER_DM =			0x40000001;
	static final int PCS_EVENT_PE_ERROR =				0x40000002;
	static final int PCS_EVENT_PE_LOCK =				0x40000003;
	static final int PCS_EVENT_PE_PORT_CLOSE =			0x40000004;
	static final int PCS_EVENT_PE_PORT_OPEN =			0x40000005;

	//	Event ID (PORTCONFIG)
	static final int PCS_EVENT_PC_ADD_PORT =			0x80000000;

	//	Event Value of Power (POWER)
	static final int PCS_EVENT_VALUE_POWER_ON =			0x00000000;
	/**
	 * These power event values match PCS_PROP_VALUE_POWER_*, so a property reading and an event
	 * value can be compared directly.
	 */
	static final int PCS_EVENT_VALUE_POWER_OFFLINE =	0x00000001;
	static final int PCS_EVENT_VALUE_POWER_OFF =		0x00000002;
	static final int PCS_EVENT_VALUE_POWER_OFF_OFFLINE =0x00000003;

	//	Event Value of Error (POWER)
	static final int PCS_EVENT_VALUE_USED =				0x00000002;

	//	Event Value of Lock (POWER)
	static final int PCS_EVENT_VALUE_UNLOCK =			0x00000000;
	/**
	 * The lock values are 0, 1 and 3. Value 2 is PCS_EVENT_VALUE_USED, which is declared in the
	 * error group.
	 */
	static final int PCS_EVENT_VALUE_LOCK =				0x00000001;
	static final int PCS_EVENT_VALUE_DEPRIVATION_LOCK =	0x00000003;

	//	Event Value of Port Type (POWER)
	static final int PCS_EVENT_VALUE_TYPE_TM =			0x00000000;
	/**
	 * These port type values classify the device that a power-group event reports. They are not
	 * the port types at PCS_PARAM_PORT_*.
	 */
	static final int PCS_EVENT_VALUE_TYPE_IJP =			0x00000001;
	static final int PCS_EVENT_VALUE_TYPE_OTHER =		0x00000002;

	//	Event Value of Lock Cancel
	static final int PCS_EVENT_VALUE_LOCK_CANCEL =		0x00000000;

	//	Event Value of Connection (E+)
	static final int PCS_EVENT_VALUE_DISCONNECT =		0x00000000;
	/**
	 * Disconnect is 0 and reconnect is 1, carried as the value of PCS_EVENT_EE_CONNECTION.
	 */
	static final int PCS_EVENT_VALUE_RECONNECT =		0x00000001;
	
	//	Port Type
	static final int PCS_PARAM_PORT_SERIAL =			0x00000001;
	/**
	 * Port types start at 1, unlike most groups here, so 0 is not a valid port type.
	 */
	static final int PCS_PARAM_PORT_PARALLEL =			0x00000002;
	static final int PCS_PARAM_PORT_USB =				0x00000003;
	static final int PCS_PARAM_PORT_ETHERNET =			0x00000004;
	static final int PCS_PARAM_PORT_BLUETOOTH =			0x00000005;
	static final int PCS_PARAM_PORT_ETHERNET_DHCP =		0x00000006;

	// LPT Driver Type
	static final int PCS_PARAM_LPTDRIVER_PCSLPT =		0x00000000;
	/**
	 * The LPT driver type is 0 for PCSLPT and 1 for the API driver.
	 */
	static final int PCS_PARAM_LPTDRIVER_API =			0x00000001;

	// Parity
	static final int PCS_PARAM_PARITY_NONE =			0x00000000;
	/**
	 * Parity is 0 for none, 1 for odd and 2 for even.
	 */
	static final int PCS_PARAM_PARITY_ODD =				0x00000001;
	static final int PCS_PARAM_PARITY_EVEN =			0x00000002;

	// Handshake
	static final int PCS_PARAM_HANDSHAKE_DTR =			0x00000000;
	/**
	 * The handshake values are sequential selectors, so only one of them applies at a time.
	 */
	static final int PCS_PARAM_HANDSHAKE_RTS =			0x00000001;
	static final int PCS_PARAM_HANDSHAKE_XONXOFF =		0x00000002;

	// DeviceType
	static final int PCS_PARAM_DEVICE_TYPE_TM =			0x00000000;
	/**
	 * Device types are numbered 0 to 2.
	 */
	static final int PCS_PARAM_DEVICE_TYPE_RP =			0x00000001;
	static final int PCS_PARAM_DEVICE_TYPE_IJP =		0x00000002;

	//	Port Configration Items
	static final int PCS_PARAM_PORT_TYPE =				0x00000000;
	/**
	 * The port configuration item IDs are contiguous from 0x00 to 0x14, which gives 21 items. The
	 * numbering has no gaps, so it can be used as an index.
	 */
	static final int PCS_PARAM_NAME =					0x00000001;
	static final int PCS_PARAM_DEVICE_TYPE =			0x00000002;
	static final int PCS_PARAM_DEVICE_ID =				0x00000003;
	static final int PCS_PARAM_MODEL_NAME =				0x00000004;
	static final int PCS_PARAM_BAUDRATE =				0x00000005;
	static final int PCS_PARAM_BAUDRATE_RP =			0x00000006;
	static final int PCS_PARAM_DATABIT =				0x00000007;
	static final int PCS_PARAM_PARITY =					0x00000008;
	static final int PCS_PARAM_STOPBITS =				0x00000009;
	static final int PCS_PARAM_HANDSHAKE =				0x0000000a;
	static final int PCS_PARAM_HANDSHAKE_DM =			0x0000000b;
	static final int PCS_PARAM_MONITOR_INTERVAL =		0x0000000c;
	static final int PCS_PARAM_MONITOR_TIMEOUT =		0x0000000d;
	static final int PCS_PARAM_WIRED_POWEROFF_COUNT =	0x0000000e;
	static final int PCS_PARAM_WIRED_POWEROFFLINE_COUNT =		0x0000000f;
	static final int PCS_PARAM_WIRELESS_POWEROFF_COUNT =		0x00000010;
	static final int PCS_PARAM_WIRELESS_POWEROFFLINE_COUNT =	0x00000011;
	static final int PCS_PARAM_POWEROFF_MONITOR_TIMEOUT =		0x00000012;
	static final int PCS_PARAM_POWEROFF_MONITOR_COUNT =	0x00000013;
	static final int PCS_PARAM_POWEROFF_MONITOR_INTERVAL =		0x00000014;

	//	Log Configuration Items
	static final int PCS_PARAM_LOG_ENABLE =				0x00000000;
	/**
	 * The log configuration item IDs are contiguous from 0 to 3.
	 */
	static final int PCS_PARAM_LOG_SIZE =				0x00000001;
	static final int PCS_PARAM_LOG_PATH =				0x00000002;
	static final int PCS_PARAM_LOG_SIZE_BOTTOM =		0x00000003;
}
