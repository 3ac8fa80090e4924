package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPowerListener;

/**
 * PortControl接続用のインターフェース
 *
 */
public interface BasePortControl {

    /**
     * ポートを開きます
     * 
     * @throws CommControlException
     *             ポートのオープンで異常が発生した場合
     * 
     */
    void openPort() throws CommControlException;

    /**
     * ポートを開きます
     * 
     * @param objOwner
     *            ビジーチェック用管理オブジェクト
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートのオープンで異常が発生した場合
     *             <LI>ポートのロックを取得できなかった場合
     * 
     */
    void openPort(Object objOwner) throws CommControlException;

    /**
     * ポートを閉じます
     * 
     * @throws CommControlException
     *             ポートのクローズで異常が発生した場合
     * 
     */
    void closePort() throws CommControlException;

    /**
     * ポートを閉じます
     * 
     * @param
     *            objOwner ビジーチェック用管理オブジェクト
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートのクローズで異常が発生した場合
     *             <LI>ポートのロックを取得できなかった場合
     * 
     */
    void closePort(Object objOwner) throws CommControlException;

    /**
     * 指定されたデータをポートに出力します(非同期のみ)
     * 
     * @param abyData
     *            出力されるデータのバイト配列
     * @param iOffset
     *            出力されるデータの、バイト配列の開始オフセット
     * @param iOutputLength
     *            出力されるデータの長さ
     * @param iTimeout
     *            出力タイムアウト (msec)
     * @param objSender
     *            送信元情報
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>パラメータが不正の場合
     *             <LI>同期通信指定時
     * 
     */
    void writePort(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout, Object objSender) throws CommControlException;

    /**
     * 指定されたデータをポートに出力します(非同期のみ)
     * 
     * @param abyData
     *            出力されるデータのバイト配列
     * @param iOffset
     *            出力されるデータの、バイト配列の開始オフセット
     * @param iOutputLength
     *            出力されるデータの長さ
     * @param iTimeout
     *            出力タイムアウト (msec)
     * @param iID
     *            データのID
     * @param objSender
     *            送信元情報
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>パラメータが不正の場合
     *             <LI>同期通信指定時
     * 
     */
    void writePort(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout, int iID, Object objSender)
            throws CommControlException;

    /**
     * 指定されたデータをポートに出力します(非同期のみ)
     * 
     * @param abyData
     *            出力されるデータのバイト配列
     * @param iOffset
     *            出力されるデータの、バイト配列の開始オフセット
     * @param iOutputLength
     *            出力されるデータの長さ
     * @param iTimeout
     *            出力タイムアウト (msec)
     * @param iID
     *            データのID
     * @param iFlow
     *            フロー制御の種類
     * @param objSender
     *            送信元情報
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>パラメータが不正の場合
     *             <LI>同期通信指定時
     * 
     */
    void writePort(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout, int iID, int iFlow, Object objSender)
            throws CommControlException;

    /**
     * 指定されたデータをポートに出力します
     * 
     * @param abyData
     *            出力されるデータのバイト配列
     * @param iOffset
     *            出力されるデータの、バイト配列の開始オフセット
     * @param iOutputLength
     *            出力されるデータの長さ
     * @param iTimeout
     *            出力タイムアウト (msec)
     * @param objSender
     *            同期/非同期判断情報
     * @return 出力したデータの長さ
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>指定されたパラメータが不正な場合
     *             <LI>出力タイムアウトが発生した場合
     *             <LI>非同期通信指定時
     *             <LI>プリンタエラーが発生した場合
     * 
     */
    int writePortSync(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout, Object objSender) throws CommControlException;

    /**
     * 指定されたデータをポートに出力します
     * 
     * @param abyData
     *            出力されるデータのバイト配列
     * @param iOffset
     *            出力されるデータの、バイト配列の開始オフセット
     * @param iOutputLength
     *            出力されるデータの長さ
     * @param iTimeout
     *            出力タイムアウト (msec)
     * @param iID
     *            データのID
     * @param objSender
     *            同期/非同期判断情報
     * @return 出力したデータの長さ
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>指定されたパラメータが不正な場合
     *             <LI>出力タイムアウトが発生した場合
     *             <LI>非同期通信指定時
     *             <LI>プリンタエラーが発生した場合
     * 
     */
    int writePortSync(byte[] abyData, int iOffset, int iOutputLength,
            int iTimeout, int iID, Object objSender)
            throws CommControlException;

    /**
     * ポートからデータを入力します
     * 
     * @param abyDataBuffer
     *            入力したデータを格納するバイト配列
     * @param iLength
     *            入力するデータの長さ
     * @param objReceiver
     *            同期/非同期判断情報
     * @return 入力したデータの長さ
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>指定されたパラメータが不正な場合
     *             <LI>非同期採用時
     * 
     */
    int readPortSync(byte[] abyDataBuffer, int iLength, Object objReceiver)
            throws CommControlException;

    /**
     * ポートからデータを入力します
     * 
     * @param abyDataBuffer
     *            入力したデータを格納するバイト配列
     * @param iLength
     *            入力するデータの長さ
     * @param iTimeout
     *            入力タイムアウト (msec)
     * @param objReceiver
     *            同期/非同期判断情報
     * @return 入力したデータの長さ
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>指定されたパラメータが不正な場合
     *             <LI>非同期採用時
     * 
     */
    int readPortSync(byte[] abyDataBuffer, int iLength, int iTimeout,
            Object objReceiver) throws CommControlException;

    /**
     * データの削除を行う(非同期のみ)
     * 
     * @param iType
     *            削除種別(PORT_REMOVE_TYPE_FROM_QUEUE or
     *            PORT_REMOVE_TYPE_WRITING_DATA)
     * @param iID
     *            データのID
     * @param objSender
     *            送信元情報
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>非同期通信ではなかった場合
     *             <LI>パラメータが異常な場合
     * 
     */
    void removeData(int iType, int iID, Object objSender)
            throws CommControlException;

    /**
     * ポートの占有化処理
     * 
     * @param bFix
     *            true=占有化、false=解放
     * @param objOwner
     *            ビジーチェック用管理オブジェクト
     * @throws CommControlException
     *             以下の場合発生
     *             <LI>ロックオブジェクトに対して、接続完了時のロックオブジェクトが渡された場合
     *             <LI>ポートがオープンされていない状態でロックをしようとした場合
     *             <LI>接続完了時、もしくはポートが占有されている時にロックをかけようとした場合
     *             <LI>ポートが占有されていない時にアンロックしようとした場合
     */
    void exclusivePort(boolean bFix, Object objOwner)
            throws CommControlException;

    /**
     * 予約情報の削除
     * 
     * @param objReserve
     *            予約情報オブジェクト
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>パラメータが異常の場合
     * 
     */
    void deletePortReserveObject(Object objReserve)
            throws CommControlException;

    /**
     * ポートのリセットを行う
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>ポートのリセットに失敗した場合
     * 
     */
    void resetPort() throws CommControlException;

    /**
     * ポートの電源状態取得
     * 
     * @return ポートの電源状態を表す定数
     *         <LI>PORT_POWER_POWEROFF (4)=電源エラー
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>ポートがオープンされていない
     *             <LI>流れ制御機能を持っていない
     *             <LI>内部エラーが発生した
     * 
     */
    int getPowerStatus() throws CommControlException;

    /**
     * 電源状態取得サポート状態取得
     * 
     * @return 電源状態取得サポート状態
     *         <LI>PORT_CAP_POWER_NONE (0)
     *         <LI>PORT_CAP_POWER_STANDARD (1)
     *         <LI>PORT_CAP_POWER_ADVANCED (2)
     */
    int getCapPowerStatus();

    /**
     * 同期・非同期状態の取得
     * 
     * @return true=Async, false=Sync
     */
    boolean getAsyncMode();

    /**
     * 同期・非同期の設定
     * 
     * @param bAsync
     *            true=Async, false=Sync
     * 
     * @throws CommControlException
     *             以下の場合に発生
     *             <LI>非同期モードに設定される場合に、非同期自体の処理を行っていない場合
     * 
     */
    void setAsyncMode(boolean bAsync)
            throws CommControlException;

    /**
     * FlowControl OFF サポートチェック
     */
    boolean isNoFlowSupport() throws CommControlException;

    /**
     * ポートにコントロールコマンド／リクエストを送信します。
     * 
     * @param cis
     *            入出力データ構造体
     * 
     * @throws CommControlException
     *             ポート固有のエラーの場合に発生
     *             <LI>ポートがオープンされていない場合
     *             <LI>インターフェースとコントロールコマンドが合っていない場合（USBでSerialコントロール等）
     *             <LI>サポートされていないコントロールコマンドである場合
     *             <LI>入出力データ構造体のサイズが異なる場合
     *             <LI>コントロールコマンドの実行に失敗した場合
     * 
     */
    void ioControl(CommonIOStruct cis)
            throws CommControlException;

    /**
     * ポートの初期化情報を取得する
     * 
     * @return ポートの初期化情報、取得に失敗した場合にはnull
     */
    PortInitStruct getPortInitStruct();

    /**
     * ポートの受信データイベントの受け皿となるリスナーを登録します
     * 
     * @param listener
     *            ポートの受信データイベントの受け皿となるリスナー
     * @see CommDataListener
     */
    void addCommDataListener(CommDataListener listener);

    /**
     * ポートの受信データイベントの解除を行います
     * 
     * @param listener
     *            ポートの受信データイベントの受け皿となるリスナー
     * @see CommDataListener
     */
    void removeCommDataListener(CommDataListener listener);

    /**
     * ポートの電源状態イベントの受け皿となるリスナーを登録します
     * 
     * @param listener
     *            ポートの電源状態イベントの受け皿となるリスナー
     * @see CommPowerListener
     */
    void addCommPowerListener(CommPowerListener listener);

    /**
     * ポートの電源状態イベントの解除を行います
     * 
     * @param listener
     *            ポートの電源状態イベントの受け皿となるリスナー
     * @see CommPowerListener
     */
    void removeCommPowerListener(CommPowerListener listener);

    /**
     * ポートの状態イベントの受け皿となるリスナーを登録します
     * 
     * @param listener
     *            ポートの状態イベントの受け皿となるリスナー
     * @see CommPortListener
     */
    void addCommPortListener(CommPortListener listener);

    /**
     * ポートの状態イベントの解除を行います
     * 
     * @param listener
     *            ポートの状態イベントの受け皿となるリスナー
     * @see CommPortListener
     */
    void removeCommPortListener(CommPortListener listener);

    /**
     * ポートの送信状態イベントの受け皿となるリスナーを登録します
     * 
     * @param listener
     *            ポートの送信状態イベントの受け皿となるリスナー
     * @see CommSendListener
     */
    void addCommSendListener(CommSendListener listener);

    /**
     * ポートの送信状態イベントの解除を行います
     * 
     * @param listener
     *            ポートの送信状態イベントの受け皿となるリスナー
     * @see CommSendListener
     */
    void removeCommSendListener(CommSendListener listener);

    /**
     * Declared to throw CommControlException, so a failure to obtain the name reaches the caller
     * as that exception. It never reaches the caller as a missing value.
     */
    String getConnectedPortName() throws CommControlException;

    /**
     * Declares no CommControlException, unlike most methods of this interface, so callers need no
     * handler for a checked failure here. No range or reset rule for the returned count is fixed
     * by this interface.
     */
    int getOpenCounter();

    /**
     * Unlike getPowerStatus, this declares no CommControlException. The failures listed there
     * (port not open, no flow control, internal error) cannot reach the caller as that checked
     * exception.
     */
    int getPowerStatusFromStatusProcessThread();

    /**
     * Returns a boolean and may also throw CommControlException, so a false result and a failure
     * are separate outcomes the caller must handle apart.
     */
    boolean checkPortInitialize() throws CommControlException;

    /**
     * Same name, return type and lack of checked exception as BasePortIOForPH.isPHInitialized, so
     * a control can forward this call to a port object of that type without conversion.
     */
    boolean isPHInitialized();
}
