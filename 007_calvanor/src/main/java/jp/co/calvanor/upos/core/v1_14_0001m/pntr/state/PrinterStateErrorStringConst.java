/*
 * Holds the fixed English messages for printer state conditions: errors such as power off,
 * offline, cover open, cutter or ink faults and empty stations; forms not inserted; waits for a
 * form to be inserted or removed; busy states; label and feed-button waits; and firmware work.
 * Each is a compile-time constant String, implicitly public static final as an interface field, so
 * implementing classes use the names unqualified. Java copies such constants into the classes that
 * use them at compile time, so a changed message reaches those classes only once they are
 * recompiled. None of the messages takes a format argument; each is complete as written.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

/**********************************************************************
 * ポジションプリンタエラー文字定数定義インターフェース
 **********************************************************************/
public interface PrinterStateErrorStringConst {
	//========================================
	// [エラー状態]
	//========================================
	// パワーオフ状態
	static final String ERROR_STR_POWER_OFF = "The power supply of the device is off.";
	// オフライン状態
	static final String ERROR_STR_OFFLINE = "The device is offline.";
	// カバーオープン状態
	static final String ERROR_STR_COVER_OPEN = "The cover is open.";
	// 紙フィード中
	static final String ERROR_STR_PAPER_FEED = "Under paper feeding.";
	// 自動回復エラー
	static final String ERROR_STR_AUTO_RECOVERABLE = "Auto-recoverable error.";
	// カッターエラー
	static final String ERROR_STR_CUTTER = "Cutter error.";
	// メカエラー
	static final String ERROR_STR_MECHANICAL = "Mechanical error.";
	// 回復不可エラー
	static final String ERROR_STR_UNRECOVERABLE = "Unrecoverble error.";
	// インククリーニング中
	static final String ERROR_STR_INK_CARTRIDGE_CLEANING = "Ink head is under cleaning.";
	// インクエンド
	static final String ERROR_STR_INK_CARTRIDGE_EMPTY = "Replace Ink cartridge";
	// インクカートリッジ未装着
	static final String ERROR_STR_INK_CARTRIDGE_REMOVE = "Ink cartridge is not mounted.";
	// ロール紙切れ
	static final String ERROR_STR_JRN_EMPTY = "Out of journal form.";
	// ロール紙切れ
	static final String ERROR_STR_REC_EMPTY = "Out of receipt form.";
	// 伝票紙切れ
	static final String ERROR_STR_SLP_EMPTY = "Out of slip form";
	// ロール紙がセレクトされている
	static final String ERROR_STR_ROLL_MODE = "Roll paper is selected.";
	// 伝票紙がセレクトされている
	static final String ERROR_STR_SLIP_MODE = "Slip mode is selected.";
	// バリデーションズがセレクトされている
	static final String ERROR_STR_VALIDATION_MODE = "Validation mode is selected.";
	// スリップモードが未選択状態
	static final String ERROR_STR_UNSLIP_MODE = "Slip mode is not selected.";
	// MICRモード中
	static final String ERROR_STR_MICR_MODE = "Under MICR mode operation.";
	// チェックモード中
	static final String ERROR_STR_CHECK_MODE = "Under CheckScanner mode operation.";
	// 印字面変更中
	static final String ERROR_STR_CHANGE_MODE = "Switching the print side.";
	// トランスミットエラー
	static final String ERROR_STR_TRANSMIT_ERROR = "An Error occured while transmitting data";

	//========================================
	// [用紙未挿入]
	//========================================
	// 未装着エラー
	static final String ERROR_STR_NOT_INSERT_FORM = "Slip form is not inserted.";
	// 未装着エラー
	static final String ERROR_STR_NOT_INSERT_CHECK = "Check paper is not inserted.";
	// 未装着エラー
	static final String ERROR_STR_NOT_INSERT_CARD = "Card is not inserted.";

	//========================================
	// [ErrorString]
	//========================================
	// 伝票差し込み確認中
	static final String ERROR_STR_INSERT_MODE = "Waiting for the completion of a form insertion.";
	// 伝票取り出し確認中
	static final String ERROR_STR_REMOVE_MODE = "Waiting for the completion of a form removal.";

	//========================================
	// [用紙挿入・取り出し待ち]
	//========================================
	// 伝票差し込み待ち
	static final String ERROR_STR_INSERT_SLIP_MODE = "Waiting for the completion of a slip form insertion.";
	/**
	 * Insertion waits come in four kinds (slip form, MICR form, check paper and card), each with a
	 * matching removal message below, so adding a new kind means adding both messages.
	 */
	static final String ERROR_STR_INSERT_MICR_MODE = "Waiting for the completion of a form insertion for MICR operation.";
	static final String ERROR_STR_INSERT_CHECK_MODE = "Waiting for the completion of a check paper insertion.";
	static final String ERROR_STR_INSERT_CARD_MODE = "Waiting for the completion of a card insertion.";
	// 伝票取り出し待ち
	static final String ERROR_STR_REMOVE_SLIP_MODE = "Waiting for the completion of a slip form removal.";
	/**
	 * The removal messages follow the insertion ones with "insertion" replaced by "removal",
	 * covering the same four kinds in the same order.
	 */
	static final String ERROR_STR_REMOVE_MICR_MODE = "Waiting for the completion of a form removal for MICR operation.";
	static final String ERROR_STR_REMOVE_CHECK_MODE = "Waiting for the completion of a check paper removal.";
	static final String ERROR_STR_REMOVE_CARD_MODE = "Waiting for the completion of a card removal.";

	//========================================
	// [処理中状態]
	//========================================
	// ASB出力中
	static final String ERROR_STR_ASYNC_MODE = "Under asynchronous output.";
	// 状態不明	データを消去中など
	static final String ERROR_STR_STATE_CLEAR = "Deleting the data within the printer.";
	// ASB未取得
	static final String ERROR_STR_NO_ASB = "ASB had not been acquired.";
	// プリンタ初期化中
	static final String ERROR_STR_INIT_PRINTER = "The printer is currently being initialized.";

	//========================================
	// ラベル関連
	//========================================
	static final String ERROR_STR_LABEL_REMOVAL = "Waiting for the label form removal.";
	/**
	 * The label jam message, like the other label strings here, speaks of a label form rather than
	 * the general form of the insert and remove messages above.
	 */
	static final String ERROR_STR_LABEL_JAM = "The printer is jammed with a label form";
	/**
	 * The escaped quotes put literal quote marks around Feed in the stored text, so the message
	 * reads: Waiting for the "Feed" button to be pressed.
	 */
	static final String ERROR_STR_BUTTON_OPERATION = "Waiting for the \"Feed\" button to be pressed.";
	static final String ERROR_STR_REMOVE_BUTTON = "Waiting for the label form removal and \"Feed\" button to be pressed.";
	/**
	 * A single message covers both power off and offline, unlike ERROR_STR_POWER_OFF and
	 * ERROR_STR_OFFLINE, which each name one condition.
	 */
	static final String ERROR_STR_POWER_OFF_OFFLINE = "The power supply of the printer is off or the printer is offline.";

	//========================================
	// ファームウェア更新関連
	//========================================
	// 状態不明	ファームウェアのリライト中
	static final String ERROR_STR_FIRMWARE_UPDATING = "Rewriting the firmware.";
	// 状態不明	ファームウェアリライト以外の処理を実行中
	static final String ERROR_STR_FIRMWARE_PROCESS = "The printer is executing firmware process.";
}
