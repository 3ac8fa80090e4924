package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * Statisticsクラスで使用する定数などの情報クラス。
 * Statisticsに対する定数を定義する。<br>
 * Constants class for Statistics.
 * Defines constants for Statistics.<br>
 */
/* -------------------------------------------------------------------------- */
public interface StatisticsConst {

    /*---- 共通統計カテゴリ名定数-------------------------------------------------- */
    /*---- Common statistics category name constants-------------------------------------------------- */
    public static final int UPOS_DVS_COMMON_UPOS_VERSION                   =1001;        // 2 superclass only
    /**
     * Codes are grouped by thousands per device class: 1xxx common, 2xxx printer, 3xxx MICR, 4xxx
     * check scanner, 5xxx line display, 6xxx cash drawer, 7xxx scanner, 8xxx MSR, 9001 lock
     * position, 10xxx EJ. A new code must stay inside its class's block and must not reuse an
     * existing value, since codes are plain ints with no other key.
     */
    public static final int UPOS_DVS_COMMON_DEVICE_CATEGORY                =1002;        // 2 equipmentcategory Only
    public static final int UPOS_DVS_COMMON_MANUFACTURER_NAME              =1003;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_MODEL_NAME                     =1004;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_SERIAL_NUMBER                  =1005;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_MANUFACTURE_DATE               =1006;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_MECHANICAL_REVISION            =1007;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_FIRMWARE_REVISION              =1008;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_INTERFACE                      =1009;        // 7 superclass only
    public static final int UPOS_DVS_COMMON_INSTALLATION_DATE              =1010;        // 2
    public static final int UPOS_DVS_COMMON_HOURS_POWERED_COUNT            =1011;        // 3
    public static final int UPOS_DVS_COMMON_COMMUNICATION_ERROR_COUNT      =1012;        // 3

    /*---- プリンタ統計カテゴリ名定数 Printer statistics category name constants ---- */
    public static final int UPOS_DVS_PTR_BARCODE_PRINTED_COUNT             =2001;
    /**
     * Printer codes run from 2001 to 2021 with no gaps, so the next printer code is 2022.
     */
    public static final int UPOS_DVS_PTR_FORM_INSERTION_COUNT              =2002;
    public static final int UPOS_DVS_PTR_HOME_ERROR_COUNT                  =2003;
    public static final int UPOS_DVS_PTR_JNL_CHARACTER_PRINTED_COUNT       =2004;
    public static final int UPOS_DVS_PTR_JNL_LINE_PRINTED_COUNT            =2005;
    public static final int UPOS_DVS_PTR_MAXIMUM_TEMP_REACHED_COUNT        =2006;
    public static final int UPOS_DVS_PTR_NVRAM_WRITE_COUNT                 =2007;
    public static final int UPOS_DVS_PTR_PAPER_CUT_COUNT                   =2008;
    public static final int UPOS_DVS_PTR_FAILED_PAPERCUT_COUNT             =2009;
    public static final int UPOS_DVS_PTR_PRINTER_FAULT_COUNT               =2010;
    public static final int UPOS_DVS_PTR_PRINT_SIDE_CHANGE_COUNT           =2011;
    public static final int UPOS_DVS_PTR_FAILED_PRINT_SIDE_CHANGE_COUNT    =2012;
    public static final int UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT       =2013;
    public static final int UPOS_DVS_PTR_REC_LINE_PRINTED_COUNT            =2014;
    public static final int UPOS_DVS_PTR_REC_LINE_FEED_COUNT               =2015;
    public static final int UPOS_DVS_PTR_REC_COVER_OPEN_COUNT              =2016;
    public static final int UPOS_DVS_PTR_SLIP_CHARACTER_PRINTED_COUNT      =2017;
    public static final int UPOS_DVS_PTR_SLIP_LINE_PRINTED_COUNT           =2018;
    public static final int UPOS_DVS_PTR_SLIP_LINE_FEED_COUNT              =2019;
    public static final int UPOS_DVS_PTR_SLIP_COVER_OPEN_COUNT             =2020;
    public static final int UPOS_DVS_PTR_STAMP_FIRE_COUNT                  =2021;

    /*---- MICR統計カテゴリ名定数 MICR statistics category name constants ---- */
    public static final int UPOS_DVS_MICR_GOOD_READ_COUNT                  =3001;
    /**
     * MICR codes run from 3001 to 3003, and check scanner codes follow the same pattern from 4001.
     */
    public static final int UPOS_DVS_MICR_FAILE_READ_COUNT                 =3002;
    public static final int UPOS_DVS_MICR_FAILED_DATA_PARSE_COUNT          =3003;

    /*---- Check Scanner統計カテゴリ名定数 Check Scanner statistics category name constants ---- */
    public static final int UPOS_DVS_CHECK_CHECKS_SCANNED_COUNT            =4001;
    public static final int UPOS_DVS_CHECK_GOOD_READ_COUNT                 =4002;
    public static final int UPOS_DVS_CHECK_FAILED_READ_COUNT               =4003;

    /*---- Line Display統計カテゴリ名定数 Line Display statistics category name constants ---- */
    public static final int UPOS_DVS_DISP_ONLINE_TRANSITION_COUNT          =5001;

    /*---- Cash Drawer統計カテゴリ名定数 Cash Drawer statistics category name constants ---- */
    public static final int UPOS_DVS_DRAWER_GOOD_OPEN_COUNT                =6001;
    /**
     * Drawer codes pair a good count at 6001 with a failed count at 6002.
     */
    public static final int UPOS_DVS_DRAWER_FAILED_OPEN_COUNT              =6002;

    /*---- Scanner統計カテゴリ名定数 Scanner statistics category name constants ---- */
    public static final int UPOS_DVS_SCAN_GOOD_SCAN_COUNT                  =7001;

	/* ------- MSR statistics -------- */
	/** Good read count */
    public static final int UPOS_DVS_MSR_GOOD_READ_COUNT					= 8001;
	/** Failed read count */
    public static final int UPOS_DVS_MSR_FAILED_READ_COUNT					= 8002;
	/** Unreadable card count */
    public static final int UPOS_DVS_MSR_UNREADBLE_CARD_COUNT				= 8003;
	/** Good write count */
    public static final int UPOS_DVS_MSR_GOOD_WRITE_COUNT					= 8004;
	/** Failed write count */
    public static final int UPOS_DVS_MSR_FAILED_WRITE_COUNT					= 8005;
	/** Missing start sentinel count (Track 1) */
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK1_COUNT	= 8006;
	/** Parity/LRC error count (Track 1) */
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK1_COUNT		= 8007;
	/** Missing start sentinel count (Track 2) */
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK2_COUNT= 8008;
	/** Parity/LRC error count (Track 2) */
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK2_COUNT		= 8009;
	/** Missing start sentinel count (Track 3) */
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK3_COUNT= 8010;
	/** Parity/LRC error count (Track 3) */
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK3_COUNT		= 8011;
	/** Missing start sentinel count (Track 4) */
    public static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK4_COUNT= 8012;
	/** Parity/LRC error count (Track 4) */
    public static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK4_COUNT		= 8013;
    /**
     * The lock position change count has a block of its own at 9000, outside every device class.
     */
    public static final int UPOS_DVS_LOCK_POSITION_CHANGE_COUNT			   = 9001;

    /**
     * Both item name prefixes are two characters long and differ only in the first letter, so a
     * prefix test must compare both characters.
     */
    public static final String DVS_STR_ITEM_NAME_UPOS						= "U_";
    public static final String DVS_STR_ITEM_NAME_VENDOR					    = "M_";


    // ＥＪ関連共通統計
	/** Write count */
    public static final int UPOS_DVS_EJ_WRITE_COUNT						    = 10001;
	/** Failed write count */
    public static final int UPOS_DVS_EJ_FAILED_WRITE_COUNT					= 10002;
	/** Erase count */
    public static final int UPOS_DVS_EJ_ERASE_COUNT						= 10003;
	/** Medium removed count */
    public static final int UPOS_DVS_EJ_MEDIUM_REMOVED_COUNT				= 10004;
	/** Medium size */
    public static final int UPOS_DVS_EJ_MEDIUM_SIZE						= 10005;
	/** Medium free space */
    public static final int UPOS_DVS_EJ_MEDIUM_FREE_SPACE					= 10006;
}
