/*
 * Declares a lower-level initialization contract. initializeInstance hands over the port, the
 * response manager and the power manager; after that, initializeDevice, clearError and
 * uninitializeDevice act on the device. Besides getters matching the service-side contract, it
 * adds memory-switch writes and isCompleteInitialize, which reports completion as a boolean.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * It declares no listener, asynchronous or stop methods, so completion can be seen only through
 * isCompleteInitialize.
 */
public interface BasePrinterInitializationCore {
	//クラスインスタンスの初期化実行
	public abstract void initializeInstance(
		BasePortControl objPort, ResponseManager objResponseManager,
		PowerManager objPowerManager);
	// ポートのクリア
	public abstract void close();
	//タイムアウト値設定
	public abstract void setInitializeTimeout(long lTimeout);

	// 初期化
	public abstract void initializeDevice() throws JposException;
	// エラーリカバリ
	public abstract void clearError() throws JposException;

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
	// メモリスイッチの設定
	public abstract void setMemorySwitch(int iMemory, byte[] abyData);
	/**
	 * Overload of the byte-array form above: it takes the same memory number, but an int and a
	 * boolean in place of the data array. The two forms are told apart only by their argument
	 * types.
	 */
	public abstract void setMemorySwitch(int iMemory, int iBit, boolean bOn);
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

	//プリンタ状態取得情報の取得
	public abstract PrinterStateCapStruct getPrinterStateCapStruct();
	
	//デバイス状態監視機能のサポート範囲設定
	public abstract void checkDetailInformation(boolean bSupport);

	///NullDataの登録・取得
	//NullDataの登録
	public abstract void setNullDataSize(int iSize, boolean bFlush);
	//NullDataの取得
	public abstract int getNullDataSize();
	
	//InitializeStatusの取得
	public abstract boolean isCompleteInitialize();

	//デバイスの終了処理
	public abstract void uninitializeDevice();
}
