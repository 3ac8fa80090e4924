/*
 * Defines the int codes that describe a position printer's state: power, errors, paper, ink
 * cartridges, battery, label and peeler conditions, ASB operating modes, slip sides, check scanner
 * modes, status-update event data, notification mask bits, cartridge indices, power-reporting
 * levels and notification priorities. Interface fields are implicitly public static final, so any
 * class that implements the interface can use the names unqualified. Many PTR_STATE_ codes have an
 * _EX_ twin of equal value, so a code matches under either name. Several unrelated groups reuse
 * small values such as -1, 0 and 1, so a code's meaning depends on which field holds it. Battery
 * codes are not ordered by charge (middle 1017, near middle 1210, near empty 1018), so they must
 * be compared by equality, not by size.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

/**********************************************************************
 * ポジションプリンタ状態管理定数定義インターフェース
 **********************************************************************/
public interface PrinterStateConst {
	// 値代入用
	static final int PTR_STATE_UNKNOWN = -1;
	/**
	 * PTR_STATE_OK and PTR_STATE_FALSE are both 0 and PTR_STATE_TRUE is 1, so a value equal to the
	 * OK code also reads as false; only the field it comes from tells the two meanings apart.
	 */
	static final int PTR_STATE_OK = 0;
	static final int PTR_STATE_FALSE = 0;
	static final int PTR_STATE_TRUE = 1;

	//----------------------------------
	// CapPowerReporting
	//----------------------------------
	/*	内部状態	 */
	static final int PTR_STATE_POWER_READY = 0;
	/*	OLE for POS 定義	 */
	static final int PTR_STATE_POWER_ONLINE	= 2001;
	/**
	 * The standard power states run 2001 online, 2002 off, 2003 offline and 2004 off-or-offline,
	 * and every one except online has an _EX_ name of equal value. PTR_STATE_POWER_READY 0 and
	 * PTR_STATE_POWER_ON 1 lie outside that block.
	 */
	static final int PTR_STATE_POWER_OFF = 2002;
	static final int EPSON_EX_POWER_OFF = 2002;
	/**
	 * EPSON_EX_FAILURE, 111, has no PTR_STATE_ twin and sits apart from the 2001 to 2004 power
	 * block.
	 */
	static final int EPSON_EX_FAILURE	= 111;
	static final int PTR_STATE_POWER_OFFLINE = 2003;
	static final int EPSON_EX_POWER_OFFLINE	= 2003;
	static final int PTR_STATE_POWER_OFF_OFFLINE = 2004;
	static final int EPSON_EX_POWER_OFF_OFFLINE	= 2004;
	/*	POS for JAVA 追加定義	 */
	static final int	PTR_STATE_POWER_ON = 1;

	//----------------------------------
	// ErrorStatus
	//----------------------------------
	//未定義
	static final int PTR_STATE_ERROR_NONE = 0;
	//カッターエラー
	static final int PTR_STATE_ERROR_CUTTER = 5002;
	/**
	 * The four error codes fill 5001 to 5004, and each _EX_ name equals its PTR_STATE_ partner;
	 * PTR_STATE_ERROR_NONE, 0, lies below that range.
	 */
	static final int EPSON_EX_ERROR_CUTTER	= 5002;
	//メカエラー
	static final int PTR_STATE_ERROR_MECHANICAL = 5003;
	static final int EPSON_EX_ERROR_MECHANICAL = 5003;
	//自動回復エラー
	static final int PTR_STATE_ERROR_AUTO_RECOVERABLE = 5004;
	static final int EPSON_EX_ERROR_AUTO_RECOVERABLE = 5004;
	//回復不可エラー
	static final int PTR_STATE_ERROR_UNRECOVERABLE = 5001;
	/**
	 * Unrecoverable is the lowest error code although it is listed last, so the listing order is
	 * not numeric; a range check 5001 <= code <= 5004 still covers all four.
	 */
	static final int EPSON_EX_ERROR_UNRECOVERABLE = 5001;

	//----------------------------------
	// JrnEmpty
	// RecEmpty
	// SlpEmpty
	//----------------------------------
	static final int PTR_STATE_PAPER_OK = 0;		//用紙が充分ある状態	 用紙がない、または用紙切れ間近の状態でない
	/**
	 * Paper levels rise with shortage, 0 ok, 1 near end and 2 empty, so any value above
	 * PTR_STATE_PAPER_OK means paper is short; the header names the journal, receipt and slip
	 * values that share these codes.
	 */
	static final int PTR_STATE_PAPER_NEAR_END	= 1;		//用紙切れ間近
	static final int PTR_STATE_PAPER_EMPTY	= 2;		//紙切れ

	//----------------------------------
	// RecCartridgeState
	//----------------------------------
	//OK
	static final int PTR_STATE_INK_CARTRIDGE_OK = 0;
	//インクエンド警告
	static final int PTR_STATE_INK_CARTRIDGE_NEAR_END = 1011;
	//クリーニング中
	static final int PTR_STATE_INK_CARTRIDGE_CLEANING = 1012;
	/**
	 * Each station's extended ink codes form a consecutive triple (removed, empty, cleaning)
	 * starting at 208 for journal, 211 for receipt and 214 for slip. For example, receipt cleaning
	 * is 211 + 2 = 213.
	 */
	static final int EPSON_EX_JRN_HEAD_CLEANING = 210;
	static final int EPSON_EX_REC_HEAD_CLEANING = 213;
	static final int EPSON_EX_SLP_HEAD_CLEANING = 216;
	//インクエンド
	static final int PTR_STATE_INK_CARTRIDGE_EMPTY = 1013;
	/**
	 * The standard cartridge codes 1011 to 1014 name no station, while these extended codes do, so
	 * only the extended code shows which station reported.
	 */
	static final int EPSON_EX_JRN_CARTRIDGE_EMPTY = 209;
	static final int EPSON_EX_REC_CARTRIDGE_EMPTY = 212;
	static final int EPSON_EX_SLP_CARTRIDGE_EMPTY = 215;
	//カートリッジ未装着
	static final int PTR_STATE_INK_CARTRIDGE_REMOVE = 1014;
	/**
	 * Removed is the first of each triple, so removed, empty and cleaning for one station differ
	 * by 0, 1 and 2; slip gives 214, 215 and 216.
	 */
	static final int EPSON_EX_JRN_CARTRIDGE_REMOVED = 208;
	static final int EPSON_EX_REC_CARTRIDGE_REMOVED = 211;
	static final int EPSON_EX_SLP_CARTRIDGE_REMOVED = 214;

	//----------------------------------
	// BateryState
	//----------------------------------
	/*	AC電源使用中	 */
	static final int PTR_STATE_POWER_SUPPLY_AC = 1015;
	/*	バッテリ使用中	 */
	static final int PTR_STATE_POWER_SUPPLY_BATTERY = 1016;
	/*	フル充電	 */
	static final int PTR_STATE_BATTERY_FULL = 0;
	/*	バッテリ切れ間近の状態	 */
	/*	（MidleとLowの中間状態）
	 */
	static final int PTR_STATE_BATTERY_NEAR_MIDDLE = 1210;
	/*	バッテリ残量中間	 */
	static final int PTR_STATE_BATTERY_MIDDLE = 1017;
	/*	バッテリ切れ間近の状態	 */
	/*	（LowとEmptyの中間状態）
	 */
	static final int PTR_STATE_BATTERY_NEAR_LOW = 1211;
	/*	バッテリが低下した状態<br>
	 */
	static final int PTR_STATE_BATTERY_LOW = 1212;
	/*	バッテリが空に近い状態	 */
	static final int PTR_STATE_BATTERY_NEAR_EMPTY = 1018;
	/*	バッテリが空間近の状態	 */
	static final int PTR_STATE_BATTERY_CLOSE_EMPTY = 1019;
	/*	バッテリ取り外し	 */
	static final int PTR_STATE_BATTERY_REMOVED = 1020;
	/*	バッテリ装着	 */
	static final int PTR_STATE_BATTERY_MOUNTED = 1021;

	//----------------------------------
	// Other
	//----------------------------------
	// ラベルジャム
	static final int PTR_STATE_LABEL_JAM = 1022;
	/**
	 * The label jam, label removal and button codes 1022 to 1024 have _EX_ twins of equal value;
	 * the peeler and combined removal-plus-button codes 1025 to 1027 that follow have none.
	 */
	static final int EPSON_EX_STATE_LABEL_JAM = 1022;
	// ラベル剥がし
	static final int PTR_STATE_LABEL_REMOVAL = 1023;
	static final int EPSON_EX_STATE_LABEL_REMOVAL = 1023;
	// ボタン押し下げ待ち
	static final int PTR_STATE_BUTTON_OPERATION = 1024;
	static final int EPSON_EX_STATE_BUTTON_OPERATION = 1024;
	// ピーラー状態 OK
	static final int PTR_STATE_PEELER_OK = 1025;
	// ピーラー状態 貼り出し時空状態
	static final int PTR_STATE_PEELER_EMPTY = 1026;
	// ラベル剥がし＋ボタン押下状態
	static final int PTR_STATE_LABEL_REMOVE_BUTTON = 1027;

	//----------------------------------
	// ASB状態
	//----------------------------------
	/*	不明モード	 */
	static final int PTR_STATE_UNKNOWN_MODE = -1;
	/*	未選択モード	 */
	static final int PTR_STATE_UNSELECTED_MODE = 1100;
	/*	その他の動作モード	 */
	static final int PTR_STATE_ANOTHER_MODE = 1101;
	/*	伝票挿入待ちモード	 */
	static final int PTR_STATE_SLIP_WAIT_INSERTION_MODE = 1110;
	/*	伝票挿入済みモード	 */
	static final int PTR_STATE_SLIP_INSERTED_MODE = 1111;
	/*	伝票セット中モード	 */
	static final int PTR_STATE_SLIP_LOADING_MODE = 1112;
	/*	伝票選択済みモード	 */
	static final int PTR_STATE_SLIP_SELECTED_MODE = 1113;
	/*	伝票排出モード	 */
	static final int PTR_STATE_SLIP_EJECT_MODE = 1114;
	/*	伝票取り外し待ちモード	 */
	static final int PTR_STATE_SLIP_WAITING_REMOVAL_MODE = 1115;
	/*	表裏識別中モード	 */
	static final int PTR_STATE_SLIP_CHANGING_SIDE_MODE = 1116;
	/*	MICR伝票挿入待ちモード	 */
	static final int PTR_STATE_MICR_WAIT_INSERTION_MODE = 1120;
	/*	MICR伝票挿入済みモード	 */
	static final int PTR_STATE_MICR_INSERTED_MODE = 1121;
	/*	MICR伝票現位置セットモード	 */
	static final int PTR_STATE_MICR_INITIALIZE_MODE = 1122;
	/*	MICR伝票選択済みモード	 */
	static final int PTR_STATE_MICR_SELECTED_MODE = 1123;
	/*	MICR伝票検証印字中モード	 */
	static final int PTR_STATE_MICR_VALIDATE_PRINT_MODE = 1124;
	/*	MICR伝票排出モード	 */
	static final int PTR_STATE_MICR_EJECT_MODE = 1125;
	/*	MICR伝票取り外し待ちモード	 */
	static final int PTR_STATE_MICR_WAITING_REMOVAL_MODE = 1126;
	/*	チェック挿入待ちモード	 */
	static final int PTR_STATE_CHECK_WAIT_INSERTION_MODE = 1130;
	/*	チェック挿入済みモード	 */
	static final int PTR_STATE_CHECK_INSERTED_MODE = 1131;
	/*	チェック選択済みモード	 */
	static final int PTR_STATE_CHECK_SELECTED_MODE = 1132;
	/*	チェックプレスキャン中モード	 */
	static final int PTR_STATE_CHECK_PRESCAN_MODE = 1133;
	/*	チェック排出モード	 */
	static final int PTR_STATE_CHECK_EJECT_MODE = 1134;
	/*	チェック取り外し待ちモード	 */
	static final int PTR_STATE_CHECK_WAITING_REMOVAL_MODE = 1135;
	/*	ステーションオフライン状態	 */
	static final int EPSON_STATE_STATION_OFFLINE = 1201;
	/**
	 * ASB modes are grouped by tens: 1100 to 1101 general, 1110 to 1116 slip, 1120 to 1126 MICR
	 * and 1130 to 1135 check. Station offline, 1201, is named twice and lies outside every group;
	 * the unknown mode is -1, the same value as PTR_STATE_UNKNOWN.
	 */
	static final int EPSON_EX_STATION_OFFLINE = 1201;

	//----------------------------------
	// ASB AnchorMode
	//----------------------------------
	static final int PTR_STATE_SLIP_SIDE1 = 1;		// 表面
	/**
	 * The slip side and slip paper codes number 1 to 5, so none of them uses 0.
	 */
	static final int PTR_STATE_SLIP_SIDE2 = 2;		// 裏面
	static final int PTR_STATE_SLIP_PAPER_EMPTY	= 3;		// 伝票用紙抜		 Paper Empty
	static final int PTR_STATE_SLIP_NO_SENSOR = 4;		// 用紙センサなし	 Slip sensor is not opend
	static final int PTR_STATE_SLIP_PAPER_PULLOUT = 5;		// Slip paper pullout

	//----------------------------------
	// CheckScanner
	//----------------------------------
	// 通常 OnLineのモード
	static final int PTR_STATE_CHECK_CHECK_MODE = 1;
	// PointCardRWのモード
	static final int PTR_STATE_CHECK_CARD_MODE = 2;

	//----------------------------------
	// StatusUpdateEvent	 Data
	//----------------------------------
	// 挿入開始
	static final int PTR_STATE_FORM_BEGIN_INSERTION = 1;
	// 挿入完了
	static final int PTR_STATE_FORM_END_INSERTION = 2;
	// 取り出し開始
	static final int PTR_STATE_FORM_BEGIN_REMOVAL = 3;
	// 取り出し完了
	static final int PTR_STATE_FORM_END_REMOVAL = 4;
	// 印字面変更
	static final int PTR_STATE_FORM_CHANGE_PRINT_SIDE = 5;
	// chkbmpセット完了
	static final int PTR_STATE_FORM_SET_BITMAP = 6;

	//----------------------------------
	// PrinterStateオブジェクトの MaskModeNotifyParam
	//----------------------------------
	static final int PTR_STATE_NOTIFY_NONE = 0;
	/**
	 * Notify bits are distinct powers of two from 1 to 256, so any set combines with bitwise OR
	 * into one int and is tested with AND. For example, POWER | PAPER | ERROR = 1 + 16 + 128 =
	 * 145, and 145 & PTR_STATE_NOTIFY_COVER is 0. PTR_STATE_NOTIFY_NONE, 0, is the empty set.
	 */
	static final int PTR_STATE_NOTIFY_POWER = 1;
	static final int PTR_STATE_NOTIFY_CARTRIDGE = 2;
	static final int PTR_STATE_NOTIFY_BATTERY = 4;
	static final int PTR_STATE_NOTIFY_COVER = 8;
	static final int PTR_STATE_NOTIFY_PAPER	= 16;
	static final int PTR_STATE_NOTIFY_SLIP_SIDE	= 32;
	static final int PTR_STATE_NOTIFY_SLIP_PULLOUT = 64;
	static final int PTR_STATE_NOTIFY_ERROR = 128;
	static final int PTR_STATE_NOTIFY_LABEL	= 256;

	//----------------------------------
	// EPSON独自モード　 未定義モードへの遷移に使用する
	//----------------------------------
	static final int EPSON_EX_INVALID_MODE = 1;
	/**
	 * These mode codes 1 to 3 share values with PTR_STATE_TRUE, the check scanner modes and the
	 * slip sides, so a value means one of these modes only where a mode of this group is expected.
	 */
	static final int EPSON_EX_SLIP_UNPRINTABLE = 2;
	// 伝票処理中
	static final int EPSON_EX_SLIP_BUSY = 3;

	//----------------------------------
	// EPSON独自モード　 未定義モードへ遷移しているときに、仮のステータスとしてリターンするもの
	// ASBが取れないときに返すResultCodeExtended
	//----------------------------------
	static final int EPSON_EX_ASB_OFFLINE = 0;
	// EPSON独自モード　 状態ID データ消去中
	static final int EPSON_EX_CLEAR = 5011;
	// EPSON独自モード　 状態ID 初期化中
	static final int EPSON_EX_INIT = 5010;
	// EPSON独自モード　 状態ID ファームウェアアップデート中
	static final int EPSON_EX_FIRMWARE_UPDATING = 5013;
	// EPSON独自モード　 状態ID ファームウェアアップデート中以外の処理実行中
	static final int EPSON_EX_FIRMWARE_PROCESS = 5014;
	// EPSON独自モード　 状態不定、または初期化中（ASBステータス未取得、ステーションオフライン）
	static final int EPSON_EX_PECULIAR = -1;
	// EPSON独自モード　 状態不明（ClearOutput()などのペンディング）
	static final int EPSON_EX_UNKNOWN = -2;

	//----------------------------------
	// StatusUpdateEvent	 Status
	//----------------------------------
	static final int PTR_STATE_EVENT_STATUSUPDATE = 1;
	/**
	 * Event kinds number 1 to 4 with status update first; none of them is 0.
	 */
	static final int PTR_STATE_EVENT_SPECIFICS = 2;
	static final int PTR_STATE_EVENT_ERROR = 3;
	static final int PTR_STATE_EVENT_LABEL = 4;

	//----------------------------------
	// インクカートリッジ状態
	//----------------------------------
	static final int PTR_STATE_INK_CARTRIDGE_1ST	= 0;
	/**
	 * Cartridge indices run 0 to 8 and PTR_STATE_INK_CARTRIDGE_MAX is 9, the count of indices, so
	 * MAX serves as an array length and an exclusive bound: a loop from i = 0 while i < MAX visits
	 * all nine.
	 */
	static final int PTR_STATE_INK_CARTRIDGE_2ND	= 1;
	static final int PTR_STATE_INK_CARTRIDGE_3RD	= 2;
	static final int PTR_STATE_INK_CARTRIDGE_4TH	= 3;
	static final int PTR_STATE_INK_CARTRIDGE_5TH	= 4;
	static final int PTR_STATE_INK_CARTRIDGE_6TH	= 5;
	static final int PTR_STATE_INK_CARTRIDGE_7TH	= 6;
	static final int PTR_STATE_INK_CARTRIDGE_8TH	= 7;
	static final int PTR_STATE_INK_CARTRIDGE_9TH	= 8;
	static final int PTR_STATE_INK_CARTRIDGE_MAX = 9;

	//----------------------------------
	// CapPowerReporting
	//----------------------------------
	static final int PTR_STATE_POWER_REPORTING_NONE = 0;
	/**
	 * Power reporting levels rise from 0 none through 1 standard to 2 advanced, so any level above
	 * NONE means some reporting is available.
	 */
	static final int PTR_STATE_POWER_REPORTING_STANDARD = 1;
	static final int PTR_STATE_POWER_REPORTING_ADVANCED = 2;

	//----------------------------------
	// NotifyPriority
	//----------------------------------
	static final int PTR_STATE_NOTIFY_PRIORITY_CHECKSCANNER = 1; // CHS
	/**
	 * Priorities number 1 to 4, with the check scanner taking the lowest value and other the
	 * highest.
	 */
	static final int PTR_STATE_NOTIFY_PRIORITY_PRINTER = 2; // R/J/S
	static final int PTR_STATE_NOTIFY_PRIORITY_MICR = 3; // MICR
	static final int PTR_STATE_NOTIFY_PRIORITY_OTHER = 4; // その他
	
	//----------------------------------
	// BatteryMode
	//----------------------------------
	static final int PTR_STATE_BATTERY_MODE_MODE1 = 0; //Mode(1
	/**
	 * Battery mode values start at 0, unlike the battery state codes above, which lie between 0
	 * and 1212.
	 */
	static final int PTR_STATE_BATTERY_MODE_MODE2 = 1; //Mode(2
}
