/*
 * Declares what callers use to run and query printer initialization over a port. A caller passes
 * in a BasePortControl, then starts initialization either synchronously, where a JposException may
 * be thrown, or asynchronously with a PrinterInitializeListener. It can stop or recover, and
 * afterwards read what the device reported: model ID, ROM version, name, serial number, supported
 * functions, the last ASB, ExtASB and ink status values, and the PrinterStateCapStruct. Two
 * separate timeouts can be set, one for the device during initialization and one for waiting on
 * the initialization run.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

/**
 * Only startInitialization declares the checked JposException; every other method here, including
 * the asynchronous start, stop and recoverError, declares no checked exception.
 */
public interface BasePrinterInitialization {

    // ポートコントロールを設定します。
    void setPortControl(BasePortControl portControl);

    // 初期化のインスタンスを終了します。
    void close();

    // 初期化処理を開始します。
    void startInitialization() throws JposException;

    // 初期化処理を非同期で開始します。
    void startAsyncInitialization(PrinterInitializeListener listener);

    // 実行中の初期化処理を停止します。
    void stopInitialization();

    // エラーから復帰します。
    void recoverError();

    // 初期化処理におけるデバイスのタイムアウトを設定します。
    void setInitializeTimeout(long timeoutTime);

    // 初期化処理待ちのタイムアウトを設定します。
    void setInitializeThreadTime(long threadTime);

    // 対象デバイスがサポートするインターフェースの種類を取得します。
    int getSlipFunction();

    // デバイスごとの設定を設定します。
    void setDeviceSetting(int type, Object setting);

    // デバイスごとの設定を取得します。
    Object getDeviceSetting(int type);

    // デバイスより取得したmodel IDを取得します。
    int getFirmID();

    // デバイスより取得したROMバージョンを取得します。
    String getFirmVersion();

    // デバイスより取得したデバイス名を取得します。
    String getDeviceName();

    // デバイスより取得したシリアルナンバーを取得します。
    String getSerialNo();

    // デバイスがサポートしている機能を取得します。
    int getOtherFunction();

    // プリンタに対して設定を行います。
    void setPrinterSetting(byte[] data);

    // NVプリンタイメージを設定します。
    void setNVImageSetting(String file, int type);

    // ASBを取得する処理を行います。UBESを取得する処理も含みます。
    int getLastASB();

    // ExtASBを取得する処理を行います。
    int getLastExtASB();

    // インク残量状態を取得する処理を行います。
    int getLastInkASB();

    // 初期化を行った際のデバイスへの設定が何の状態になっているか取得します。
    int getInitializeStatus();

    // 初期化処理にて生成したPrinterStateCapStructを取得します。
    PrinterStateCapStruct getPrinterStateCapStruct();

    // デバイスへコマンドを送信して詳細な情報を取得します。(Epson独自項目)
    void checkDetailInformation(boolean reqCommandOnly);

    // 初期化処理を行うリスナーを登録します。
    void addPrinterInitializeListener(PrinterInitializeListener listener);

    // 初期化処理を行うリスナーを削除します。
    void removePrinterInitializeListener(PrinterInitializeListener listener);

    // 初期化処理のステータス通知リスナーをセットします。
    void setInitializeStatusListener(PrinterInitializeListener listener);

    // 自動選択でのNullDataのサイズを設定します。
    void setNullDataSize(int nullDataSize, boolean immediate);

    // 自動選択でのNullDataのサイズを取得します。
    int getNullDataSize();

    // ユポスエントリーから初期化処理で使用する情報を設定します。
    void setInitializeObjectByUposEntry(UPOSEntry upos);

}
