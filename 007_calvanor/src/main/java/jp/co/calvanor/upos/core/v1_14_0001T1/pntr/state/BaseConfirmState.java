package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Confirms a station's condition and keeps state listeners. A station that cannot be used is
 * reported by throwing PrinterStateException. Listeners can be registered for one station, with a
 * notify flag or a notify type. The cap struct passed in decides which status bits are looked at.
 */
public interface BaseConfirmState
{
	/**
	 * initialize
	 * @param objClassNames クラス名情報
	 * @throws PrinterStateException
	 * @throws IllegalParameterException
	 */
	public void initialize( PrinterStateClassNameStruct objClassNames )
									throws PrinterStateException, IllegalParameterException;

	/**
	 * notifyStatusUpdate
	 * @param objCallback コールバック
	 */
	public void notifyStatusUpdate(StateListener objCallback);

	/**
	 * confirmCondition
	 * @param iStation ステーション
	 * @throws PrinterStateException
	 * @throws IllegalParameterException
	 */
	public void confirmCondition(int iStation) throws PrinterStateException,IllegalParameterException;

	/**
	 * confirmCondition
	 * @param iStation ステーション
	 * @param bNotifyEvents イベントフラグ
	 * @throws IllegalParameterException
	 * @throws PrinterStateException
	 */
	public void confirmCondition(int iStation, boolean bNotifyEvents)
									throws IllegalParameterException,PrinterStateException;

	/**
	 * confirmOffline
	 * @throws PrinterStateException
	 */
	public void confirmOffline() throws PrinterStateException;

	/**
	 * checkDetailsOfASB
	 * @param iSlipSelection スリップ選択状態
	 * @param iNewASB 新しいステータス
	 * @throws PrinterStateException
	 */
	public void checkDetailsOfASB(int iSlipSelection, int iNewASB) throws PrinterStateException;

	/**
	 * リスナー追加
	 * @param objListener リスナー
	 * @throws IllegalParameterException
	 */
	public void addStateListener(StateListener objListener)throws IllegalParameterException;

	/**
	 * リスナー追加
	 * @param objListener リスナー
	 * @param iStation ステーション
	 * @param bNotify 通知フラグ
	 * @throws IllegalParameterException
	 */
	public void addStateListener(StateListener objListener,int iStation,boolean bNotify) throws IllegalParameterException;

	/**
	 * リスナー追加
	 * @param objListener リスナー
	 * @param iStation ステーション
	 * @param iNotifyType ステータス格納先
	 * @throws IllegalParameterException
	 */
	public void addStateListener(StateListener objListener,int iStation,int iNotifyType) throws IllegalParameterException;

	/**
	 * リスナー削除
	 * @param objListener リスナー
	 * @throws IllegalParameterException
	 */
	public void removeStateListener(StateListener objListener)throws IllegalParameterException;

	/**
	 * setPowerNotify
	 * @param bEnabled 設定値
	 */
	public void setPowerNotify(boolean bEnabled /*PTR_PN_*/);

	/**
	 * 印刷回復を取得
	 * @return 設定値
	 */
	public boolean getAsyncOutputStatus();

	/**
	 * getEJAsyncOutputStatus
	 * @return 設定値
	 */
	public boolean getEJAsyncOutputStatus();

	//プロパティ設定

	/**
	 * プロパティ設定
	 * @param objStruct プロパティ情報
	 * @throws IllegalParameterException
	 */
	public void setPrinterCapStruct( PrinterStateCapStruct objStruct ) throws IllegalParameterException;

	/**
	 * プロパティ取得
	 * @return プロパティ情報
	 */
	public PrinterStateCapStruct getPrinterCapStruct();
}
