package jp.co.calvanor.upos.check.scan;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.state.BaseCheckState;

/**
 * イメージスキャナのスキャン動作を制御するクラスの
 * 基底インターフェース
 */
public abstract interface BaseScanningControl {
	
	/**
	 * インスタンスを初期化する。
	 * @param objPortControl, 通信制御クラス
	 * @param objCheckState, スキャナ状態クラス
	 * @param objCapStruct, スキャナ能力情報構造体
	 */
	public abstract void initializeInstance(
		BasePortControl objPortControl,		//通信制御のインスタンス
		BaseCheckState objCheckState,       //スキャナの状態インスタンス
		ScanCapStruct  objCapStruct         //スキャナの機種に対しての能力設定
		);							    	

	/**
	 * <p>インスタンスを削除し、インスタンスが保持しているリソースの解放を行う。</p>
	 * 
	 */
	public abstract void deleteInstance();

	/**
	 * スキャナの能力情報を取得する。
	 * @return ScanCapStruct, スキャナの能力情報
	 */
	public abstract ScanCapStruct getCapStruct();

	/**
	 * スキャナへデータを送信する。
	 * @param abyData of byte, スキャナへ送信するデータ
	 * @param bPrintFlag Boolean, カード排出必要フラグ
	 * @param bEndFlag Boolean,   終了処理実行フラグ
	 * @throws ScanException スキャナの状態が送信可能ではない場合。
	 */
	public abstract void output(byte[] abyData,
								boolean bPrintFlag,
								boolean bEndFlag)
		throws ScanException;

	/**
	 * スキャナへスキャン要求を送信する。
	 * @throws ScanException スキャナの状態が読み取り可能ではない場合。
	 */
	public abstract void scan() throws ScanException;

	/**
	 * スキャナへ格納要求を送信する。
	 * @param iStorageNo int, 格納先のID
	 * @throws ScanException スキャナの状態が格納可能ではない場合。
	 */
	public abstract void store(int iStorageNo)
		throws ScanException;

	/**
	 * スキャナへ再生要求を送信する。
	 * @param iStorageNo int, 再生元のID
	 * @throws ScanException スキャナの状態が検索可能ではない場合。
	 */
	public abstract void retrieve(int iStorageNo)
		throws ScanException;

	/**
	 * スキャナへスキャン可能確認要求を送信する。
	 * @param iRequestMode int, 要求モード
	 * @throws ScanException スキャナの状態が読み取り可能ではない場合。
	 */
	public abstract void preScan(int iRequestMode)
		throws ScanException;

	/**
	 * スキャナへ読み取り中止要求を送信する。
	 */
	public abstract void cancel();

	/**
	 * スキャンの未完了処理をリセットする。
	 */
	public abstract void resetScanProcess();

	/**
	 * スキャナへ空きメモリ確認要求を送信する。
	 * @throws ScanException スキャナの状態が検索可能ではない場合。
	 */
	public abstract void updateFreeMemorySize()
		  throws ScanException;

	/**
	 * スキャナへ格納エリア確認要求を送信する。
	 * @throws ScanException スキャナの状態が検索可能ではない場合。
	 */
	public abstract void updateStorageList()
		  throws ScanException;

	/**
	 * 格納可能容量を取得する。
	 * @return int, 格納可能容量(byte)
	 */
	public abstract int getFreeMemorySize();

	/**
	 * 格納エリアの使用状態を専用データ文字列で取得する。
	 * @return String, 格納エリアの使用状態
	 */
	public abstract String getStorageList();

	/**
	 * 読み取りタイムアウトを設定する。
	 * @param iFirstTimeout int, 命令送信後の結果受信タイムアウト
	 * @param iNextTimeout int, 一度受信した後の結果受信タイムアウト
	 */
	public abstract void setReadTimeout(
		int iFirstTimeout,
		int iNextTimeout
	);

	/**
	 * スキャナのクランプ時間を設定する。
	 * @param iClampTime int, クランプ時間
	 */
	public abstract void setClampTime(int iClampTime);

	/**
	 * スキャン設定を設定する。
	 * @param objSetting ScanSettingStruct
	 */
	public abstract void setScanSetting(ScanSettingStruct objSetting);

	/**
	 * スキャン結果通知リスナーを登録する。
	 * @param objListener ScanListener リスナー
	 */
	public abstract void addScanListener(ScanListener objListener);

	/**
	 * スキャン結果通知リスナーを解除する。
	 * @param objListener ScanListener リスナー
	 */
	public abstract void removeScanListener(ScanListener objListener);

	/**
	 * プリンタ通知リスナーを返す。
	 * @return PrinterResponseListener プリンタ通知リスナー
	 */
	public abstract PrinterResponseListener getPrinterResponseListener();
}
