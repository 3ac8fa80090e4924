/*
 * Holds the limits, register levels and property names that the NV image code uses for its record
 * tables and its saved file.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.nv;

/**
 *
 * Constant definitions
 *
 */
public interface NVImageConst
{
    public static final int NV_MAX_KEYCODE_PER_BYTE = 0x5f;
    /**
     * 0x5f is 95, so each logical name has room for 95 × 95 = 9025 records, matching File1 to
     * File9025 in the saved entries.
     */
    public static final int NV_MAX_KEYCODE = NV_MAX_KEYCODE_PER_BYTE * NV_MAX_KEYCODE_PER_BYTE;

    public static final int NV_REGISTORY_MAX = NV_MAX_KEYCODE;

    // NV image register level
    public static final int NV_REGISTORY_LEVEL1 = 1;
    public static final int NV_REGISTORY_LEVEL2 = 2;
    /**
     * Level 3 makes getInstance discard a known name's saved table while the daily refresh is due.
     */
    public static final int NV_REGISTORY_LEVEL3 = 3;

    // Mastar Information
    public static final String NV_MASTAR_NAME = "NVInfo";
    public static final String NV_UPDATE_TIME = "UpdateTime";
    // Key Information
    public static final String NV_KEY_DEVICE_NAME = "logicalName";

    // Image Structure
    public static final String NV_KEY_FILE_NAME = "FileName";
    public static final String NV_KEY_FILE_SIZE = "FileSize";
    public static final String NV_KEY_TIME_STAMP = "TimeStamp";
    public static final String NV_KEY_IMAGE_WIDTH = "ImageWidth";
    public static final String NV_KEY_IMAGE_HEIGHT = "ImageHeight";
    public static final String NV_KEY_PRINTING_DPI = "PrintingDPI";
    public static final String NV_KEY_USED_COLOR = "UsedColor";
    public static final String NV_KEY_REDUCING_COLOR_TYPE = "ReducingColorType";
    public static final String NV_KEY_ALIGNMENT = "Alignment";
    public static final String NV_KEY_CHECK_SUM = "CheckSum";
    public static final String NV_KEY_KEYCODE = "KeyCode";
}
