package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jpos.JposException;

/**
 * ファームウェアの共通処理の中で呼び出される処理に対しての要求を規定し、
 * 様々な種類のファームウェア処理に対応させることを目的としたインターフェースです。<br>
 * 
 */
public interface BaseNotifyFirmProcess {
	/**
	 * ファームウェア処理が始まる前に呼び出され、ファームウェア処理を行うモジュールに
	 * 処理を始めることを通知します。
	 */
	public void processStartOfFirm() throws JposException;

	/**
	 * ファームウェア処理が終わった直後に呼び出され、ファームウェア処理を行うモジュールに
	 * 処理が終わったことを通知します。
	 */
	public void processEndOfFirm() throws JposException;

	/**
	 * ファームウェア処理の開始直前に呼び出され、
	 * デバイスの状態をチェックして、実行ができるかを確認します。
	 */
	public void checkDeviceCondition() throws JposException;

	/**
	 * 接続中のポート名を返します。
	 * 
	 * @return 接続中のポート名
	 */
	public String getConnectedPortName() throws JposException;
}
