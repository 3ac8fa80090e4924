/*
 * Declares the lower-level initialization contract. initializeInstance supplies the port control
 * together with a ResponseManager and a PowerManager. initializeDevice runs the device-specific
 * initialization, and clearError recovers from an error state; these are the only two methods that
 * declare JposException. It shares most query and setting methods with BasePrinterInitialization
 * and adds memory switch writes, either as a byte array or as a single bit. It has no listener
 * registration or asynchronous start.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

/**
 * Unlike BasePrinterInitialization, this takes its port control through initializeInstance
 * together with the response and power managers.
 */
public interface BasePrinterInitializationCore {

    // 初期化処理で使用するオブジェクトを設定します。
    void initializeInstance(BasePortControl portControl,
            ResponseManager responseManager, PowerManager powerManager);

    // 初期化のインスタンスを終了します。
    void close();

    // 初期化処理におけるデバイスのタイムアウトを設定します。
    void setInitializeTimeout(long timeoutTime);

    // EPSON独自処理用のオリジナル初期化処理です。
    void initializeDevice() throws JposException;

    //  エラー状態からの復帰を行います。
    void clearError() throws JposException;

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

    // メモリスイッチを設定します。
    void setMemorySwitch(int no, byte[] data);

    // メモリスイッチを設定します。
    void setMemorySwitch(int no, int bit, boolean data);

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

    // 初期化処理にて生成したPrinterStateCapStructを取得します。
    PrinterStateCapStruct getPrinterStateCapStruct();

    // デバイスへコマンドを送信して詳細な情報を取得します。(Epson独自項目)
    void checkDetailInformation(boolean reqCommandOnly);

    // 自動選択でのNullDataのサイズを設定します。
    void setNullDataSize(int nullDataSize, boolean immediate);

    // 自動選択でのNullDataのサイズを取得します。
    int getNullDataSize();

    /**
     * Returns a boolean meant to report completed initialization; the interface itself places no
     * timing rule on when it may be called.
     */
    boolean isCompleteInitialize();
    /**
     * Declares no checked exception, unlike initializeDevice and clearError.
     */
    void uninitializeDevice();

    /**
     * Has the same signature as the method of the same name in BasePrinterInitialization, so a
     * class can implement both interfaces with one method.
     */
    void setInitializeObjectByUposEntry(UPOSEntry upos);

}
