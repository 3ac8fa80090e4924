package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * Constant(Internal) for Statistics
 */
public interface StatisticsInternalConst{

//	DVS_DATA_KIND_*
//		parameter for "GetStatisticsDataKind"
	static	final	int		DVS_DATA_KIND_COUNT		= 0;
	static	final	int		DVS_DATA_KIND_RESET		= 1;
	static	final	int		DVS_DATA_KIND_SAVE		= 2;

//	DVS_RESOURCE_*
//		parameter for "resource"
	static	final	int		DVS_RESOURCE_JAR		= 1;
	/**
	 * These select how StatisticsParser.parseFile reads its argument: JAR as a class resource
	 * path, SAVE as a file path, TEXT as the XML text itself.
	 */
	static	final	int		DVS_RESOURCE_SAVE		= 2;
	static	final	int		DVS_RESOURCE_TEXT		= 3;

//	DVS_TYPE_*
//		parameter for StatisticsData.Type
	static	final	int		DVS_TYPE_STRING			= 11;
	static	final	int		DVS_TYPE_NUMERIC		= 12;
	static	final	int		DVS_TYPE_HOURS			= 13;

//	DVS_ATTR_*
//		parameter for getRej/ConfigAttribute
	static	final	int		DVS_ATTR_ID				= 101;
	/**
	 * The attribute codes run without gaps from 101 to 115.
	 */
	static	final	int		DVS_ATTR_GROUP			= 102;
	static	final	int		DVS_ATTR_TYPE			= 103;
	static	final	int		DVS_ATTR_DEFINE			= 104;
	static	final	int		DVS_ATTR_COUNT_MODE		= 105;
	static	final	int		DVS_ATTR_RETRIEVE		= 106;
	static	final	int		DVS_ATTR_UPDATE			= 107;
	static	final	int		DVS_ATTR_RESET			= 108;
	static	final	int		DVS_ATTR_SAVE			= 109;
	static	final	int		DVS_ATTR_DEFAULT_VALUE	= 110;
	static	final	int		DVS_ATTR_FAILED_VALUE	= 111;
	static	final	int		DVS_ATTR_READ_COMMAND	= 112;
	static	final	int		DVS_ATTR_UPDATE_COMMAND	= 113;
	static	final	int		DVS_ATTR_RESET_COMMAND	= 114;
	static	final	int		DVS_ATTR_SURELY			= 115;


////////////////////////////////////////////////////////////////////////////////////////////////
//                  Internal Parameter for BaseStatistics
//                    use for parameter of "StatisticsParser.parseFile()"
////////////////////////////////////////////////////////////////////////////////////////////////

//	PARSEMODE_*
	static	final	int		PARSEMODE_UPOSSTAT		= 1;
	/**
	 * The parse mode chooses the schema in resolveEntity. parseFile sets STATISTICS for the common
	 * file, DEVICE for other jar resources, and SAVEDATA for save files and text. serialize sets
	 * UPOSSTAT.
	 */
	static	final	int		PARSEMODE_SAVEDATA		= 2;
	static	final	int		PARSEMODE_DEVICE		= 3;
	static	final	int		PARSEMODE_STATISTICS	= 4;


////////////////////////////////////////////////////////////////////////////////////////////////
//                   for SendCommand Type of Internal
////////////////////////////////////////////////////////////////////////////////////////////////

	static	final	int		DVS_CMD_TYPE_GSI		= 1;		//  until General Status Information
	static	final	int		DVS_CMD_TYPE_GSG		= 2;		//  until General Status Group Item Information
	
}
