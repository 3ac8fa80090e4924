/*
 * Gathers the integer codes shared by the port classes: port kinds, power states, flow settings,
 * removal and event parameters, serial line values, USB and network I/O selectors, log levels,
 * serial error bits, power capabilities and error codes. As interface fields they are implicitly
 * public static final. The shown classes still refer to them through the CommControlConst
 * qualifier.
 */
package jp.co.calvanor.pos.comm;

public interface CommControlConst
{

    // ポート種別
    static final int PORT_SERIAL = 0;
    static final int PORT_PARALLEL = 1;
    static final int PORT_USB = 2;
    static final int PORT_ETHERNET = 3;
    static final int PORT_WIRELESS = 5;
    static final int PORT_BLUETOOTH = 6;

    // 電源ステータス
    static final int PORT_POWER_ONLINE = 0;
    static final int PORT_POWER_DSR_OFFLINE = 1;
    static final int PORT_POWER_CTS_OFFLINE = 2;
    static final int PORT_POWER_OFFLINE = 3;
    static final int PORT_POWER_POWEROFF = 4;
    
    /**
     * -1 lies outside the 0 to 4 range of real states, and CommonNetIO starts m_iPowerStatus at
     * this value.
     */
    static final int PORT_POWER_UNKNOWN = -1;

    // プリンタやコネクタのステータス
    static final int PORT_FLOW_OFF = 0;
    /**
     * PORT_FLOW_ON and PORT_FLOW_DTR_DSR share the value 1, so a check against one also accepts
     * the other. As a result the flag checks in checkPowerStatus(int) accept exactly 0, 1 and 2.
     */
    static final int PORT_FLOW_ON = 1;

    static final int PORT_FLOW_DTR_DSR = 1;
    /**
     * CommonNetIO.setFlowType maps this value (2) to PORT_FLOW_DTR_DSR (1) before calling its
     * hook.
     */
    static final int PORT_FLOW_RTS_CTS = 2;
    static final int PORT_FLOW_OFF_SPECIAL = 100;

    // 送受データ消去のパラメーター
    static final int PORT_REMOVE_TYPE_FROM_QUEUE = 1;
    static final int PORT_REMOVE_TYPE_WRITING_DATA = 2;

    // パラメータ：全ての送受データを対象
    static final int PORT_REMOVE_ID_ALL_DATA = -1;

    // イベント種別
    static final int PORT_EVENT_TYPE_DATA = 1;
    static final int PORT_EVENT_TYPE_SEND = 2;
    static final int PORT_EVENT_TYPE_PORT = 3;
    static final int PORT_EVENT_TYPE_POWER = 4;

    // イベント値：送信結果
    static final int PORT_EVENT_SEND_END = 1;
    static final int PORT_EVENT_SEND_TIMEOUT = 2;
    static final int PORT_EVENT_SEND_POWEROFF = 3;

    // SERIAL情報の初期値
    static final int SERIAL_BR_1200 = 1200;
    static final int SERIAL_BR_2400 = 2400;
    static final int SERIAL_BR_4800 = 4800;
    static final int SERIAL_BR_9600 = 9600;
    static final int SERIAL_BR_19200 = 19200;
    static final int SERIAL_BR_38400 = 38400;

    /**
     * Data-length constants equal the bit count.
     */
    static final int SERIAL_BL_7BITS = 7;
    static final int SERIAL_BL_8BITS = 8;

    static final int SERIAL_PARITY_NONE = 0;
    static final int SERIAL_PARITY_ODD = 1;
    static final int SERIAL_PARITY_EVEN = 2;
    static final int SERIAL_PARITY_MARK = 3;
    static final int SERIAL_PARITY_SPACE = 4;

    /**
     * Stop-bit constants are indices, not counts: 0 is one bit, 1 is one and a half, 2 is two.
     */
    static final int SERIAL_STOP_1BIT = 0;
    static final int SERIAL_STOP_1_5BITS = 1;
    static final int SERIAL_STOP_2BITS = 2;

    /**
     * SERIAL_FT_DTR_DSR (1) and SERIAL_FT_RTS_CTS (2) match PORT_FLOW_DTR_DSR and
     * PORT_FLOW_RTS_CTS numerically; XON/XOFF (3) has no PORT_FLOW counterpart.
     */
    static final int SERIAL_FT_NONE = 0;
    static final int SERIAL_FT_DTR_DSR = 1;
    static final int SERIAL_FT_RTS_CTS = 2;
    static final int SERIAL_FT_XON_XOFF = 3;

    static final int USB_OUT_TM = 0x00;
    static final int USB_OUT_DM = 0x50;
    /**
     * Each IN value is its OUT value plus one: 0x00 becomes 0x01, and 0x50 becomes 0x51.
     */
    static final int USB_IN_TM = 0x01;
    static final int USB_IN_DM = 0x51;

    // USB取得時のタイプ
    static final int USB_PORT_TYPE_DEVICE = 0;
    static final int USB_PORT_TYPE_PORTNAME = 1;
    static final int USB_PORT_TYPE_SERIALNUMBER = 2;
    static final int USB_PORT_TYPE_LOGICAL = 3;
    static final int USB_PORT_TYPE_FIRST_PORT = 4;

    // ReadPort/WritePort引数
    static final int USB_PIPE_TM = 0x01;
    static final int USB_PIPE_DM = 0x02;

    // USB UBSコントロールIO
    static final int USB_CTL_GET_UB_CONFIG = 1;
    static final int USB_CTL_GET_UB_STATUS = 2;
    static final int USB_CTL_SET_UB_STATUS = 3;
    static final int USB_CTL_SET_TIMEOUT = 4;
    static final int USB_CTL_HARD_RESET = 5;

    // USB UBSTAT関連
    static final int USB_UBSTATE_OFFLINE = 0x01;
    static final int USB_UBSTATE_FLOW_DISABLE = 0x02;

    static final int USB_CONFIG_DM_CONNECTION = 0x01;
    static final int USB_CONFIG_FLOW_CONTROL = 0x02;

    // NET IO
    static final int NET_BASIC_INFO = 1;
    static final int NET_PRINTER_STATUS = 2;
    static final int NET_FORCED_SEND = 3;
    static final int NET_PRINTER_RESET = 4;
    static final int NET_BUFFER_FLUSH = 5;
    static final int NET_BUFFER_DATASIZE = 6;
    static final int NET_FLOW_CONTROL = 7;
    static final int NET_TIMER_CLEAR = 8;
    static final int NET_CONNECT_IP = 9;


    static final int PORT_LOG_LEVEL_1 = 1; // 最小限のログを出力
    static final int PORT_LOG_LEVEL_2 = 2; // 関数単位でログを出力
    static final int PORT_LOG_LEVEL_3 = 3; // byteレベルでログを出力

    /**
     * Distinct bits, so errors combine: framing plus parity gives 0x05.
     */
    static final int PORT_SERIAL_STATE_FRAMING_ERROR = 0x01;
    static final int PORT_SERIAL_STATE_OVERRUN_ERROR = 0x02;
    static final int PORT_SERIAL_STATE_PARITY_ERROR = 0x04;

    /**
     * CommonNetIO defaults m_iFlowControl to PORT_FLOW_CONTROL_FIXED_ON (1).
     */
    static final int PORT_FLOW_CONTROL_FIXED_OFF = 0;
    static final int PORT_FLOW_CONTROL_FIXED_ON = 1;
    static final int PORT_FLOW_CONTROL_FREE = 2;

    // 電源状態の取得能力
    static final int PORT_CAP_POWER_NONE = 0;
    static final int PORT_CAP_POWER_STANDARD = 1;
    static final int PORT_CAP_POWER_ADVANCED = 2;

    /**
     * These values sit above the 1 to 13 range below, and getErrorCodeString has no text for them,
     * so their message is just the number, such as "20".
     */
    static final int PORT_ERROR_ILLEGAL = 20;
    static final int PORT_ERROR_FAILURE = 21;

    // エラーコード
    static final int PORT_ERROR_INITIALIZED = 1; // すでに初期化済みの場合
    static final int PORT_ERROR_NOT_INITIALIZED = 2; // 未初期化
    static final int PORT_ERROR_BADPORT = 3; // 存在しないポート
    static final int PORT_ERROR_NOT_OPEN = 4; // 未オープン
    static final int PORT_ERROR_PORTUSED = 5; // 使用状態
    static final int PORT_ERROR_STREAM = 6; // ストリームの取得に失敗
    static final int PORT_ERROR_INIT_INFO = 7; // PortInitStructの中身が不正
    static final int PORT_ERROR_PARAM = 8; // 指定されたパラメータが不正
    static final int PORT_ERROR_NOTSUPPORT = 9; // 未対応
    static final int PORT_ERROR_NATIVE = 10; // Nativeから例外が返った
    static final int PORT_ERROR_ALREADYOPEN = 11; // すでに開いている場合
    static final int PORT_ERROR_POWEROFF = 12; // 電源OFF
    static final int PORT_ERROR_BUSY = 13; // ビジー

}
