package jp.co.calvanor.upos.firm;

import jpos.JposException;

/**
 * ファーム処理からデバイスサービス層へのコールバックを定義する．
 */
public interface BaseNotifyFirmProcess
{
	/**
	 * ファームウェア処理開始時に呼び出される．
	 * ファーム処理からデバイスサービス層へのコールバック処理
	 *
	 * @throws JposException
	 */
	public void processStartOfFirm() throws JposException;

	/**
	 * ファームウェア処理終了時に呼び出される．
	 * ファーム処理からデバイスサービス層へのコールバック処理
	 */
	public void processEndOfFirm() throws JposException;

	/**
	 * ファーム処理実行直前にデバイスが使用可能かチェックする．
	 * ファーム処理からデバイスサービス層へのコールバック処理
	 * @throws JposException
	 */
	public void checkDeviceCondition() throws JposException;

	/**
	 * 現在指定されているポート名を取得するためのコールバック
	 * 具象クラスにてコンフィグレータで設定されたポート名を返す．
	 * @return String 現在指定されているポート名（ex:USB1）
	 * @throws JposException
	 */
	public String getConnectedPortName() throws JposException;

}
