package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/***********************************************************************
 *  プリンタ系統の ASB Status を管理します。
 ***********************************************************************/
public interface BasePrinterState extends BaseConfirmState, BaseState_USBSerialCompatible
{
	/**
	 * プリンタの各種設定を返します。
	 * @return プロパティ情報
	 */
	public PrinterStatePropStruct getPrinterPropStruct();

	/**
	 * 状態通知方法の設定
	 * @param iNotifyType 状態通知方法
	 * @throws IllegalParameterException
	 */
	public void setNotifyType( int iNotifyType ) throws IllegalParameterException;

	/**
	 * バッテリーモード設定
	 * @param iBatteryMode モード
	 */
	public void setBatteryMode( int iBatteryMode );

	/**
	 * 印刷回復の設定
	 * @param bAsynchMode 印刷回復
	 */
	public void setAsyncOutput( boolean bAsynchMode );

	/**
	 * ElectronicJournal用の印刷回復の設定
	 * @param bAsynchMode 印刷回復
	 */
	public void setEJAsyncOutput( boolean bAsynchMode );

	/**
	 * フラグの設定：Close時にリセットする設定
	 * @param bClose Close時にリセットするか
	 */
	public void setClear( boolean bClose );

	/**
	 * サービスとの排他用に、アプリファームアップ中にTrueとする。
	 */
	public void startFirmwareProcess();

	/**
	 * イベントの再開
	 */
	public void endFirmwareUpdate();

	/**
	 *イベントの一時停止。
	 */
	public void startFirmwareUpdate();

	/**
	 * サービスとの排他用に、アプリファームアップ完了でFalseに戻す
	 */
	public void endFirmwareProcess();

	/**
	 * 内蔵ブザーのON/OFF
	 * @param onOff : true→ON, false→OFF
	 */
	public void setBuzzer(boolean onOff);

}
