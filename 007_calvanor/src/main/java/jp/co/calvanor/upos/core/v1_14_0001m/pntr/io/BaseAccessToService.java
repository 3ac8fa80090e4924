/*
 * Lets print processing reach its owning service. Through it, callers get the state checker, the
 * current settings and per-station command creators, report errors, fire JPOS events and wait for
 * the application's answer to an error.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

/**
 * 印字処理から親サービスと対話をするためのIF<br>
 * (core v1_14_0001 の同名IFと同じ形。CommonPrinterService が実装し、出力・非同期スレッドが使用する)
 */
public interface BaseAccessToService {

	public BaseConfirmState    getConfirmState();    // 状態判定クラスを取得
	public BasePrinterSetting  getPrinterSetting();  // 現在の設定値を取得する
	/**
	 * The station argument selects which command creator is returned, so each station can have its
	 * own.
	 */
	public BaseCommandCreator  getCommandCreator(int station);  // コマンドクリエーターを取得
	public void setErrorEventInformation(int station, int errorLevel, String errorCodeData); // エラー情報を設定
	public void fireJposEvent(JposEvent event); // イベントを発行
	public void waitErrorEventResponse(); // エラーイベントの応答待ち
	/**
	 * iDeviceGroup selects which group of device settings the given settings object updates.
	 */
	public void updateDeviceSetting(int iDeviceGroup, BasePrinterSetting objPrinterSetting); // デバイス設定を更新
	public void cancelError(); // エラーを取り消す
}
