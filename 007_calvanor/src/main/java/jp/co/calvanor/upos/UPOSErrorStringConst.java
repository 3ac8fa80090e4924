/*
 * Defines fixed English message texts as interface constants, grouped into state, runtime, form
 * insertion and removal, and communication conditions. Code refers to them by name to build
 * exception messages; the interface has no behavior.
 */
package jp.co.calvanor.upos;

/**
 * <p>UPOSエラーメッセージ定義インターフェースです。</p>
 * <p>UPOS内部エラーメッセージ定義を行います。</p>
 */
public interface UPOSErrorStringConst {
	
	/** 状態定義 */
	
	// サービスがオープンされていない場合
	public static final String ERROR_STR_CLOSED		= "Service is not open.";

	// 排他権が他のオブジェクトに獲得されている場合
	public static final String ERROR_STR_CLAIMED		= "The exclusive access right had been acquired by the other object.";

	// 排他権が獲得されていない場合
	public static final String ERROR_STR_NOTCLAIMED	= "The exclusive access right had not been acquired.";

	// デバイスが使用不可状態の場合
	public static final String ERROR_STR_DISABLED		= "Disable state.";

	// デバイスが使用可能状態の場合
	public static final String ERROR_STR_ENABLED		= "Enable state.";

	// 値が不正な場合
	public static final String ERROR_STR_VALUE		= "Value is illegal.";

	
	/** 実行時の例外定義 */
	// 機能無し
	public static final String ERROR_STR_INCAPABLE	= "There is no function.";

	// 未サポート
	public static final String ERROR_STR_NOTSUPPORTED	= "Function is not supported.";

	// 無効な値
	public static final String ERROR_STR_PARAM		= "Parameter is illegal.";

	/**
	 * The numbered variants name the rejected argument position by ordinal, 1st through 8th, and
	 * differ only in that word.
	 */
	public static final String ERROR_STR_PARAM_1		= "The 1st parameter is illegal.";

	public static final String ERROR_STR_PARAM_2		= "The 2nd parameter is illegal.";

	public static final String ERROR_STR_PARAM_3		= "The 3rd parameter is illegal.";

	public static final String ERROR_STR_PARAM_4		= "The 4th parameter is illegal.";

	public static final String ERROR_STR_PARAM_5		= "The 5th parameter is illegal.";

	public static final String ERROR_STR_PARAM_6		= "The 6th parameter is illegal.";

	public static final String ERROR_STR_PARAM_7		= "The 7th parameter is illegal.";

	/**
	 * The series stops at the 8th position, so for a later argument only the generic
	 * ERROR_STR_PARAM text applies.
	 */
	public static final String ERROR_STR_PARAM_8		= "The 8th parameter is illegal.";

	// 非同期出力中の場合
	public static final String ERROR_STR_ASYNC_MODE	= "Under asynchronous output.";
	
	// 対象が見つからない場合
	public static final String ERROR_STR_NOEXISTS	= "was not found.";

	// 情報がXMLファイルに記述されていない場合
	public static final String ERROR_STR_NOEXISTS_INFO= "The information is not described in XML.";
	
	// ファイルが見つからない場合
	public static final String ERROR_STR_NOEXISTS_FILE= "The file was not found.";
	
	// デバイスの電源がOFFの状態
	public static final String ERROR_STR_POWER_OFF		= "The power supply of the device is off.";
	
	// デバイスがオフラインの状態
	public static final String ERROR_STR_OFFLINE		= "The device is offline.";
	
	// デバイスがビジー状態の場合
	public static final String ERROR_STR_DEVBUSY			= "The device is busy.";
	
	// デバイスから規定時間の間に返答が無い場合
	public static final String ERROR_STR_NORESPONSE		= "No response from the device.";

	// 所定の時間内に処理が完了しない場合
	public static final String ERROR_STR_TIMEOUT			= "Could not complete processing within the given amount of time.";
	
	// 指定期間内に処理が完了しない場合
	public static final String ERROR_STR_PROCESS_TIMEOUT	= "Could not complete processing within the specified period.";
	
	// インスタンス生成に失敗した場合
	public static final String ERROR_STR_NOCREATES_INSTANCE	= "Could not create an instance.";
	
	/** 用紙挿入・排出系定義 */
	
	// 受付できない状態の場合
	public static final String ERROR_STR_BEGIN_INSERTION		= "BeginInsertion cannot be executed under the current condition.";
	
	// 受付できない状態の場合
	public static final String ERROR_STR_END_INSERTION		= "EndInsertion cannot be executed under the current condition.";
	
	// 受付できない状態の場合
	public static final String ERROR_STR_BEGIN_REMOVAL		= "BeginRemoval cannot be executed under the current condition.";
	
	// 受付できない状態の場合
	public static final String ERROR_STR_END_REMOVAL		= "EndRemoval cannot be executed under the current condition.";
	
	// 用紙が挿入されていない場合
	public static final String ERROR_STR_NOT_INSERT_FORM	= "A form is not being inserted.";
	
	// 用紙が挿入された状態のままの場合
	public static final String ERROR_STR_INSERTED_FORM		= "A form is being inserted.";
	
	// 用紙の引き抜きを待っている場合
	public static final String ERROR_STR_REMOVING_FORM		= "Waiting for a form removal.";
	
	// 用紙が引き抜かれた場合
	public static final String ERROR_STR_DRAWN_OUT_FORM		= "A form was drawn out.";
	
	/** 通信系定義 */
	
	// ポートが既にオープンされている場合
	public static final String ERROR_STR_ALREADYOPEN			= "The port is already open.";
	
	// 不正なポートを指定された場合
	public static final String ERROR_STR_BADPORT				= "The port name is illegal. or couldn't be connected to the device.";

	// 初期化情報クラスの内容が不正な場合
	public static final String ERROR_STR_INIT_INFO			= "The contents of the initialization information class are illegal.";
	
	// ネイティブメソッドの処理に失敗した場合
	public static final String ERROR_STR_NATIVE				= "Failed the native method processing.";
	
	// 未初期化
	public static final String ERROR_STR_NOT_INITIALIZED		= "It is not initialized.";
	
	// ポートがオープンされていない場合
	public static final String ERROR_STR_NOT_OPEN				= "The port is not open.";
	
	// 設定がサポートされていない場合
	public static final String ERROR_STR_NOTSUPPORT			= "The setting is not supported.";
	
	// ポートが他のシステムで使用中の場合
	public static final String ERROR_STR_PORTUSED				= "The port is being used by the other system.";
	
	// 入出力ストリームの取得に失敗した場合
	public static final String ERROR_STR_STREAM				= "Failed in the acquisition of the input/output stream.";
}
