package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * A StatisticsInternalConst interface is described a constant value.
 */
public interface StatisticsInternalConst {

	//Defined value sets relations of statistical information.
	/** Data kind :counted information*/
	public static final int		DVS_DATA_KIND_COUNT = 0;
	
	/** Data kind : reset information */
	public static final int		DVS_DATA_KIND_RESET = 1;
	
	/** Data kind : save information */
	public static final int		DVS_DATA_KIND_SAVE = 2;

	//Defined value of setting xml of statistical information.
	//Resource
	/** Resource Type:resource directly  */
	public static final int		DVS_RESOURCE_JAR = 1;
	
	/** Resource Type:resource character a file */
	public static final int		DVS_RESOURCE_SAVE = 2;
	
	/** Resource Type:resource character a file */
	public static final int		DVS_RESOURCE_TEXT = 3;
	
	//Data type
	/** Data type : string */
	public static final int		DVS_TYPE_STRING = 11;
	
	/** Data type : numerical value */
	public static final int		DVS_TYPE_NUMERIC = 12;
	
	/** Data type : time */
	public static final int		DVS_TYPE_HOURS = 13;

	//Type data
	/** Attribute ID*/
	public static final int		DVS_ATTR_ID = 101;
	
	/** Attribute Group */
	public static final int		DVS_ATTR_GROUP = 102;
	
	/** Attribute type */
	public static final int		DVS_ATTR_TYPE = 103;
	
	/** Attribute define */
	public static final int		DVS_ATTR_DEFINE = 104;
	
	/** Attribute count mode */
	public static final int		DVS_ATTR_COUNT_MODE = 105;
	
	/** Number of attributes - Read */
	public static final int		DVS_ATTR_RETRIEVE = 106;
	
	/** Number of attributes - Update */
	public static final int		DVS_ATTR_UPDATE = 107;
	
	/** Number of attributes - Reset */
	public static final int		DVS_ATTR_RESET = 108;
	
	/** Number of attributes - Save */
	public static final int		DVS_ATTR_SAVE = 109;
	
	/** Attribute defalt value */
	public static final int		DVS_ATTR_DEFAULT_VALUE = 110;
	
	/** Attributes failed value */
	public static final int		DVS_ATTR_FAILED_VALUE = 111;
	
	/** Attribute read command */
	public static final int		DVS_ATTR_READ_COMMAND = 112;
	
	/** Attribute update command */
	public static final int		DVS_ATTR_UPDATE_COMMAND = 113;
	
	/** Attribute reset command */
	public static final int		DVS_ATTR_RESET_COMMAND = 114;
	
	/** Attribute surely */
	public static final int		DVS_ATTR_SURELY = 115;

	//Parse of property file
	/** Parse method in UPOS Statistics */
	public static final int		PARSEMODE_UPOSSTAT = 1;
	
	/** Parse method in Save data */
	public static final int		PARSEMODE_SAVEDATA = 2;
	
	/** Parse method - device */
	public static final int		PARSEMODE_DEVICE   = 3;
	
	/** Parse method - Statistics */
	public static final int		PARSEMODE_STATISTICS = 4;
	
	/** Type of command - GSI */
	public static final int		DVS_CMD_TYPE_GSI = 1;
	
	/** Type of command - GSG */
	public static final int		DVS_CMD_TYPE_GSG = 2;

}
