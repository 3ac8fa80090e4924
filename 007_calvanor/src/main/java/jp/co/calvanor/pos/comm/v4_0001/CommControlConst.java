/*
 * Collects the integer codes shared by the port layer: port kinds, power-support levels,
 * flow-control states and kinds, power states, data-removal and event arguments, serial and USB
 * parameters, control-request codes, and error codes. Other classes compare against these values
 * instead of declaring their own. For example, CommonNetIO starts with PORT_FLOW_ON,
 * PORT_FLOW_CONTROL_FIXED_ON and PORT_CAP_POWER_ADVANCED as defaults, and
 * CommonPortIO.getErrorCodeString turns the error codes into messages. Several groups reuse the
 * same small numbers, so a value only has meaning together with the group it was taken from.
 */
package jp.co.calvanor.pos.comm.v4_0001;

/**
 * 通信コントロールの定数インターフェース
 *
 */

public interface CommControlConst {

	// ===================================================================
	// ポート種別
	// ===================================================================
	static final int PORT_SERIAL = 0x00000000;
	static final int PORT_PARALLEL = 0x00000001;
	static final int PORT_USB = 0x00000002;
	static final int PORT_ETHERNET = 0x00000003;

	/**
	 * No port kind in this group uses the value 4; the numbering jumps from PORT_ETHERNET (3) to
	 * 5.
	 */
	static final int PORT_WIRELESS = 0x00000005;
	static final int PORT_BLUETOOTH = 0x00000006;

	// ===================================================================
	// 電源取得サポートレベル
	// ===================================================================
	static final int PORT_CAP_POWER_NONE = 0;
	/**
	 * Returned by getCapPowerStatus; CommonNetIO reports PORT_CAP_POWER_ADVANCED (2) unless a
	 * subclass changes its field.
	 */
	static final int PORT_CAP_POWER_STANDARD = 1;
	static final int PORT_CAP_POWER_ADVANCED = 2;

	// ===================================================================
	// フロー制御の状態
	// ===================================================================
	static final int PORT_FLOW_CONTROL_FIXED_OFF = 0;
	/**
	 * CommonNetIO.getFlowControl returns PORT_FLOW_CONTROL_FIXED_ON (1) by default. These state
	 * values are a separate group from the PORT_FLOW_* kinds below, even where the numbers match.
	 */
	static final int PORT_FLOW_CONTROL_FIXED_ON = 1;
	static final int PORT_FLOW_CONTROL_FREE = 2;

	// ===================================================================
	// 電源状態
	// ===================================================================
	// 電源状態/ステータス
	static final int PORT_POWER_ONLINE = 0x00000000;
	static final int PORT_POWER_DSR_OFFLINE = 0x00000001;
	static final int PORT_POWER_CTS_OFFLINE = 0x00000002;
	/**
	 * PORT_POWER_OFFLINE (3) is numerically equal to PORT_POWER_DSR_OFFLINE |
	 * PORT_POWER_CTS_OFFLINE (1 | 2).
	 */
	static final int PORT_POWER_OFFLINE = 0x00000003;
	static final int PORT_POWER_POWEROFF = 0x00000004;

	/**
	 * Negative, so it cannot clash with the states 0 to 4; CommonNetIO keeps its monitored power
	 * status at this value until something assigns it.
	 */
	static final int PORT_POWER_UNKNOWN = -1;

	// ===================================================================
	// フロー制御種別
	// ===================================================================
	static final int PORT_FLOW_OFF = 0x00000000;
	static final int PORT_FLOW_ON = 0x00000001;
	/**
	 * Alias of PORT_FLOW_ON, both 1, so a switch cannot list both as separate cases;
	 * CommonNetIO.setFlowType also folds PORT_FLOW_RTS_CTS (2) into 1.
	 */
	static final int PORT_FLOW_DTR_DSR = PORT_FLOW_ON;
	static final int PORT_FLOW_RTS_CTS = 0x00000002;
	/**
	 * Lies outside the 0 to 2 range of the other kinds. Both checkPowerStatus(int) versions reject
	 * it with PORT_ERROR_PARAM, while CommonNetIO.setFlowType passes it through unchanged.
	 */
	static final int PORT_FLOW_OFF_SPECIAL = 100;

	// ===================================================================
	// データ削除引数
	// ===================================================================
	/** キューに格納されたデータの削除 */
	static final int PORT_REMOVE_TYPE_FROM_QUEUE = 1;
	/** 印字中のデータの削除 */
	static final int PORT_REMOVE_TYPE_WRITING_DATA = 2;
	/** キューに格納された全てのデータの削除 */
	static final int PORT_REMOVE_ID_ALL_DATA = -1;

	// ===================================================================
	// イベント種別引数
	// ===================================================================
	/** データイベント */
	static final int PORT_EVENT_TYPE_DATA = 1;
	/** ポートの送信状態イベント */
	static final int PORT_EVENT_TYPE_SEND = 2;
	/** 出力が終了し、次に出力するデータの無いことを示すイベント(非イベント型で利用) */
	static final int PORT_EVENT_TYPE_PORT = 3;
	/** 電源状態の変化を示す */
	static final int PORT_EVENT_TYPE_POWER = 4;

	// ===================================================================
	// 送信イベント種別引数
	// ===================================================================
	/** データの送信終了を示す */
	static final int PORT_EVENT_SEND_END = 1;
	/** 送信タイムアウトを示す */
	static final int PORT_EVENT_SEND_TIMEOUT = 2;
	/** 送信中の電源OFFを示す */
	static final int PORT_EVENT_SEND_POWEROFF = 3;

	// ===================================================================
	// シリアルポート用パラメータ
	// ===================================================================
	// ボーレート
	static final int SERIAL_BR_1200 = 1200;
	static final int SERIAL_BR_2400 = 2400;
	static final int SERIAL_BR_4800 = 4800;
	/**
	 * Each baud constant holds the rate itself, so SERIAL_BR_9600 is 9600 and no lookup table is
	 * needed.
	 */
	static final int SERIAL_BR_9600 = 9600;
	static final int SERIAL_BR_19200 = 19200;
	static final int SERIAL_BR_38400 = 38400;

	// ビット長
	static final int SERIAL_BL_7BITS = 7;
	/**
	 * The bit-length constants are the bit counts themselves, 7 and 8.
	 */
	static final int SERIAL_BL_8BITS = 8;

	// パリティタイプ
	static final int SERIAL_PARITY_NONE = 0;
	static final int SERIAL_PARITY_ODD = 1;
	static final int SERIAL_PARITY_EVEN = 2;
	static final int SERIAL_PARITY_MARK = 3;
	static final int SERIAL_PARITY_SPACE = 4;

	// ストップビット
	static final int SERIAL_STOP_1BIT = 0;
	/**
	 * Stop-bit values are codes, not counts: one stop bit is 0, one and a half is 1, and two stop
	 * bits are 2.
	 */
	static final int SERIAL_STOP_1_5BITS = 1;
	static final int SERIAL_STOP_2BITS = 2;

	// フロー制御
	static final int SERIAL_FT_NONE = 0;
	/**
	 * SERIAL_FT_* is a separate numbering from PORT_FLOW_*. The two agree for 0 to 2, but
	 * SERIAL_FT_XON_XOFF (3) has no PORT_FLOW_* counterpart.
	 */
	static final int SERIAL_FT_DTR_DSR = 1;
	static final int SERIAL_FT_RTS_CTS = 2;
	static final int SERIAL_FT_XON_XOFF = 3; 
	// ===================================================================
	// USB用パラメータ
	// ===================================================================
	static final int USB_OUT_TM = 0x00000000;
	static final int USB_OUT_DM = 0x00000050;
	static final int USB_IN_TM = 0x00000001;
	static final int USB_IN_DM = 0x00000051;

	// ===================================================================
	// USB追加パラメータ
	// ===================================================================
	static final int USB_PORT_TYPE_DEVICE = 0x00000000;
	static final int USB_PORT_TYPE_PORTNAME = 0x00000001;
	static final int USB_PORT_TYPE_SERIALNUMBER = 0x00000002;
	static final int USB_PORT_TYPE_LOGICAL = 0x00000003;
	static final int USB_PORT_TYPE_FIRST_PORT = 0x00000004;

	static final int USB_PIPE_TM = 0x00000001;
	static final int USB_PIPE_DM = 0x00000002;

	static final int PORT_LOG_LEVEL_1 = 0x00000001;
	static final int PORT_LOG_LEVEL_2 = 0x00000002;
	static final int PORT_LOG_LEVEL_3 = 0x00000003;

	
	// ===================================================================
	/** Serial用定数 */
	// ===================================================================
	static final int PORT_SERIAL_STATE_FRAMING_ERROR = 0x00000001;
	/**
	 * The serial state errors are 1, 2 and 4, one bit each, so each can be tested with a bitwise
	 * AND on a combined value.
	 */
	static final int PORT_SERIAL_STATE_OVERRUN_ERROR = 0x00000002;
	static final int PORT_SERIAL_STATE_PARITY_ERROR = 0x00000004;

	// ===================================================================
	/** USB制御用定数 */
	// ===================================================================
	static final int USB_CTL_GET_UB_CONFIG = 0x00000001;
	/**
	 * USB control codes 1 to 5 overlap the Net codes 1 to 9 below, so the same number names a
	 * different request depending on the port kind.
	 */
	static final int USB_CTL_GET_UB_STATUS = 0x00000002;
	static final int USB_CTL_SET_UB_STATUS = 0x00000003;
	static final int USB_CTL_SET_TIMEOUT = 0x00000004;
	static final int USB_CTL_HARD_RESET = 0x00000005;

	/**
	 * The UBSTATE and CONFIG values are single bits, 1 and 2 in each pair, so both flags of a pair
	 * fit in one int.
	 */
	static final int USB_UBSTATE_FLOW_DISABLE = 0x00000002;
	static final int USB_UBSTATE_OFFLINE = 0x00000001;
	static final int USB_CONFIG_FLOW_CONTROL = 0x00000002;
	static final int USB_CONFIG_DM_CONNECTION = 0x00000001;

	// ===================================================================
	/** Net用定数 */
	// ===================================================================
	static final int NET_BASIC_INFO = 0x00000001;
	static final int NET_PRINTER_STATUS = 0x00000002;
	static final int NET_FORCED_SEND = 0x00000003;
	static final int NET_PRINTER_RESET = 0x00000004;
	static final int NET_BUFFER_FLUSH = 0x00000005;
	static final int NET_BUFFER_DATASIZE = 0x00000006;
	static final int NET_FLOW_CONTROL = 0x00000007;
	static final int NET_TIMER_CLEAR = 0x00000008;
	static final int NET_CONNECT_IP = 0x00000009;
	
	// ===================================================================
	// エラーコード
	// ===================================================================
	// コントロールクラス
	/** 既に初期化されている */
	static final int PORT_ERROR_INITIALIZED = 1;
	/** 初期化されていない */
	static final int PORT_ERROR_NOT_INITIALIZED = 2;
	/** ポート名が異常 */
	static final int PORT_ERROR_BADPORT = 3;
	/** ポートが開かれていない */
	static final int PORT_ERROR_NOT_OPEN = 4;
	/** ポートが他のシステムで使用されている */
	static final int PORT_ERROR_PORTUSED = 5;
	/** 入出力のストリームの取得に失敗 */
	static final int PORT_ERROR_STREAM = 6;
	/** 初期化情報クラスの内容が異常 */
	static final int PORT_ERROR_INIT_INFO = 7;
	/** パラメータが異常 */
	static final int PORT_ERROR_PARAM = 8;
	/** サポートしていない設定 */
	static final int PORT_ERROR_NOTSUPPORT = 9;
	/** ネイティブコードで問題があった */
	static final int PORT_ERROR_NATIVE = 10;
	/** ポートが既に開かれている */
	static final int PORT_ERROR_ALREADYOPEN = 11;
	/** 電源状態: off */
	static final int PORT_ERROR_POWEROFF = 12;
	/** ビジー */
	static final int PORT_ERROR_BUSY = 13;

	/** ﾌｧｲﾙ転送系ｺﾏﾝﾄﾞ実行中 */
	static final int PORT_ERROR_ILLEGAL = 20;
	/** ﾌｧｲﾙ転送系ｺﾏﾝﾄﾞ異常ｴﾗｰ */
	static final int PORT_ERROR_FAILURE = 21;

}
