package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * A StatisticsParserConst interface is described a constant value.
 */
public interface StatisticsParserConst {

	/** The storage place of the file to manage the statistical property */
	public static final String	DVS_STR_SETTING_PATH = "/epson/xml/stat";

	/** The file name to manage the statistical property */
	public static final String	DVS_STR_COMMON_PROPERTIES_FILENAME = "statistics.xml";

	/** Tag name to manage statistics	*/
	public static final String	DVS_STR_NODE_NAME = "Statistics";

	/** Tag name to manage the statistics */
	public static final String	DVS_STR_DEVICE_NODE_NAME = "Device";

	/** Tag name to manage the common constant */
	public static final String	DVS_STR_NODE_NAME_COMMON = "Common";

	/** Tag name of the groupe of constants */
	public static final String	DVS_STR_GROUP_EQUIPMENT = "Equipment";

	/** Tag name of the groupe of constants */
	public static final String	DVS_STR_GROUP_EVENT = "Event";

	/** Count mode - device */
	public static final String	DVS_STR_COUNT_DEVICE = "Device";

	/** Mode - service */
	public static final String	DVS_STR_COUNT_SERVICE = "Service";

	/** Mode - not counted */
	public static final String	DVS_STR_COUNT_NOT_COUNTED = "NotCounted";

	/** Data format - string */
	public static final String	DVS_STR_TYPE_STRING = "String";

	/** Data format- number	*/
	public static final String	DVS_STR_TYPE_NUMERIC = "Numeric";

	/** Data format - time	*/
	public static final String	DVS_STR_TYPE_DATE = "Date";

	/** Data format - bool	*/
	public static final String	DVS_STR_TYPE_BOOLEAN = "Boolean";

	/** Data format - number of decimal point	*/
	public static final String	DVS_STR_TYPE_FLOAT = "Float";

	/** định nghĩa loại Define - Nhà cung cấp	*/
	public static final String	DVS_STR_DEFINE_VENDOR_ITEM = "Vendor";

	/** định nghĩa loại mục	*/
	public static final String	DVS_STR_DEFINE_UPOS_ITEM = "UPOS";


	/** tên tag bắt buộc phải là tag chứa standard value	*/
	public static final String	DVS_STR_ATR_STD_KEY = "Name";

	/** giá trị tag bắt buộc phải là tag chứa standard value	*/
	public static final String	DVS_STR_ATR_STD_VALUE = "Value";


	/** tag tạo node	*/
	public static final String	DVS_STR_CREATE_NODE = "Node";

	/** tag tạo text	*/
	public static final String	DVS_STR_CREATE_TEXT = "Text";

	//SaveData
	/** tag branch name characters SaveData	*/
	public static final String	DVS_STR_SAVE_NODE_NAME = "SaveData";

	/** tag branch name character categories	*/
	public static final String	DVS_STR_SAVE_TAG_CATEGORY = "Category";

	/** tag branch name character items	*/
	public static final String	DVS_STR_SAVE_TAG_ITEM = "Item";

	/** tag branch name character datas	*/
	public static final String	DVS_STR_SAVE_TAG_DATA = "Data";

	/** tag branch name character reset	*/
	public static final String	DVS_STR_SAVE_KEY_RESET = "Reset";

	/** tag branch name character save	*/
	public static final String	DVS_STR_SAVE_KEY_SAVE = "Save";

	/** tag branch name character name	*/
	public static final String	DVS_STR_SAVE_ATTRIBUTE_NAME = "Name";

	/** tag branch name character value	*/
	public static final String	DVS_STR_SAVE_ATTRIBUTE_VALUE = "Value";

	//portType name
	/** mảng tên loại cổng	*/
	public static final String[] DVS_STR_PORT_NAME =
	{
		/** Serial */				"RS232",
		/** Parallel */				"Parallel",
		/** USB */					"USB",
		/** Ethernet (IP) */		"Network",
		/** Other Interfaces */		"Other",
		/** Network */				"Network",
		/** Bluetooth */			"Bluetooth"
	};

	//verify schema
	/** Path Setting File */
	public static final String	DVS_STR_SCHEMA_UPOSSTAT = "/epson/xml/stat/uposstat.xsd";
	/**
	 * The saved-data schema is used for files opened with DVS_RESOURCE_SAVE or DVS_RESOURCE_TEXT.
	 * All schema paths are classpath resources read with getResourceAsStream, so the leading '/'
	 * resolves from the classpath root. The UPOS statistics schema above checks serialize output
	 * and covers unknown modes.
	 */
	public static final String	DVS_STR_SCHEMA_SAVEDATA = "/epson/xml/stat/savedata.xsd";
	/**
	 * The device schema is selected for any DVS_RESOURCE_JAR path whose last segment is not
	 * DVS_STR_COMMON_PROPERTIES_FILENAME.
	 */
	public static final String	DVS_STR_SCHEMA_DEVICE = "/epson/xml/stat/device.xsd";
	/**
	 * The statistics schema is selected only when the last path segment equals
	 * DVS_STR_COMMON_PROPERTIES_FILENAME. Renaming that file changes which schema applies.
	 */
	public static final String	DVS_STR_SCHEMA_STATISTICS = "/epson/xml/stat/statistics.xsd";

	/** Code type */
	public static final String	DVS_STR_CODE_TYPE = "UTF-8";
}
