package jp.co.calvanor.upos.firm;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * Firmware処理の具象クラスで実装すべきメソッド定義
 *
 */
public interface BaseFirmware
{
	/**
	 * Firmware処理に使用するリソースの構築・生成，パラメータの設定を行う．
	 * @param objInitStruct パラメータを格納している構造体
	 * @return
	 * @throws IllegalParameterException  リソース構築フェーズにてパラメータ異常が発生した場合
	 * @throws JposException リソース構築フェーズにてサービス異常が発生した場合
	 */
	public boolean initializeFirmware(FirmwareInitStruct objInitStruct) throws IllegalParameterException, JposException;

	/**
	 * Firmware処理に使用するリソースを解放する．
	 *
	 */
	public void finalizeFirmware();

	/**
	 * ファームウェアの新旧比較を行う．
	 * @param strFileName
	 * @return 	現在のファームが新しい場合：FirmwareConst#FIRM_RESULT_COMPARE_NEWER_FIRM<br>
	 * 			ファームが同じの場合：FirmwareConst#FIRM_RESULT_COMPARE_SAME_FIRM<br>
	 * 			ファームが古い場合：FirmwareConst#FIRM_RESULT_COMPARE_OLDER_FIRM<br>
	 * 			比較対象のファームファイルが不正の場合：FirmwareConst#FIRM_RESULT_COMPARE_CANNOT_COMPARE
	 * @throws IllegalParameterException 指定されたファームファイルが存在しない場合
	 * @throws JposException 以下のなんれかの場合
	 * 						<li>同期メソッドが完了以前に再度ファーム処理実行された</li>
	 * 						<li>サービス控え異常が発生した</li>
	 */
	public int compareFirmware(String strFileName) throws IllegalParameterException, JposException;

	/** ファームウェアの更新を行う．
	 * @param strFileName
	 * @throws IllegalParameterException 指定されたファームファイルが存在しない場合
	 * @throws JposException 以下のなんれかの場合
	 * 						<li>同期メソッドが完了以前に再度ファーム処理実行された</li>
	 * 						<li>サービス控え異常が発生した</li>
	 * 						<li>ファームファイルが疎通中または印刷中の間</li>
	 */
	public void updateFirmware(String strFileName) throws IllegalParameterException, JposException;

	/**
	 * ファームウェア処理からの復帰処理を中断するかどうかを設定する．
	 *
	 * 	一時的に復帰処理を無効にするフラグを設定する．
	 */
	public void suspendRecoverFromFirmwareProcess();

	/** ファームウェア処理からの復帰処理を中断しているかどうかを取得する．
	 *
	 * 	一時的に復帰処理を無効にするフラグを返す．
	 *
	 * @return true  復帰処理を中断している
	 * 			false 復帰処理を中断していない
	 */
	public boolean isSuspendRecoverFromFirmwareProcess();
}
