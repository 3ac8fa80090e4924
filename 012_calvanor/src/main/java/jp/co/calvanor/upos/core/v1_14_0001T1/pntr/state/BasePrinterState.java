package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * State contract for printers. On top of the confirm and USB/serial-compatible states, it adds
 * property setters, the firmware process and update phases, the buzzer flag, and filling the state
 * from a UPOSEntry. Only setNotifyType declares IllegalParameterException for values outside the
 * allowed set.
 */
public interface BasePrinterState extends BaseConfirmState, BaseState_USBSerialCompatible {

    /**
     * プリンタ状態のプロパティ構造体を返す
     */
    public PrinterStatePropStruct getPrinterPropStruct();

    /**
     * NotifyType プロパティ値設定
     * @param iNotifyType  設定値
     * @throws IllegalParameterException 指定可能値以外の値を設定した
     */
    public void setNotifyType(int iNotifyType) throws IllegalParameterException;
    
    /**
     * BatteryMode プロパティ値設定
     * @param iBatteryMode  設定値
     */
    public void setBatteryMode(int iBatteryMode);

    /**
     * AsyncOutput プロパティ値設定
     * @param bAsyncOutput  設定値
     */
    public void setAsyncOutput(boolean bAsyncOutput);

    /**
     * AsyncOutput プロパティ(EJ綴じ抜きコマンド用)
     * @param bAsyncOutput  設定値
     */
    public void setEJAsyncOutput(boolean bAsyncOutput);

    /**
     * Clear プロパティ値設定
     * @param bData  設定値
     */
    public void setClear(boolean bData);
    
    /**
     * ファームウェア更新処理の開始を設定する。
     */
    public void startFirmwareProcess();

    /**
     * ファームウェア更新処理の終了を設定する。
     */
    public void endFirmwareProcess();

    /**
     * ファームウェア更新中を設定する。
     */
    public void startFirmwareUpdate();

    /**
     * ファームウェア更新中を解除する。
     */
    public void endFirmwareUpdate();
    
    /**
     * ブザー状態を設定する。
     */
    public void setBuzzer(boolean state);
    /**
     * UPOSEntry の値から状態オブジェクトを設定します。
     * @param jposEntry - 設定元の UPOSEntry
     */
    public void setPrinterStateObjectByUposEntry(UPOSEntry jposEntry);
}
