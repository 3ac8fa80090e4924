package jp.co.calvanor.upos.core.v1_14_0001;

/**
 * <P>
 * エラー文字列定義インターフェース 本インターフェースは、CommonPropety及び各デバイスプロパティで共通に使用するエラー文字列 のみを定義するインターフェース
 * 
 */
public interface UPOSErrorStringConst {
	/**
	 * クローズされている場合のエラー文字列
	 */
	final static String ERROR_STR_CLOSED = "Service is not open.";

	/**
	 * クレームされている場合のエラー文字列
	 */
	final static String ERROR_STR_CLAIMED = "The exclusive access right had been acquired by the other object.";

	/**
	 * クレームされていない場合のエラー文字列
	 */
	final static String ERROR_STR_NOTCLAIMED = "The exclusive access right had not been acquired.";

	/**
	 * デバイスが無効な場合のエラー文字列
	 */
	final static String ERROR_STR_DISABLED = "Disable state.";

	/**
	 * デバイスが有効な場合のエラー文字列
	 */
	final static String ERROR_STR_ENABLED = "Enable state.";

	/**
	 * 設定値が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_VALUE = "Value is illegal.";

	/**
	 * JposConstで該当する処理がない場合のエラー文字列
	 */
	final static String ERROR_STR_INCAPABLE = "There is no function.";
	
	/**
	 * JposConstで該当する処理が実装されていない場合のエラー文字列
	 */
	final static String ERROR_STR_NOTSUPPORTED = "Function is not supported.";

	/**
	 * メソッドの引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM = "Parameter is illegal.";

	/**
	 * メソッドの1番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_1 = "The 1st parameter is illegal.";

	/**
	 * メソッドの2番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_2 = "The 2nd parameter is illegal.";

	/**
	 * メソッドの3番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_3 = "The 3rd parameter is illegal.";

	/**
	 * メソッドの4番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_4 = "The 4th parameter is illegal.";

	/**
	 * メソッドの5番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_5 = "The 5th parameter is illegal.";

	/**
	 * メソッドの6番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_6 = "The 6th parameter is illegal.";

	/**
	 * メソッドの7番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_7 = "The 7th parameter is illegal.";

	/**
	 * メソッドの8番目の引数が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_PARAM_8 = "The 8th parameter is illegal.";

	/**
	 * 非同期状態の場合のエラー文字列
	 */
	final static String ERROR_STR_ASYNC_MODE = "Under asynchronous output.";

	/**
	 * データが存在しない場合のエラー文字列
	 */
	final static String ERROR_STR_NOEXISTS = "was not found.";

	/**
	 * UPOSXMLファイルにデバイスの情報が存在しない場合のエラー文字列
	 */
	final static String ERROR_STR_NOEXISTS_INFO = "The information is not described in XML.";

	/**
	 * ファイルが見当たらない場合のエラー文字列
	 */
	final static String ERROR_STR_NOEXISTS_FILE = "The file was not found.";

	/**
	 * 駆動部の電源がOFFの場合のエラー文字列
	 */
	final static String ERROR_STR_POWER_OFF = "The power supply of the device is off.";

	/**
	 * デバイスが接続されていない場合のエラー文字列
	 */
	final static String ERROR_STR_OFFLINE = "The device is offline.";

	/**
	 * デバイスがBUSY状態の場合のエラー文字列
	 */
	final static String ERROR_STR_DEVBUSY = "The device is busy.";

	/**
	 * デバイスからの応答がなかった場合のエラー文字列
	 */
	final static String ERROR_STR_NORESPONSE = "No response from the device.";

	/**
	 * タイムアウトが発生した場合のエラー文字列
	 */
	final static String ERROR_STR_TIMEOUT = "Could not complete processing within the given amount of time.";

	/**
	 * プロセス処理でタイムアウトが発生した場合のエラー文字列
	 */
	final static String ERROR_STR_PROCESS_TIMEOUT = "Could not complete processing within the specified period.";

	/**
	 * インスタンス生成に失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_NOCREATES_INSTANCE = "Could not create an instance.";

	/**
	 * BeginInsertion状態でない場合のエラー文字列
	 */
	final static String ERROR_STR_BEGIN_INSERTION = "BeginInsertion cannot be executed under the current condition.";

	/**
	 * EndInsertion状態でない場合のエラー文字列
	 */
	final static String ERROR_STR_END_INSERTION = "EndInsertion cannot be executed under the current condition.";

	/**
	 * BeginRemoval状態でない場合のエラー文字列
	 */
	final static String ERROR_STR_BEGIN_REMOVAL = "BeginRemoval cannot be executed under the current condition.";

	/**
	 * EndRemoval状態でない場合のエラー文字列
	 */
	final static String ERROR_STR_END_REMOVAL = "EndRemoval cannot be executed under the current condition.";

	/**
	 * フォームが挿入されていない場合のエラー文字列
	 */
	final static String ERROR_STR_NOT_INSERT_FORM = "A form is not being inserted.";

	/**
	 * フォームが挿入された場合のエラー文字列
	 */
	final static String ERROR_STR_INSERTED_FORM = "A form is being inserted.";

	/**
	 * フォーム引き抜きを待っている場合のエラー文字列
	 */
	final static String ERROR_STR_REMOVING_FORM = "Waiting for a form removal.";

	/**
	 * フォームが引き抜かれた場合のエラー文字列
	 */
	final static String ERROR_STR_DRAWN_OUT_FORM = "A form was drawn out.";
	
	/**
	 * (IOProcess@OpenWay.OpenMode)既にデバイスがオープンされている場合のエラー文字列
	 */
	final static String ERROR_STR_ALREADYOPEN = "The port is already open.";

	/**
	 * (IOProcess@OpenWay.OpenMode)ポート名が不正、もしくは対象ポートへの接続が不可能と考えられる場合のエラー文字列
	 */
	final static String ERROR_STR_BADPORT = "The port name is illegal. or couldn't be connected to the device.";

	/**
	 * (IOProcess@Open)初期化情報が不正な場合のエラー文字列
	 */
	final static String ERROR_STR_INIT_INFO = "The contents of the initialization information class are illegal.";

	/**
	 * ネイティブメソッド処理に失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_NATIVE = "Failed the native method processing.";

	/**
	 * (IOProcess@Write)ポートが初期化されていない場合のエラー文字列
	 */
	final static String ERROR_STR_NOT_INITIALIZED = "It is not initialized.";

	/**
	 * (IOProcess@Write)ポートがオープンされていない場合のエラー文字列
	 */
	final static String ERROR_STR_NOT_OPEN = "The port is not open.";

	/**
	 * (IOProcess@Write)対応していない設定の場合のエラー文字列
	 */
	final static String ERROR_STR_NOTSUPPORT = "The setting is not supported.";

	/**
	 * (IOProcess@PortOpen)他のソフトウェアにポートが使用されている場合のエラー文字列
	 */
	final static String ERROR_STR_PORTUSED = "The port is being used by the other system.";
	
	/**
	 * ストリーム取得で発生したエラーの場合
	 */
	final static String ERROR_STR_STREAM = "Failed in the acquisition of the input/output stream.";
}
