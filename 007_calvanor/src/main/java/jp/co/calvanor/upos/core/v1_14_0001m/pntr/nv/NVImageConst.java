/*
 * Shared constants for the NV image code: limits and level values used when sizing record arrays
 * and choosing between them, and the property names written to and read from the registry file.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv;

/**
 * NV_REGISTORY_MAX both sizes each device's record array and caps the File1..FileN scan. Its value
 * 0x2341 (9025) also equals NV_MAX_KEYCODE_PER_BYTE squared, 0x5f times 0x5f. NVImage.getInstance
 * tests iLevel only against NV_REGISTORY_LEVEL3. An entry whose logicalName is NVInfo is the
 * master record holding UpdateTime, and the remaining key names appear inside each FileN value.
 */
public interface NVImageConst { 
    //################################################################################
    //# 定数
    //################################################################################
	/** NV画像KeyCodeの１Byte当りの最大数量。 */
	public static final int NV_MAX_KEYCODE_PER_BYTE = 0x5f;
	/** NV画像KeyCodeの最大数量。 */
	public static final int NV_MAX_KEYCODE 	= 0x2341;
	/** レジスタ最大の個数。 */
	public static final int NV_REGISTORY_MAX = 0x2341;
	/** レベル１。 */
	public static final int NV_REGISTORY_LEVEL1 = 0x0001;
	/** レベル２。 */
	public static final int NV_REGISTORY_LEVEL2 = 0x0002;
	/** レベル３。 */
	public static final int NV_REGISTORY_LEVEL3 = 0x0003;

	//################################################################################
	//# パブリック定数（スタティック変数）
	//################################################################################
	/** プロパティ名 ・マスター名。 */
	public static final String NV_MASTAR_NAME = "NVInfo";
	/** プロパティ名 ・更新日時。 */
	public static final String NV_UPDATE_TIME = "UpdateTime";
	/** プロパティ名 ・論理デバイス名。 */
	public static final String NV_KEY_DEVICE_NAME = "logicalName";
	/** プロパティ名 ・ファイル名。*/
	public static final String NV_KEY_FILE_NAME = "FileName";
	/** プロパティ名 ・ファイルサイズ。*/
	public static final String NV_KEY_FILE_SIZE = "FileSize";
	/** プロパティ名 ・作成時刻。*/
	public static final String NV_KEY_TIME_STAMP = "TimeStamp";
	/** プロパティ名 ・画像の幅。*/
	public static final String NV_KEY_IMAGE_WIDTH = "ImageWidth";
	/** プロパティ名 ・画像の高さ。*/
	public static final String NV_KEY_IMAGE_HEIGHT = "ImageHeight";
	/** プロパティ名 ・印刷時のDPI。*/
	public static final String NV_KEY_PRINTING_DPI = "PrintingDPI";
	/** プロパティ名 ・使用色数。 */
	public static final String NV_KEY_USED_COLOR = "UsedColor";
	/** プロパティ名 ・減色タイプ。 */
	public static final String NV_KEY_REDUCING_COLOR_TYPE = "ReducingColorType";
	/** プロパティ名 ・アライン。 */
	public static final String NV_KEY_ALIGNMENT = "Alignment";
	/** プロパティ名 ・データ部のチェックサム。 */
	public static final String NV_KEY_CHECK_SUM = "CheckSum";
	/** プロパティ名 ・キーコード。 */
	public static final String NV_KEY_KEYCODE = "KeyCode";
}
