package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * 各ポートのI/FIO
 */
public interface BasePortIO
{

    /**
     * 各ポートの情報を設定し、内部の変数を初期化します。
     * 
     * @param pis 初期情報
     * @throws CommControlException 初期化に失敗したとき。
     */
    void init(
            PortInitStruct pis )
        throws CommControlException;

    /**
     * ポートの情報を初期化します。
     * 
     * @throws CommControlException クローズ処理に失敗したとき。
     */
    void term( )
        throws CommControlException;

    /**
     * ポートをオープンして、通信可能な状態にします。
     * 
     * @throws CommControlException オープン処理に失敗したとき。
     */
    void portOpen( )
        throws CommControlException;

    /**
     * ポートをクローズして、通信できなくします。
     * 
     * @throws CommControlException クローズ処理に失敗したとき。
     */
    void portClose( )
        throws CommControlException;

    /**
     * ポートを再接続します。
     * 
     * @throws CommControlException 再接続に失敗したとき。
     */
    void portReconnect( )
        throws CommControlException;

    /**
     * ポートをリセットするときに呼び出されます。
     * 
     * @throws CommControlException リセットに失敗したとき。
     */
    void portReset( )
        throws CommControlException;

    /**
     * バイトデータを書き込む処理を行います。
     * 
     * @param abyData 書き込むデータを格納したバッファ
     * @param iOffset 対象データの位置
     * @param iOutputLength 書き込むバイト長
     * @return 書き込んだバイト長
     * @throws CommControlException データの書き込みに失敗したとき。
     */
    int portWrite(
            byte[] abyData,
            int iOffset,
            int iOutputLength )
        throws CommControlException;

    /**
     * Same as the three-argument write but with an explicit timeout; in CommonNetIO the
     * three-argument form uses the stored output timeout instead.
     */
    int portWrite(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout )
        throws CommControlException;

    /**
     * Adds a maximum data size. CommonPortIO supplies a default body, so implementations need not
     * override it.
     */
    int portWrite(
            byte[] abyData,
            int iOffset,
            int iOffsetOutputLength,
            int iMaxDataSize,
            int iTimeout )
        throws CommControlException;

    /**
     * バイトデータを読み込む処理を行います。
     * 
     * @param abyDataBuffer 読み込んだデータを格納するバッファ
     * @param iInputLength 読み込むバイト長
     * @return 読み込んだバイト長
     * @throws CommControlException データの読み込みに失敗したとき。
     */
    int portRead(
            byte[] abyDataBuffer,
            int iInputLength )
        throws CommControlException;

    /**
     * Explicit-timeout read; the two-argument form in CommonNetIO uses the stored input timeout.
     */
    int portRead(
            byte[] abyDataBuffer,
            int iLength,
            int iTimeout )
        throws CommControlException;

    /**
     * 送受データの消去を行います。
     * 
     * @param iClearType 消去するデータのタイプ
     * @throws CommControlException データのクリアに失敗したとき。
     */
    void portClear(
            int iClearType )
        throws CommControlException;

    /**
     * 特定の機能を実行します。
     * 
     * @param ioStruct 機能を持つ構造体
     * @throws CommControlException IOに失敗したとき。
     */
    void portIoControl(
            CommonIOStruct ioStruct )
        throws CommControlException;

    /**
     * 指定されたレベルで、電源状態をチェックします。
     * 
     * @param iLevel チェックレベル
     * @throws CommControlException 引数が不正な場合。
     * @return 電源状態
     */
    int checkPowerStatus(
            int iLevel )
        throws CommControlException;

    /**
     * 電源状態をチェックします。
     * 
     * @throws CommControlException 電源の状態の取得に失敗したとき。
     * @return 電源状態
     */
    int checkPowerStatus( )
        throws CommControlException;

    /**
     * ポートの状態をチェックします。
     * 
     * @throws CommControlException ポートの状態の取得に失敗したとき。
     * @return ポートの状態
     */
    int checkPortStatus( )
        throws CommControlException;

    /**
     * フロータイプを設定します。
     * 
     * @param iFlowType フロータイプ
     * @throws CommControlException 引数が不正な場合。
     */
    void setFlowType(
            int iFlowType )
        throws CommControlException;

    /**
     * フロータイプを取得します。
     * 
     * @return フロータイプ
     * @throws CommControlException フロータイプの取得に失敗したとき。
     */
    int getFlowType( )
        throws CommControlException;

    /**
     * Returns a PORT_CAP_POWER_ value. CommonNetIO reports PORT_CAP_POWER_ADVANCED unless a
     * subclass changes the field, and requires only initialization.
     */
    int getCapPowerStatus( )
        throws CommControlException;

    /**
     * Returns a PORT_FLOW_CONTROL_ value; CommonNetIO needs initialization but not an open port.
     */
    int getFlowControl( )
        throws CommControlException;

    /**
     * Throws nothing and is valid before init; CommonPortIO just reads the open flag.
     */
    boolean isPortOpen( );

    /**
     * In CommonPortIO this is an empty string until initializeCommonSettings stores a name.
     */
    String getPortName( )
        throws CommControlException;

}
