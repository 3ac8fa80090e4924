/*
 * Result codes returned by the firmware API methods, grouped by the stage that produced them:
 * success states, format check, communication test, file open, version check, data send, version
 * compare, high-speed communication and internal processing. Each error group has its own band of
 * hundreds, so the stage can be read from the value; for example, 403 falls in the 400 data-send
 * band and 204 in the 200 file-open band.
 */
package jp.co.calvanor.upos.firm;

/**
 *
 * ファームウェア関連のAPIのメソッドから出力される値を定義する。
 *
 */
public class FirmwareUpdateAPIConst
{
	//状態値
	public static final int DOWNLOAD_SUCCESS = 0;
	/**
	 * The stage success states sit at 0x10000, 0x20000 and 0x30000, far above every error band.
	 * Download success is 0, the same value as FIRM_RESULT_SUCCESS in FirmwareConst.
	 */
	public static final int PORTFIND_SUCCESS = 0x10000;
	public static final int COMMTEST_SUCCESS = 0x20000;
	public static final int UPLOAD_SUCCESS = 0x30000;

	//様式チェックエラー
	public static final int ERR_CHECK_VERSION_1 = 1;
	/**
	 * Format check errors use the small values 1 to 4, below every other error band.
	 */
	public static final int ERR_CHECK_VERSION_2 = 2;
	public static final int ERR_CHECK_VERSION_3 = 3;
	public static final int ERR_CHECK_VERSION_4 = 4;

	//通信テストエラー
	public static final int ERR_PORT_OPEN = 100;
	public static final int ERR_COMM_TEST = 101;
	public static final int ERR_MODEIN = 102;
	public static final int ERR_NEGOTIATION = 103;

	//ファイルオープンエラー
	public static final int ERR_FILE_OPEN = 200;
	public static final int ERR_FILE_FORMAT_0 = 201;
	public static final int ERR_FILE_FORMAT_1 = 202;
	public static final int ERR_FILE_FORMAT_2 = 203;
	public static final int ERR_FILE_REMOTE = 204;
	public static final int ERR_FILE_PTRID = 205;

	//バージョンチェックエラー
	public static final int ERR_INFO = 300;
	public static final int ERR_INFO_00 = 301;
	public static final int ERR_INFO_10 = 302;
	public static final int ERR_INFO_20 = 303;
	public static final int ERR_INFO_21 = 304;
	public static final int ERR_INFO_09 = 305;
	public static final int ERR_INFO_19 = 306;
	public static final int ERR_INFO_29 = 307;
	public static final int ERR_INFO_39 = 308;
	public static final int ERR_INFO_49 = 309;

	//データ送信エラー
	public static final int ERR_SEND_DATA = 400;
	public static final int ERR_TIMEOUT = 401;
	public static final int ERR_STATUS = 402;
	public static final int ERR_STATUS_CHECKSUM = 403;
	public static final int ERR_STATUS_COMM_ERROR = 404;
	public static final int ERR_STATUS_FLASH_ERASE = 405;
	public static final int ERR_STATUS_BUFFER_FULL = 406;
	public static final int ERR_STATUS_CRC = 407;
	public static final int ERR_STATUS_BLOCKSIZE = 408;
	public static final int ERR_STATUS_NO_FLASH = 409;
	public static final int ERR_STATUS_FLASH_WRITE = 410;
	public static final int ERR_STATUS_S23_ACK = 411;
	public static final int ERR_STATUS_SA_H_ACK = 412;
	public static final int ERR_STATUS_SA_D_ACK = 413;
	public static final int ERR_STATUS_S87Z_ACK = 414;
	public static final int ERR_MODEOUT = 415;
	public static final int ERR_HARD_RESET = 416;

	//バージョン比較
	public static final int FIRMWARE_OLDER = 500;
	/**
	 * The version compare results 500 to 503 are a separate set from the compare codes 11 to 14 in
	 * FirmwareConst; the two sets do not share values.
	 */
	public static final int FIRMWARE_NEWER = 501;
	public static final int FIRMWARE_SAME = 502;
	public static final int FIRMWARE_UNKNOWN = 503;

	//ハイスピード通信時エラー
	public static final int ERR_HS_VERSION = 600;
	public static final int ERR_HS_BLOCKSIZE = 601;
	public static final int ERR_HS_BOOTCHECK = 602;

	//処理用
	public static final int ERR_STOP = 1000;
	/**
	 * Internal processing codes start at 1000, above every stage band.
	 */
	public static final int ERR_PORT_CLOSE = 1001;
	public static final int ERR_MEMORY = 1002;
	public static final int ERR_HISTORY = 1003;
}
