package jp.co.calvanor.upos.core.v1_14_0001m.stat;

/**
 * UPOS規格のアイテムIDを定義するクラス
 */
public interface StatisticsConst {

	/**
	 * UPOS 共通統計情報
	 * @param UPOS_VERSION UPOS Version
	 */
	int UPOS_DVS_COMMON_UPOS_VERSION = 1001;

	/**
	 * UPOS 共通統計情報
	 * @param UPOS_DEVICE_CATEGORY DeviceCategory
	 */
	int UPOS_DVS_COMMON_DEVICE_CATEGORY = 1002;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_MANUFACTURER_NAME ManufacturerName
	 */
	int UPOS_DVS_COMMON_MANUFACTURER_NAME = 1003;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_MODEL_NAME ModelName
	 */
	int UPOS_DVS_COMMON_MODEL_NAME = 1004;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_SERIAL_NUMBER SerialNumber
	 */
	int UPOS_DVS_COMMON_SERIAL_NUMBER = 1005;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_MANUFACTURE_DATE ManufactureDate
	 */
	int UPOS_DVS_COMMON_MANUFACTURE_DATE = 1006;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_MECHANICAL_REVISION MechanicalRevision
	 */
	int UPOS_DVS_COMMON_MECHANICAL_REVISION = 1007;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_FIRMWARE_REVISION FirmwareRevision
	 */
	int UPOS_DVS_COMMON_FIRMWARE_REVISION = 1008;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_INTERFACE Interface
	 */
	int UPOS_DVS_COMMON_INTERFACE = 1009;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_INSTALLATION_DATE InstallationDate
	 */
	int UPOS_DVS_COMMON_INSTALLATION_DATE = 1010;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_HOURS_POWERED_COUNT HoursPowered
	 */
	int UPOS_DVS_COMMON_HOURS_POWERED_COUNT = 1011;

	/**
	 * UPOS 共通統計情報
	 * @param	UPOS_COMMUNICATION_ERROR_COUNT CommunicationError
	 */
	int UPOS_DVS_COMMON_COMMUNICATION_ERROR_COUNT = 1012;

	//
	// PosPrinterClass
	// 

	/**
	 * プリンター統計情報
	 * @param	UPOS_BARCODE_PRINTED BarcodePrinted
	 */
	int UPOS_DVS_PTR_BARCODE_PRINTED_COUNT = 2001;

	/**
	 * プリンター統計情報
	 * @param	UPOS_FORM_INSERTION FormInsertion
	 */
	int UPOS_DVS_PTR_FORM_INSERTION_COUNT = 2002;

	/**
	 * プリンター統計情報
	 * @param	UPOS_HOME_ERROR HomeError 
	 */
	int UPOS_DVS_PTR_HOME_ERROR_COUNT = 2003;

	/**
	 *  プリンター統計情報
	 * @param	UPOS_JNL_CHARACTOR_PRINTED JnlCharacterPrinted
	 */
	int UPOS_DVS_PTR_JNL_CHARACTER_PRINTED_COUNT = 2004;

	/**
	 * プリンター統計情報
	 * @param	UPOS_JNL_LINE_PRINTED JnlLinePrinted
	 */
	int UPOS_DVS_PTR_JNL_LINE_PRINTED_COUNT = 2005;

	/**
	 * プリンター統計情報
	 * @param	UPOS_MAXIMUM_TEMP_REACHED MaximumTempReached
	 */
	int UPOS_DVS_PTR_MAXIMUM_TEMP_REACHED_COUNT = 2006;

	/**
	 * プリンター統計情報
	 * @param	UPOS_NVRAM_WRITE NvramWrite
	 */
	int UPOS_DVS_PTR_NVRAM_WRITE_COUNT = 2007;

	/**
	 * プリンター統計情報
	 * @param	UPOS_PAPER_CUT PaperCut
	 */
	int UPOS_DVS_PTR_PAPER_CUT_COUNT = 2008;

	/**
	 * プリンター統計情報
	 * @param	UPOS_FAILED_PAPER_CUT FailedPaperCut
	 */
	int UPOS_DVS_PTR_FAILED_PAPERCUT_COUNT = 2009;

	/**
	 * プリンター統計情報
	 * @param	UPOS_PRINTER_FAULT PrinterFault
	 */
	int UPOS_DVS_PTR_PRINTER_FAULT_COUNT = 2010;

	/**
	 * プリンター統計情報
	 * @param	UPOS_PRINT_SIDE_CHANGE PrintSideChange
	 */
	int UPOS_DVS_PTR_PRINT_SIDE_CHANGE_COUNT = 2011;

	/**
	 * プリンター統計情報
	 * @param	UPOS_FAILED_PRINT_SIDE_CHANGE FailedPrintSideChange
	 */
	int UPOS_DVS_PTR_FAILED_PRINT_SIDE_CHANGE_COUNT = 2012;

	/**
	 * プリンター統計情報
	 * @param	UPOS_REC_CHARACTER_PRINTED RecCharacterPrinted
	 */
	int UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT = 2013;

	/**
	 * プリンター統計情報
	 * @param	UPOS_REC_LINE_PRINTED RecLinePrinted
	 */
	int UPOS_DVS_PTR_REC_LINE_PRINTED_COUNT = 2014;

	/**
	 * プリンター統計情報
	 * @param	UPOS_REC_LINE_FEED RecLineFeeded
	 */
	int UPOS_DVS_PTR_REC_LINE_FEED_COUNT = 2015;

	/**
	 * プリンター統計情報
	 * @param	UPOS_REC_COVER_OPEN RecCoverOpen
	 */
	int UPOS_DVS_PTR_REC_COVER_OPEN_COUNT = 2016;

	/**
	 * プリンター統計情報
	 * @param	UPOS_SLIP_CHARACTER_PRINTED SlipCharacterPrinted
	 */
	int UPOS_DVS_PTR_SLIP_CHARACTER_PRINTED_COUNT = 2017;

	/**
	 * プリンター統計情報
	 * @param	UPOS_SLIP_LINE_PRINTED SlipLinePrinted
	 */
	int UPOS_DVS_PTR_SLIP_LINE_PRINTED_COUNT = 2018;

	/**
	 * プリンター統計情報
	 * @param	UPOS_SLIP_LINE_FEED SlipLineFeeded
	 */
	int UPOS_DVS_PTR_SLIP_LINE_FEED_COUNT = 2019;

	/**
	 * プリンター統計情報
	 * @param	UPOS_SLIP_COVER_OPEN SlipCoverOpen
	 */
	int UPOS_DVS_PTR_SLIP_COVER_OPEN_COUNT = 2020;

	/**
	 * プリンター統計情報
	 * @param	UPOS_STAMP_FIRE StampFire
	 */
	int UPOS_DVS_PTR_STAMP_FIRE_COUNT = 2021;

	//
	// MICR
	//

	/**
	 * MICR統計情報
	 * @param	UPOS_GOOD_READ GoodRead
	 */
	int UPOS_DVS_MICR_GOOD_READ_COUNT = 3001;

	/**
	 * MICR統計情報
	 * @param	UPOS_FAILE_READ FailedRead
	 */
	int UPOS_DVS_MICR_FAILE_READ_COUNT = 3002;

	/**
	 * MICR統計情報
	 * @param	UPOS_FAILED_DATA_PARSE FailedDataParse
	 */
	int UPOS_DVS_MICR_FAILED_DATA_PARSE_COUNT = 3003;

	//
	// CheckScanner
	//

	/**
	 * CheckScanner 統計情報
	 * @param	UPOS_CHECK_SCANNED ChecksScanned
	 */
	int UPOS_DVS_CHECK_CHECKS_SCANNED_COUNT = 4001;

	/**
	 * CheckScanner 統計情報
	 * @param	UPOS_CHECK_GOOD_READ GoodRead
	 */
	int UPOS_DVS_CHECK_GOOD_READ_COUNT = 4002;

	/**
	 * CheckScanner 統計情報
	 * @param	UPOS_CHECK_FAILED_READ FailedRead
	 */
	int UPOS_DVS_CHECK_FAILED_READ_COUNT = 4003;

	//
	// PosDisplay
	//

	/**
	 * PosDisplay 統計情報
	 * @param	UPOS_ONLINE_TRANSITION OnlineTransition
	 */
	int UPOS_DVS_DISP_ONLINE_TRANSITION_COUNT = 5001;

	//
	// CashDrawer
	// 

	/**
	 * CashDrawer 統計情報
	 * @param	UPOS_GOOD_OPEN GoodOpen
	 */
	int UPOS_DVS_DRAWER_GOOD_OPEN_COUNT = 6001;

	/**
	 * CashDrawer 統計情報
	 * @param	UPOS_FAILED_OPEN FailedOpen
	 */
	int UPOS_DVS_DRAWER_FAILED_OPEN_COUNT = 6002;

	//
	// Scanner
	// 

	/**
	 * Scanner 統計情報
	 * @param	UPOS_GOOD_SCANNED GoodScan
	 */
	int UPOS_DVS_SCAN_GOOD_SCAN_COUNT = 7001;

	//
	// MSR
	// 

	/**
	 * MSR 統計情報
	 * @param	UPOS_GOOD_READ GoodRead
	 */
	int UPOS_DVS_MSR_GOOD_READ_COUNT = 8001;

	/**
	 * MSR 統計情報
	 * @param	UPOS_FAILED_READ FailedRead
	 */
	int UPOS_DVS_MSR_FAILED_READ_COUNT = 8002;

	/**
	 * MSR 統計情報
	 * @param	UPOS_UNREADBLE_CARD UnreadableCard
	 */
	int UPOS_DVS_MSR_UNREADBLE_CARD_COUNT = 8003;

	/**
	 * MSR 統計情報
	 * @param	UPOS_GOOD_WRITE GoodWrite
	 */
	int UPOS_DVS_MSR_GOOD_WRITE_COUNT = 8004;

	/**
	 * MSR 統計情報
	 * @param	UPOS_FAILED_WRITE FailedWrite
	 */
	int UPOS_DVS_MSR_FAILED_WRITE_COUNT = 8005;

	/**
	 * MSR 統計情報
	 * @param	UPOS_MISSING_START_SENTINEL_TRACK1 MissingStartSentinelTrack1
	 */
	int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK1_COUNT = 8006;

	/**
	 * MSR 統計情報
	 * @param	UPOS_PARITY_LRC_ERROR_TRACK1 ParityLrcErrorTrack1
	 */
	int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK1_COUNT = 8007;

	/**
	 * MSR 統計情報
	 * @param	UPOS_MISSING_START_SENTINEL_TRACK2 MissingStartSentinelTrack2
	 */
	int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK2_COUNT = 8008;

	/**
	 * MSR 統計情報
	 * @param	UPOS_PARITY_LRC_ERROR_TRACK2 ParityLrcErrorTrack2
	 */
	int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK2_COUNT = 8009;

	/**
	 * MSR 統計情報
	 * @param	UPOS_MISSING_START_SENTINEL_TRACK3 MissingStartSentinelTrack3
	 */
	int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK3_COUNT = 8010;

	/**
	 * MSR 統計情報
	 * @param	UPOS_PARITY_LRC_ERROR_TRACK3 ParityLrcErrorTrack3
	 */
	int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK3_COUNT = 8011;

	/**
	 * MSR 統計情報
	 * @param	UPOS_MISSING_START_SENTINEL_TRACK4 MissingStartSentinelTrack4
	 */
	int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK4_COUNT = 8012;

	/**
	 * MSR 統計情報
	 * @param	UPOS_PARITY_LRC_ERROR_TRACK4 ParityLrcErrorTrack4
	 */
	int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK4_COUNT = 8013;

	//
	// 共通項目
	//

	/**
	 * LockPositionChange の共通項目
	 * @param	UPOS_DVS_LOCK_POSITION_CHANGE_COUNT LockPositionChange
	 */
	int UPOS_DVS_LOCK_POSITION_CHANGE_COUNT = 9001;

	/**
	 * UPOS規格の項目を表す名前の接頭辞
	 * @param DVS_STR_ITEM_NAME_UPOS	ITEM NAME
	 */
	String DVS_STR_ITEM_NAME_UPOS        = "U_";
	
	/**
	 * ベンダー固有の項目を表す名前の接頭辞
	 * @param DVS_STR_ITEM_NAME_VENDOR	ITEM NAME
	 */
	String DVS_STR_ITEM_NAME_VENDOR      = "M_";
	
	//
	// ElectronicJournal
	//
	
	/**
	 * ElectronicJournal 統計情報 WriteCount
	 */
	int UPOS_DVS_EJ_WRITE_COUNT = 10001;

	/**
	 * ElectronicJournal 統計情報 FailedWriteCount
	 */
	int UPOS_DVS_EJ_FAILED_WRITE_COUNT = 10002;

	/**
	 * ElectronicJournal 統計情報 EraseCount
	 */
	int UPOS_DVS_EJ_ERASE_COUNT = 10003;

	/**
	 * ElectronicJournal 統計情報 MediumRemovedCount
	 */
	int UPOS_DVS_EJ_MEDIUM_REMOVED_COUNT = 10004;

	/**
	 * ElectronicJournal 統計情報 MediumSize
	 */
	int UPOS_DVS_EJ_MEDIUM_SIZE = 10005;

	/**
	 * ElectronicJournal 統計情報 MediumFreeSpace
	 */
	int UPOS_DVS_EJ_MEDIUM_FREE_SPACE = 10006;

}
