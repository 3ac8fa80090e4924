/*
 * Names shared by the statistics parsing code: the settings path and common file name, element and
 * attribute names, keyword values for groups, count modes, types and item origin, save-data tags,
 * port type labels, schema resource paths and the encoding used for returned status text.
 * StatisticsParser implements this interface to use these names unqualified.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * Constant for Statistics Parser
 */
public interface StatisticsParserConst{

	final	static	String	DVS_STR_SETTING_PATH			= "/epson/xml/stat";
	/**
	 * parseFile compares a resource's name after the last slash with this value to choose the
	 * statistics schema mode.
	 */
	final	static	String	DVS_STR_COMMON_PROPERTIES_FILENAME= "statistics.xml"; // common settingfile of all statistics
	final	static	String	DVS_STR_NODE_NAME				= "Statistics";
	final	static	String	DVS_STR_DEVICE_NODE_NAME		= "Device";
	final	static	String	DVS_STR_NODE_NAME_COMMON		= "Common";
	final	static	String	DVS_STR_GROUP_EQUIPMENT			= "Equipment";
	final	static	String	DVS_STR_GROUP_EVENT				= "Event";
	final	static	String	DVS_STR_COUNT_DEVICE			= "Device";
	final	static	String	DVS_STR_COUNT_SERVICE			= "Service";
	final	static	String	DVS_STR_COUNT_NOT_COUNTED		= "NotCounted";
	final	static	String	DVS_STR_TYPE_STRING				= "String";
	final	static	String	DVS_STR_TYPE_NUMERIC			= "Numeric";
	final	static	String	DVS_STR_TYPE_DATE				= "Date";
	final	static	String	DVS_STR_TYPE_BOOLEAN			= "Boolean";
	final	static	String	DVS_STR_TYPE_FLOAT				= "Float";
	final	static	String	DVS_STR_DEFINE_VENDOR_ITEM		= "Vendor";
	final	static	String	DVS_STR_DEFINE_UPOS_ITEM		= "UPOS";
	/**
	 * The attribute moveChildNode compares against when it descends to a child.
	 */
	final	static	String	DVS_STR_ATR_STD_KEY				= "Name";
	final	static	String	DVS_STR_ATR_STD_VALUE			= "Value";
	final	static	String	DVS_STR_CREATE_NODE				= "Node";
	final	static	String	DVS_STR_CREATE_TEXT				= "Text";


	////////////////////////////////////////////////////////////////////////////////
	//	Save Data Setting Constant
	final	static	String	DVS_STR_SAVE_NODE_NAME			= "SaveData";
	final	static	String	DVS_STR_SAVE_TAG_CATEGORY		= "Category";
	final	static	String	DVS_STR_SAVE_TAG_ITEM			= "Item";
	final	static	String	DVS_STR_SAVE_TAG_DATA			= "Data";
	final	static	String	DVS_STR_SAVE_KEY_RESET			= "Reset";
	final	static	String	DVS_STR_SAVE_KEY_SAVE			= "Save";
	final	static	String	DVS_STR_SAVE_ATTRIBUTE_NAME		= "Name";
	final	static	String	DVS_STR_SAVE_ATTRIBUTE_VALUE	= "Value";


	/**
	 * Indexed by port type number starting at 0 with "RS232"; indexes 3 and 5 both read "Network",
	 * so a name alone does not give back the index.
	 */
	final	static	String	DVS_STR_PORT_NAME[]			=
	{															//	PortInfoType.dwPortType
			"RS232"											
		,	"Parallel"										
		,	"USB"											
		,	"Network"										
		,	"Other"											
		,	"Network"			// Port Information Network
		,	"Bluetooth"											// for Bluetooth
	};


	////////////////////////////////////////////////////////////////////////////////
	//	for parse of uposstat.xsd, savedata.xsd, device.xsd and statistics.xsd
	final	static	String	DVS_STR_SCHEMA_UPOSSTAT			= "/epson/xml/stat/uposstat.xsd";
	/**
	 * resolveEntity returns these by parse mode: savedata for saved files and text, uposstat for
	 * serialize(String) output, device and statistics for jar resources.
	 */
	final	static	String	DVS_STR_SCHEMA_SAVEDATA			= "/epson/xml/stat/savedata.xsd";
	final	static	String	DVS_STR_SCHEMA_DEVICE			= "/epson/xml/stat/device.xsd";
	final	static	String	DVS_STR_SCHEMA_STATISTICS		= "/epson/xml/stat/statistics.xsd";


	////////////////////////////////////////////////////////////////////////////////
	//	Process Code Type for Returning GeneralStatusInfo
	final	static	String	DVS_STR_CODE_TYPE				= "UTF-8";
}
