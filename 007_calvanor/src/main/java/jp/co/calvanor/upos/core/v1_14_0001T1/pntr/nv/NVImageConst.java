/*
 * Gathers the constants shared by the NV image registry: key-code limits, per-device record
 * capacity, save levels, the master record's name and update-time key, and the property keys used
 * to write and read each record.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv;

/*
 * NVイメージ保存情報用の定数を統合したインターフェースです。
 */
public interface NVImageConst
{
	/*
	 * 1バイトあたりの最大キーコード数と最大キーコード数
	 * NV_MAX_KEYCODEは、NV_MAX_KEYCODE_PER_BYTE * NV_MAX_KEYCODE_PER_BYTE
	 */
	public static final int NV_MAX_KEYCODE_PER_BYTE = 95;
	/**
	 * 95 × 95 = 9025.
	 */
	public static final int NV_MAX_KEYCODE = (NV_MAX_KEYCODE_PER_BYTE * NV_MAX_KEYCODE_PER_BYTE);
	
	/*
	 * デバイスごとのNVイメージ情報の最大保存数
	 * NV_REGISTORY_MAXは、最大キーコード数
	 */
	
	public static final int NV_REGISTORY_MAX = (NV_MAX_KEYCODE_PER_BYTE * NV_MAX_KEYCODE_PER_BYTE);
	
	/*
	 * NVイメージ情報を保存するレベルの定義です。
	 */
	public static final int NV_REGISTORY_LEVEL1 = 1;
	public static final int NV_REGISTORY_LEVEL2 = 2;
	/**
	 * In NVImage only NV_REGISTORY_LEVEL3 is checked, and there it resets a device's records on
	 * the first load of a day.
	 */
	public static final int NV_REGISTORY_LEVEL3 = 3;
	
	/*
	 * NVイメージ情報のマスタレコード名です。
	 */
	public static final String NV_MASTAR_NAME = "NVInfo";
	/**
	 * Property of the master record that holds the last update time, in milliseconds since the
	 * epoch, as a decimal string.
	 */
	public static final String NV_UPDATE_TIME = "UpdateTime";
	
	/*
	 * NVイメージ保存ファイル用のキーフィールド名の定義です。
	 */
	public static final String NV_KEY_DEVICE_NAME = "logicalName";
	/**
	 * Each record's value is written as a comma-separated list of these keys with =, in the order
	 * listed here.
	 */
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
	/**
	 * The key code is stored and parsed as a decimal int.
	 */
	public static final String NV_KEY_KEYCODE = "KeyCode";
}
