package jp.co.calvanor.upos.core.v1_14_0001m;

/**
 * <p>UPOS エラーメッセージ定数 インタフェース.</p>
 */
public interface UPOSErrorStringConst {

    // ----------------------------------------------
    // Jpos Exceptionのエラーメッセージ
    // ----------------------------------------------

    /** オープンされていない */
    public static final String ERROR_STR_CLOSED      = "Service is not open.";

    /** 排他権が他オブジェクトで確保された */
    public static final String ERROR_STR_CLAIMED     = "The exclusive access right had been acquired by the other object.";

    /** 排他権がまだ確保されていない */
    public static final String ERROR_STR_NOTCLAIMED  = "The exclusive access right had not been acquired.";

    /** 無効状態 */
    public static final String ERROR_STR_DISABLED    = "Disable state.";

    /** 有効状態 */
    public static final String ERROR_STR_ENABLED     = "Enable state.";

    /** 異常値 */
    public static final String ERROR_STR_VALUE       = "Value is illegal.";

    /** 機能がない */
    public static final String ERROR_STR_INCAPABLE   = "There is no function.";

    /** サポートしてない */
    public static final String ERROR_STR_NOTSUPPORTED    = "Function is not supported.";

    /** 異常なパラメータ */
    public static final String ERROR_STR_PARAM       = "Parameter is illegal.";

    /** 第1パラメータが異常 */
    public static final String ERROR_STR_PARAM_1       = "The 1st parameter is illegal.";

    /** 第2パラメータが異常 */
    public static final String ERROR_STR_PARAM_2       = "The 2nd parameter is illegal.";

    /** 第3パラメータが異常 */
    public static final String ERROR_STR_PARAM_3       = "The 3rd parameter is illegal.";

    /** 第4パラメータが異常 */
    public static final String ERROR_STR_PARAM_4       = "The 4th parameter is illegal.";

    /** 第5パラメータが異常 */
    public static final String ERROR_STR_PARAM_5       = "The 5th parameter is illegal.";

    /** 第6パラメータが異常 */
    public static final String ERROR_STR_PARAM_6       = "The 6th parameter is illegal.";

    /** 第7パラメータが異常 */
    public static final String ERROR_STR_PARAM_7       = "The 7th parameter is illegal.";

    /** 第8パラメータが異常 */
    public static final String ERROR_STR_PARAM_8       = "The 8th parameter is illegal.";

    /** 非同期出力中 */
    public static final String ERROR_STR_ASYNC_MODE      = "Under asynchronous output.";

    /** 存在しない（複合用） */
    public static final String ERROR_STR_NOEXISTS   = "was not found.";

    /** XMLから情報がとれなかった */
    public static final String ERROR_STR_NOEXISTS_INFO   = "The information is not described in XML.";

    /** ファイルが存在しない場合のエラーメッセージ */
    public static final String ERROR_STR_NOEXISTS_FILE   = "The file was not found.";

    /** デバイスの電源が切れている */
    public static final String ERROR_STR_POWER_OFF       = "The power supply of the device is off.";

    /** デバイスがオフライン */
    public static final String ERROR_STR_OFFLINE         = "The device is offline.";

    /** デバイス使用中 */
    public static final String ERROR_STR_DEVBUSY         = "The device is busy.";

    /** デバイスから応答が無い */
    public static final String ERROR_STR_NORESPONSE      = "No response from the device.";

    /** タイムアウトエラー（要約） */
    public static final String ERROR_STR_TIMEOUT         = "Could not complete processing within the given amount of time.";

    /** タイムアウトエラー */
    public static final String ERROR_STR_PROCESS_TIMEOUT = "Could not complete processing within the specified period.";

    /** インスタンス生成ができない場合 */
    public static final String ERROR_STR_NOCREATES_INSTANCE = "Could not create an instance.";

    /** BeginInsertionを実行できない場合のエラーメッセージ */
    public static final String ERROR_STR_BEGIN_INSERTION    = "BeginInsertion cannot be executed under the current condition.";

    /** EndInsertionを実行できない場合のエラーメッセージ */
    public static final String ERROR_STR_END_INSERTION      = "EndInsertion cannot be executed under the current condition.";

    /** BeginRemovalを実行できない場合のエラーメッセージ */
    public static final String ERROR_STR_BEGIN_REMOVAL      = "BeginRemoval cannot be executed under the current condition.";

    /** EndRemovalを実行できない場合のエラーメッセージ */
    public static final String ERROR_STR_END_REMOVAL        = "EndRemoval cannot be executed under the current condition.";

    /** 帳票がインサートされていない場合のエラーメッセージ */
    public static final String ERROR_STR_NOT_INSERT_FORM    = "A form is not being inserted.";

    /** 帳票がインサート中の場合のエラーメッセージ */
    public static final String ERROR_STR_INSERTED_FORM      = "A form is being inserted.";

    /** 帳票引き抜き待ちの場合のエラーメッセージ */
    public static final String ERROR_STR_REMOVING_FORM      = "Waiting for a form removal.";

    /** 帳票が引き抜かれた場合のエラーメッセージ */
    public static final String ERROR_STR_DRAWN_OUT_FORM     = "A form was drawn out.";

    /** ポートが既にオープンされている場合のエラーメッセージ */
    public static final String ERROR_STR_ALREADYOPEN    = "The port is already open.";

    /** ポート名が不正、またはデバイスに接続できない場合のエラーメッセージ */
    public static final String ERROR_STR_BADPORT    = "The port name is illegal. or couldn't be connected to the device.";

    /** 初期化情報が異常の場合のエラーメッセージ */
    public static final String ERROR_STR_INIT_INFO  = "The contents of the initialization information class are illegal.";

    /** ネイティブメソッドの処理に失敗した場合のエラーメッセージ */
    public static final String ERROR_STR_NATIVE     = "Failed the native method processing.";

    /** クラスが初期化されていない場合のエラーメッセージ */
    public static final String ERROR_STR_NOT_INITIALIZED = "It is not initialized.";

    /** ポートが開いていない場合のエラーメッセージ */
    public static final String ERROR_STR_NOT_OPEN   = "The port is not open.";

    /** 設定がサポートされていない場合のエラーメッセージ */
    public static final String ERROR_STR_NOTSUPPORT = "The setting is not supported.";

    /** ポートが他のシステムで使われている */
    public static final String ERROR_STR_PORTUSED   = "The port is being used by the other system.";

    /** 入出力ストリームの取得に失敗した場合のエラーメッセージ。 */
    public static final String ERROR_STR_STREAM     = "Failed in the acquisition of the input/output stream.";

}
