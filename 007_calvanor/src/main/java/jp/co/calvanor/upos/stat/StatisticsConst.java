package jp.co.calvanor.upos.stat;

/**
 * Statistics Constant Definition Interface
 */
public interface StatisticsConst
{
    /** UPOS ServiceOPcode "UPOS Version" */
    static final int UPOS_DVS_COMMON_UPOS_VERSION = 1001;

    /** UPOS ServiceOPcode "Device Category" */
    static final int UPOS_DVS_COMMON_DEVICE_CATEGORY = 1002;

    /** UPOS ServiceOPcode "Manufacturer" */
    static final int UPOS_DVS_COMMON_MANUFACTURER_NAME = 1003;

    /** UPOS ServiceOPcode "Model Number" */
    static final int UPOS_DVS_COMMON_MODEL_NAME = 1004;

    /** UPOS ServiceOPcode "Serial Number" */
    static final int UPOS_DVS_COMMON_SERIAL_NUMBER = 1005;

    /** UPOS ServiceOPcode "Manufacturing Date" */
    static final int UPOS_DVS_COMMON_MANUFACTURE_DATE = 1006;

    /** UPOS ServiceOPcode "Mechanical Revision" */
    static final int UPOS_DVS_COMMON_MECHANICAL_REVISION = 1007;

    /** UPOS ServiceOPcode "Firmware Revision" */
    static final int UPOS_DVS_COMMON_FIRMWARE_REVISION = 1008;

    /** UPOS ServiceOPcode "Interface" */
    static final int UPOS_DVS_COMMON_INTERFACE = 1009;

    /** UPOS ServiceOPcode "Installation Date" */
    static final int UPOS_DVS_COMMON_INSTALLATION_DATE = 1010;

    /** UPOS ServiceOPcode "Power On Count" */
    static final int UPOS_DVS_COMMON_HOURS_POWERED_COUNT = 1011;

    /** UPOS ServiceOPcode "Communication Error Count" */
    static final int UPOS_DVS_COMMON_COMMUNICATION_ERROR_COUNT = 1012;

    /** UPOS ServiceOPcode "Bar Code Printed Count" */
    static final int UPOS_DVS_PTR_BARCODE_PRINTED_COUNT = 2001;

    /** UPOS ServiceOPcode "Form Insertion Count" */
    static final int UPOS_DVS_PTR_FORM_INSERTION_COUNT = 2002;

    /** UPOS ServiceOPcode "Home Error Count" */
    static final int UPOS_DVS_PTR_HOME_ERROR_COUNT = 2003;

    /** UPOS ServiceOPcode "Journal Character Printed Count" */
    static final int UPOS_DVS_PTR_JNL_CHARACTER_PRINTED_COUNT = 2004;

    /** UPOS ServiceOPcode "Journal Line Printed Count" */
    static final int UPOS_DVS_PTR_JNL_LINE_PRINTED_COUNT = 2005;

    /**
     * UPOS ServiceOPcode "Maximum Temperature Reached Count"
     */
    static final int UPOS_DVS_PTR_MAXIMUM_TEMP_REACHED_COUNT = 2006;

    /** UPOS ServiceOPcode "NV RAM Write Count" */
    static final int UPOS_DVS_PTR_NVRAM_WRITE_COUNT = 2007;

    /** UPOS ServiceOPcode "Paper Cut Count" */
    static final int UPOS_DVS_PTR_PAPER_CUT_COUNT = 2008;

    /** UPOS ServiceOPcode "Failed Papercut Count" */
    static final int UPOS_DVS_PTR_FAILED_PAPERCUT_COUNT = 2009;

    /** UPOS ServiceOPcode "Printer Fault Count" */
    static final int UPOS_DVS_PTR_PRINTER_FAULT_COUNT = 2010;

    /** UPOS ServiceOPcode "Print Side Change Count" */
    static final int UPOS_DVS_PTR_PRINT_SIDE_CHANGE_COUNT = 2011;

    /**
     * UPOS ServiceOPcode "Failed Print Side Change Count"
     */
    static final int UPOS_DVS_PTR_FAILED_PRINT_SIDE_CHANGE_COUNT = 2012;

    /**
     * UPOS ServiceOPcode "Receipt Character Printed Count"
     */
    static final int UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT = 2013;

    /** UPOS ServiceOPcode "Receipt Line Printed Count" */
    static final int UPOS_DVS_PTR_REC_LINE_PRINTED_COUNT = 2014;

    /** UPOS ServiceOPcode "Receipt Line Feed Count" */
    static final int UPOS_DVS_PTR_REC_LINE_FEED_COUNT = 2015;

    /** UPOS ServiceOPcode "Receipt Cover Open" */
    static final int UPOS_DVS_PTR_REC_COVER_OPEN_COUNT = 2016;

    /**
     * UPOS ServiceOPcode "Slip Character Printed Count"
     */
    static final int UPOS_DVS_PTR_SLIP_CHARACTER_PRINTED_COUNT = 2017;

    /** UPOS ServiceOPcode "Slip Line Printed Count" */
    static final int UPOS_DVS_PTR_SLIP_LINE_PRINTED_COUNT = 2018;

    /** UPOS ServiceOPcode "Slip Line Feed Count" */
    static final int UPOS_DVS_PTR_SLIP_LINE_FEED_COUNT = 2019;

    /** UPOS ServiceOPcode "Slip Cover Open" */
    static final int UPOS_DVS_PTR_SLIP_COVER_OPEN_COUNT = 2020;

    /** UPOS ServiceOPcode "Stamp Fire Count" */
    static final int UPOS_DVS_PTR_STAMP_FIRE_COUNT = 2021;

    /** UPOS ServiceOPcode "MICR Good Read Count" */
    static final int UPOS_DVS_MICR_GOOD_READ_COUNT = 3001;

    /** UPOS ServiceOPcode "MICR Failed Read Count" */
    static final int UPOS_DVS_MICR_FAILE_READ_COUNT = 3002;

    /**
     * UPOS ServiceOPcode "MICR Failed Data Parse Count"
     */
    static final int UPOS_DVS_MICR_FAILED_DATA_PARSE_COUNT = 3003;

    /** UPOS ServiceOPcode "Check Good Read Count" */
    static final int UPOS_DVS_CHECK_GOOD_READ_COUNT = 4001;

    /**
     * UPOS ServiceOPcode "Check Failed Read Count"
     */
    static final int UPOS_DVS_CHECK_FAILED_READ_COUNT = 4002;

    /**
     * UPOS ServiceOPcode "Display Online Transition Count"
     */
    static final int UPOS_DVS_DISP_ONLINE_TRANSITION_COUNT = 5001;

    /**
     * UPOS ServiceOPcode "Drawer Good Open Count"
     */
    static final int UPOS_DVS_DRAWER_GOOD_OPEN_COUNT = 6001;

    /**
     * UPOS ServiceOPcode "Drawer Failed Open Count"
     */
    static final int UPOS_DVS_DRAWER_FAILED_OPEN_COUNT = 6002;

    /**
     * UPOS ServiceOPcode "Scanner Good Scan Count"
     */
    static final int UPOS_DVS_SCAN_GOOD_SCAN_COUNT = 7001;

    /**
     * UPOS ServiceOPcode "MSR Good Read Count"
     */
    static final int UPOS_DVS_MSR_GOOD_READ_COUNT = 8001;

    /**
     * UPOS ServiceOPcode "MSR Failed Read Count"
     */
    static final int UPOS_DVS_MSR_FAILED_READ_COUNT = 8002;

    /**
     * UPOS ServiceOPcode "MSR Unreadable Card Count"
     */
    static final int UPOS_DVS_MSR_UNREADBLE_CARD_COUNT = 8003;

    /**
     * UPOS ServiceOPcode "MSR Good Write Count"
     */
    static final int UPOS_DVS_MSR_GOOD_WRITE_COUNT = 8004;

    /**
     * UPOS ServiceOPcode "MSR Failed Write Count"
     */
    static final int UPOS_DVS_MSR_FAILED_WRITE_COUNT = 8005;

    /**
     * UPOS ServiceOPcode "Missing Start Sentinel Track 1 Count"
     */
    static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK1_COUNT = 8006;

    /**
     * UPOS ServiceOPcode "Parity Lrc Error Track 1 Count"
     */
    static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK1_COUNT = 8007;

    /**
     * UPOS ServiceOPcode "Missing Start Sentinel Track 2 Count"
     */
    static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK2_COUNT = 8008;

    /**
     * UPOS ServiceOPcode "Parity Lrc Error Track 2 Count"
     */
    static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK2_COUNT = 8009;

    /**
     * UPOS ServiceOPcode "Missing Start Sentinel Track 3 Count"
     */
    static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK3_COUNT = 8010;

    /**
     * UPOS ServiceOPcode "Parity Lrc Error Track 3 Count"
     */
    static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK3_COUNT = 8011;

    /**
     * UPOS ServiceOPcode "Missing Start Sentinel Track 4 Count"
     */
    static final int UPOS_DVS_MSR_MISSING_START_SENTINEL_TRACK4_COUNT = 8012;

    /**
     * UPOS ServiceOPcode "Parity Lrc Error Track 4 Count"
     */
    static final int UPOS_DVS_MSR_PARITY_LRC_ERROR_TRACK4_COUNT = 8013;

    /**
     * UPOS ServiceOPcode "Lock Position Change Count"
     */
    static final int UPOS_DVS_LOCK_POSITION_CHANGE_COUNT = 9001;

    /** An order of divide statistics name (UPOS item) */
    static final String DVS_STR_ITEM_NAME_UPOS = "U_";

    /**
     * An order of divide statistics name (Vendor original Item)
     */
    static final String DVS_STR_ITEM_NAME_VENDOR = "M_";

    /** UPOS ServiceOPcode "EJ Write Count" */
    static final int UPOS_DVS_EJ_WRITE_COUNT = 10001;

    /** UPOS ServiceOPcode "EJ Failed Write Count" */
    static final int UPOS_DVS_EJ_FAILED_WRITE_COUNT = 10002;

    /** UPOS ServiceOPcode "EJ Erase Count" */
    static final int UPOS_DVS_EJ_ERASE_COUNT = 10003;

    /** UPOS ServiceOPcode "EJ Medium Removed Count" */
    static final int UPOS_DVS_EJ_MEDIUM_REMOVED_COUNT = 10004;

    /** UPOS ServiceOPcode "EJ Medium Size" */
    static final int UPOS_DVS_EJ_MEDIUM_SIZE = 10005;

    /** UPOS ServiceOPcode "EJ Medium Free Space" */
    static final int UPOS_DVS_EJ_MEDIUM_FREE_SPACE = 10006;

}
