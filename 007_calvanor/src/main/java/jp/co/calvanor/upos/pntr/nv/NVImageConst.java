package jp.co.calvanor.upos.pntr.nv;

/**
 * NVイメージ管理設定ファイルのプロパティ定数　<BR>
 */
public interface NVImageConst {
	/**
	 * NVイメージ設定ファイル項目数
	 */
	final int NV_REGISTORY_MAX = 9;
	/**
	 * NVイメージ設定ファイルキーコード格納バイト数
	 */
	final int NV_MAX_KEYCODE_PER_BYTE = 95;
	/**
	 * NVイメージ設定ファイルキーコード最大数
	 */
	final int NV_MAX_KEYCODE        = (NV_MAX_KEYCODE_PER_BYTE * NV_MAX_KEYCODE_PER_BYTE);	
	/**
	 * 処理レベル設定：通常 <BR>
	 */
	final int NV_REGISTORY_LEVEL1	= 1;
	/**
	 * 処理レベル設定：高速 <BR>
	 */
	final int NV_REGISTORY_LEVEL2	= 2;
	/**
	 * 処理レベル設定：警戒 <BR>
	 */
	final int NV_REGISTORY_LEVEL3	= 3;
	
	/**
	 * 設定マスター名 <BR>
	 */
	final String NV_MASTAR_NAME 				= "NVInfo";
	/**
	 * 最終更新日格納キー名 <BR>
	 */
	final String NV_UPDATE_TIME 				= "UpdateTime";
	/**
	 * logicalName
	 */
	final String NV_KEY_DEVICE_NAME 			= "logicalName";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_FILE_NAME 			= "FileName";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_FILE_SIZE 			= "FileSize";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_TIME_STAMP 			= "TimeStamp";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_IMAGE_WIDTH 			= "ImageWidth";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_IMAGE_HEIGHT 		= "ImageHeight";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_PRINTING_DPI 		= "PrintingDPI";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_USED_COLOR			= "UsedColor";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_REDUCING_COLOR_TYPE 	= "ReducingColorType";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_ALIGNMENT 			= "Alignment";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_CHECK_SUM 			= "CheckSum";
	/**
	 * 設定ファイルの読み込みキー <BR>
	 */
	final String NV_KEY_KEYCODE 				= "KeyCode";
}
