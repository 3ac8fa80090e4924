package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

/**
 * Lifecycle as enforced in CommonPortIO and CommonNetIO: call init once, then portOpen, then I/O
 * calls, then portClose, and term before discarding. A second init raises PORT_ERROR_INITIALIZED.
 * Calls that need an open port raise PORT_ERROR_NOT_INITIALIZED before init and
 * PORT_ERROR_NOT_OPEN before portOpen.
 */
public interface BasePortIO {

    /**
     * ポートのクラスインスタンスで最初に行う処理です。
     *
     * <LI>メンバ（フィールド）変数の初期化を行います。</LI>
     * <LI>通信ポートを設定します。</LI>
     *
     * @param pis 通信ポート情報
     *
     */
    void init(PortInitStruct pis)
            throws CommControlException;

    /**
     * ポートのクラスインスタンス破棄直前に行う処理です。
     *
     * <LI>ポートが開いている場合、ポートを閉じます。</LI>
     *
     */
    void term()
            throws CommControlException;

    /**
     * ポートをオープンします。
     *
     * @throws 以下の場合に発生
     * <LI>ポートの初期化を実施せずにポートをオープンした場合</LI>
     * <LI>ポートが既にオープンされている場合</LI>
     * <LI>ポートがオープンできない場合</LI>
     *
     */
    void portOpen()
            throws CommControlException;

    /**
     * ポートをクローズします。
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずにポートをクローズした場合</LI>
     * <LI>ポートがクローズできない場合</LI>
     *
     */
    void portClose()
            throws CommControlException;

    /**
     * ポートを再接続します。
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずにポートを再接続した場合</LI>
     * <LI>ポートが再接続できない場合</LI>
     *
     */
    void portReconnect()
            throws CommControlException;

    /**
     * ポートをリセットします。
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずにポートをリセットした場合</LI>
     * <LI>ポートがリセットできない場合</LI>
     *
     */
    void portReset()
            throws CommControlException;

    /**
     * データを指定ポートに出力します。
     *
     * @param abyData 出力データ
     * @param iOffset データのセット位置
     * @param iOutputLength 出力データ長
     *
     * @return 書き込みデータ長
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずに書き込み操作を行った場合</LI>
     * <LI>出力タイムアウトが発生した場合</LI>
     *
     */
    int portWrite(byte[] abyData, int iOffset, int iOutputLength)
            throws CommControlException;

    /**
     * データを指定ポートに出力します。
     *
     * @param abyData 出力データ
     * @param iOffset データのセット位置
     * @param iOutputLength 出力データ長
     * @param iTimeout 書き込みタイムアウト
     *
     * @return 書き込みデータ長
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずに書き込み操作を行った場合</LI>
     * <LI>出力タイムアウトが発生した場合</LI>
     *
     */
    int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout)
            throws CommControlException;

    /**
     * データを指定ポートに出力します。
     *
     * @param abyData 出力データ
     * @param iOffset データのセット位置
     * @param iOutputLength 書き込み予定データ長
     * @param iMaxOutputSize 書き込み最大データ長
     * @param iTimeout 書き込みタイムアウト
     *
     * @return 書き込みデータ長
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずに書き込み操作を行った場合</LI>
     * <LI>出力タイムアウトが発生した場合</LI>
     *
     */
    int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout)
            throws CommControlException;

    /**
     * データを指定ポートから読み込みます。
     *
     * @param abyDataBuffer 出力データ
     * @param iLength 読み込みデータ長
     *
     * @return 読み込みデータ長
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずに読み込み操作を行った場合</LI>
     * <LI>引数が異常の場合</LI>
     *
     */
    int portRead(byte[] abyDataBuffer, int iLength)
            throws CommControlException;

    /**
     * データを指定ポートから読み込みます。
     *
     * @param abyDataBuffer 出力データ
     * @param iLength 読み込みデータ長
     * @param iTimeout 読み込みタイムアウト
     *
     * @return 読み込みデータ長
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずに読み込み操作を行った場合</LI>
     * <LI>読み込みタイムアウトが発生した場合</LI>
     *
     */
    int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
            throws CommControlException;

    /**
     * ポートのバッファをクリアします。
     *
     * @param iClear クリアするバッファの種類
     *
     * @throws 以下の場合に発生
     * <LI>ポートをオープンせずにクリア操作を行った場合</LI>
     * <LI>指定したバッファのクリアに失敗</LI>
     * <LI>引数が異常の場合</LI>
     *
     */
    void portClear(int iClear)
            throws CommControlException;

    /**
     * ポートに制御コマンドを送ります。
     *
     * @param cis 入出力構造体
     *
     */
    void portIoControl(CommonIOStruct cis)
            throws CommControlException;

    /**
     * ポートから電源状態を取得します。
     *
     */
    int checkPowerStatus()
            throws CommControlException;

    /**
     * Power status for a given flow control kind. Only PORT_FLOW_OFF, PORT_FLOW_ON (same value as
     * PORT_FLOW_DTR_DSR) and PORT_FLOW_RTS_CTS are accepted. Other values, such as
     * PORT_FLOW_OFF_SPECIAL, get PORT_ERROR_PARAM.
     */
    int checkPowerStatus(int iFlow)
            throws CommControlException;


    /**
     * ポートからプリンタ状態を取得します。
     *
     */
    int checkPortStatus()
            throws CommControlException;

    /**
     * フロータイプを設定します。
     *
     */
    void setFlowType(int iFlow)
            throws CommControlException;

    /**
     * フロータイプを取得します。
     *
     */
    int getFlowType()
            throws CommControlException;

    /**
     * 電源状態取得サポートレベルを取得します。
     *
     */
    int getCapPowerStatus()
            throws CommControlException;

    /**
     * フロー制御をサポートしているかの状態を取得します。
     *
     */
    int getFlowControl()
            throws CommControlException;

    /**
     * ポートがオープンされているかの状態を取得します。
     *
     */
    boolean isPortOpen();

    /**
     * ポート名を取得します。
     *
     */
    String getPortName()
            throws CommControlException;
}
