/*
 * Declares the initialization contract that a printer service drives. The service registers a port
 * control, runs initialization either synchronously or asynchronously with a listener, can stop
 * it, starts error recovery, and tunes the timeout and thread sleep time. Once initialized, it
 * exposes device facts (firmware, name, serial number, settings by kind), the last status values
 * and the initialize status. It also manages listeners for initialization and status
 * notifications.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * Implementations provide both startInitialization, which may throw JposException, and
 * startAsyncInitialization, which is handed a PrinterInitializeListener. setDeviceSetting and
 * getDeviceSetting exchange untyped Objects keyed by an int kind, so callers must cast the result.
 */
public interface BasePrinterInitialization {

	//ポートコントロールクラス登録
	public abstract void setPortControl(BasePortControl objPortControl);
	// ポートのクリア
	public abstract void close();
	// 初期化の開始
	public abstract void startInitialization() throws JposException;
	// 非同期初期化
	public abstract void startAsyncInitialization(PrinterInitializeListener objListener);
	// 初期化の中断
	public abstract void stopInitialization();
	
	// エラーリカバリ処理の開始
	public abstract void recoverError();
	//タイムアウト値設定
	public abstract void setInitializeTimeout(long lTimeout);
	//初期化スレッドSleep時間設定
	public abstract void setInitializeThreadTime(long lTime);
	
	// ＡＳＦ情報の取得
	public abstract int getSlipFunction();
	// デバイス設定値の設定
	public abstract void setDeviceSetting(int iKind, Object objSetting);
	// デバイス設定値の取得
	public abstract Object getDeviceSetting(int iKind);
	// ファームＩＤの取得
	public abstract int getFirmID();
	// ファームバージョンの取得
	public abstract String getFirmVersion();
	// デバイス名称の取得
	public abstract String getDeviceName();
	// シリアル番号
	public abstract String getSerialNo();
	//その他機能の取得
	public abstract int getOtherFunction();
	// プリンタ設定情報登録
	public abstract void setPrinterSetting(byte[] abyPrinterSetting);
	// NVIMAGE登録セット
	public abstract void setNVImageSetting(String strPath, int iMax);
	
	// ＡＳＢの取得
	public abstract int getLastASB();
	// 拡張ＡＳＢの取得
	public abstract int getLastExtASB();
	// インクＡＳＢの取得
	public abstract int getLastInkASB();

	//初期化の完了状態の取得
	public abstract int getInitializeStatus();
	//プリンタ状態取得情報の取得
	public abstract PrinterStateCapStruct getPrinterStateCapStruct();
	
	//デバイス状態監視機能のサポート範囲設定
	public abstract void checkDetailInformation(boolean bSupport);
	
	///NullDataの登録・取得
	//NullDataの登録
	public abstract void setNullDataSize(int iSize, boolean bFlush);
	//NullDataの取得
	public abstract int getNullDataSize();
	
	//イベントリスナの登録・削除・設定
	//イベントリスナの登録
	public abstract void addPrinterInitializeListener(PrinterInitializeListener objListener);
	//イベントリスナの削除
	public abstract void removePrinterInitializeListener(PrinterInitializeListener objListener);

	//ステータス通知用イベントリスナの登録
	public abstract void setInitializeStatusListener(PrinterInitializeListener objListener);

}
