/*
 * Interface that printing code uses to reach its parent service. Through it, that code can read
 * the state-checking object and the current printer settings, and get a command creator for each
 * station. It can also record error details, fire JavaPOS events, wait for the error event's
 * response, push updated device settings back to the service, and cancel an error.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

// 印字処理から親サービスと対話をするためのIF

public interface BaseAccessToService {
	
	public BaseConfirmState    getConfirmState();    // 状態判定クラスを取得
	public BasePrinterSetting  getPrinterSetting();  // 現在の設定値を取得する
	public BaseCommandCreator  getCommandCreator(int station);  // コマンドクリエーターを取得
	public void setErrorEventInformation(int station, int errorLevel, String errorCodeData); // エラー情報を設定
	public void fireJposEvent(JposEvent event); // イベントを発行
	public void waitErrorEventResponse(); // エラーイベントの応答待ち
	public void updateDeviceSetting(int iDeviceGroup, BasePrinterSetting objPrinterSetting); // デバイス設定を更新
	public void cancelError(); // エラーを取り消す
}
