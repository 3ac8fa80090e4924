package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

/**
 * ステートマシン実行クラスの基底インターフェース
 * 
 */
public interface BaseScanProcess {
	/**
	 * スキャン処理を開始する。
	 * 
	 * @param objSetting
	 *            ScanSettingStruct, 読み取り設定。
	 * @throws ScanException
	 *             開始処理に失敗した場合。
	 */
	public abstract void startScanProcess(ScanSettingStruct objSetting) throws ScanException;

	/**
	 * 受信データを処理して、状態による処理制御をする。
	 * 
	 * @param abyData
	 *            of byte, 受信したデータ
	 * @return int, 処理途中の場合は次処理、処理中止の場合は中止、正常の場合は次処理
	 */
	public abstract int receiveDataPacket(byte[] abyData);

	/**
	 * 内部処理または通信にエラーが発生した場合の処理を実行する。
	 * 
	 * @return int, 処理途中の場合は次処理、処理中止の場合は中止、正常の場合は次処理
	 */
	public abstract int receiveErrorPacket();

	/**
	 * 読み取り処理を中止する。
	 */
	public abstract void cancelScanProcess();

	/**
	 * 中止解除処理を実行する。
	 */
	public abstract void notifyCanceled();

	/**
	 * 処理を完了する。
	 * 
	 * @throws ScanException
	 *             処理に失敗した場合。
	 */
	public abstract void endScanProcess() throws ScanException;

	/**
	 * 受信のタイムアウトを通知する。
	 */
	public abstract void notifyReceiveTimeout();

}
