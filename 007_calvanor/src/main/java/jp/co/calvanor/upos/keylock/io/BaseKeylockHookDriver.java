package jp.co.calvanor.upos.keylock.io;

/*
 * キーロックフックドライバ Base インタフェース
 */
public interface BaseKeylockHookDriver {
	
	/**
	 * キーロックデータリスナの追加
	 * 
	 * @param listener KeylockDataListener
	 */
	public void addKeylockDataListener(KeylockDataListener listener);

	/**
	 * キーロックデータリスナの削除
	 * 
	 * @param listener KeylockDataListener
	 */
	public void removeKeylockDataListener(KeylockDataListener listener);
	
	/**
	 * 有効化
	 * @param listener イベントリスナ
	 * @throws KeylockIOException
	 */
	public void enableDevice( KeylockDataListener listener ) throws KeylockIOException;
	
	/**
	 * 無効化
	 * @param listener イベントリスナ
	 * @throws KeylockIOException
	 */
	public void disableDevice( KeylockDataListener listener ) throws KeylockIOException;
	
	/**
	 * 機器に合わせて論理キーポジションとして設定された参照値に変換して保持する。
	 * @param iKeyPosition 参照用の物理キーポジション
	 */
	public void setCurrentKeyPosition(int iKeyPosition) throws KeylockIOException;
	
	/**
	 * 機器に合わせて変換された参照値を取得する。
	 * @return 参照用のキーポジション
	 */
	public int getCurrentKeyPosition();
}
