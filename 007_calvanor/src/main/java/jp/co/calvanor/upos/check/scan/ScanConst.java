/*
 * Defines the integer codes shared by the scan package: scan type, side, color, format, error
 * codes, packet kinds and analysis results. CommonPacketAnalyzer.checkDataType returns the
 * literals 0 to 3, and analyzePacketData matches them against CHECK_PACKET_TYPE_*, so those values
 * must stay in step. checkReadState and analyzeFileInformationData return CHECK_ANALYZE_* values.
 * analyzeResult turns the command status byte into a CHECK_ERROR_* code, with 0 meaning no error.
 */
package jp.co.calvanor.upos.check.scan;

/**
 * スキャナ定数。
 * 実装を行うのためのインターフェース
 */
public interface ScanConst {
	//----------------------------------------
	//スキャン種別
	//----------------------------------------
	public static final int CHECK_IO_TYPE_IMAGE_CHECK  = 1;  //チェックイメージ
	/**
	 * initializeAnalyzer copies the setting's type into ScanImageDataStruct.setType, so one of
	 * these values ends up in each analyzed image.
	 */
	public static final int CHECK_IO_TYPE_IMAGE_CARD   = 2;  //カードイメージ
	public static final int CHECK_IO_TYPE_IMAGE_MEMORY = 3;  //格納イメージ

	//----------------------------------------
	//スキャン面
	//----------------------------------------
	public static final int CHECK_IO_SIDE_UNKNOWN  = 0;   //不明
	/**
	 * initializeAnalyzer never sets a side, so ScanImageDataStruct keeps its default 0, which
	 * equals CHECK_IO_SIDE_UNKNOWN.
	 */
	public static final int CHECK_IO_SIDE_OBVERSE  = 1;   //表面
	public static final int CHECK_IO_SIDE_REVERSE  = 2;   //裏面

	//----------------------------------------
	//カラー指定
	//----------------------------------------
	public static final int CHECK_COLOR_UNKNOWN    = 0;  //設定なし
	/**
	 * analyzeSizeInformationData checks for this value and multiplies the reported byte width by
	 * 8, so 216 bytes give a width of 1728 pixels. Grayscale and every other color keep the byte
	 * width as the pixel width.
	 */
	public static final int CHECK_COLOR_MONO       = 1;  //白黒
	public static final int CHECK_COLOR_GRAYSCALE  = 2;  //グレースケール

	//----------------------------------------
	//画像フォーマット
	//----------------------------------------
	public static final int CHECK_FORMAT_UNKNOWN   = 0;  //設定なし
	/**
	 * initializeAnalyzer copies the format from the setting into the image struct. The struct's
	 * default 0 is the same as CHECK_FORMAT_UNKNOWN.
	 */
	public static final int CHECK_FORMAT_NONE      = 1;  //フォーマットなし（生データ）
	public static final int CHECK_FORMAT_BMP       = 2;  //BMP
	public static final int CHECK_FORMAT_TIFF      = 3;  //TIFF
	public static final int CHECK_FORMAT_JPEG      = 4;  //JPEG

	//----------------------------------------
	//スキャンエラー
	//----------------------------------------
	public static final int CHECK_ERROR_NODATA                = 0x01;
	/**
	 * analyzeResult maps status bytes in this order: 0x41 NODATA, 0x42 CANCEL, 0x43 INSERTION,
	 * 0x44 COVEROPEN, 0x45 PTRERROR, 0x46 BADSIZE, 0x47 COMPRESS, 0x48 FEED. The numbers here
	 * therefore do not follow the status byte order. 0 is kept for status 0x40 and for any
	 * unlisted byte.
	 */
	public static final int CHECK_ERROR_CANCEL                = 0x02;
	public static final int CHECK_ERROR_COVEROPEN             = 0x03;
	public static final int CHECK_ERROR_PTRERROR              = 0x04;
	public static final int CHECK_ERROR_BADSIZE               = 0x05;
	public static final int CHECK_ERROR_INSERTION             = 0x06;
	public static final int CHECK_ERROR_COMPRESS              = 0x07;
	public static final int CHECK_ERROR_FEED                  = 0x08;
	/**
	 * This is the only negative error code, and analyzeResult never returns it.
	 */
	public static final int CHECK_ERROR_PROCESS_CANCELED      = -1;
	//----------------------------------------
	//ストレージエラー
	//----------------------------------------
	public static final int CHECK_ERROR_MEMORY_SPACE          = 0x09;
	/**
	 * analyzeResult maps status bytes 0x60 to 0x63, in order, onto 0x09 to 0x0C.
	 */
	public static final int CHECK_ERROR_MEMORY_WRITE          = 0x0A;
	public static final int CHECK_ERROR_MEMORY_DELETE         = 0x0B;
	public static final int CHECK_ERROR_MEMORY_READ           = 0x0C;

	//----------------------------------------
	//スキャナ内部エラー
	//----------------------------------------
	//通信タイムアウトエラー
	public static final int CHECK_ERROR_TIMEOUT               = 0x65;

	//通信エラー
	public static final int CHECK_ERROR_RECEIVE               = 0x66;

	//----------------------------------------
	//例外
	//----------------------------------------
	//使用時にタイムアウトになった
	public static final int CHECK_EXCEPTION_TIMEOUT           = 0xC9;
	//不正な状態で使用が要求された
	public static final int CHECK_EXCEPTION_INVALID_MODE      = 0xCA;
	//正しくない応答が返された
	public static final int CHECK_EXCEPTION_RESPONSE_ERROR    = 0xCB;
	//電源オフ
	public static final int CHECK_EXCEPTION_POWER_OFF         = 0xCC;
	//スキャン時に書類が挿入されていなかった
	public static final int CHECK_EXCEPTION_NOT_INSERT        = 0xCD;

	//----------------------------------------
	//内部例外用（ドライバ内で使用している例外用）
	//----------------------------------------
	//通信のエラー
	public static final int CHECK_EXCEPTION_INNER_COMM        = 0x12D;
	//不正な状態で使用要求された
	public static final int CHECK_EXCEPTION_INNER_STATE       = 0x12E;

	//----------------------------------------
	//エラー応答時の処理
	//----------------------------------------
	//キャンセル
	public static final int CHECK_ERROR_RESPONSE_CANCEL      = 1;
	//継続
	public static final int CHECK_ERROR_RESPONSE_CONTINUE    = 2;
	//再実行
	public static final int CHECK_ERROR_RESPONSE_RETRY       = 3;

	//----------------------------------------
	//内部解析用
	//----------------------------------------
	//パケットの種別
	//不明
	public static final int CHECK_PACKET_TYPE_UNKNOWN = 0;
	//ファイル情報
	public static final int CHECK_PACKET_TYPE_FILE    = 1;
	//サイズ情報
	public static final int CHECK_PACKET_TYPE_SIZE    = 2;
	//イメージデータ
	public static final int CHECK_PACKET_TYPE_DATA    = 3;

	public static final int CHECK_WAIT_RESPONSE_PRESCAN = 1;
	public static final int CHECK_WAIT_RESPONSE_FREE_MEMORY = 2;
	public static final int CHECK_WAIT_RESPONSE_LIST = 3;
	public static final int CHECK_WAIT_RESPONSE_SCAN_FEASIBLE = 4;

	//無効
	public static final int CHECK_ANALYZE_INVALID = 0;
	//次処理
	public static final int CHECK_ANALYZE_NEXT = 1;
	//処理完了
	public static final int CHECK_ANALYZE_END = 2;
	//解析エラー
	public static final int CHECK_ANALYZE_ERROR = 3;
	//格納イメージの読み取り
	public static final int CHECK_ANALYZE_STORAGE_SUCCESS = 4;

	//プロセスの状態
	public static final int CHECK_PROCESS_END = 0;
	public static final int CHECK_PROCESS_CONTINUE = 1;
	public static final int CHECK_PROCESS_CANCEL = 2;

	//プリント種別
	public static final int CHECK_SELECT_SHEET_RECEIPT = 0;
	public static final int CHECK_SELECT_SHEET_SLIP_SIDE1 = 1;
	public static final int CHECK_SELECT_SHEET_SLIP_SIDE2 = 2;
	public static final int CHECK_SELECT_SHEET_CHECK = 3;
	public static final int CHECK_SELECT_SHEET_CARD = 4;
}
