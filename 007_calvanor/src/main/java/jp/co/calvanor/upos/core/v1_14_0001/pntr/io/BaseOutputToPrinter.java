package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;

import jpos.JposException;

/**
 * Output side used by AsyncThread. outputToPrinter sends one OutputDataStruct and throws
 * JposException on failure, which the thread turns into an ErrorEvent. AsyncThreadForProcessID
 * casts the instance to BaseOutputToPrinterForID.
 */
public interface BaseOutputToPrinter {

	/**
	 * ポート制御のみでオープンする。
	 * @param portControl オープンするポート
	 * @param service 使用するサービス
	 */
	public void open( BasePortControl portControl, BaseAccessToService service);

	/**
	 * レスポンス解析を指定してオープンする
	 * @param portControl オープンするポート
	 * @param service 使用するサービス
	 * @param analyzer 使用するレスポンス解析クラス
	 */
	public void open( BasePortControl portControl, BaseAccessToService service, BasePrinterResponseAnalyzer analyzer);
	/**
	 * プリンタの例外クラスを設定する
	 * @param creator 例外の生成クラス
	 */
	public void setCreateExceptionClass( BaseUPOSExceptionCreator creator );

	
	/**
	 * 出力データをプリンタに出力する
	 * @param outputData
	 * @throws jpos.JposException
	 */
	public void outputToPrinter( OutputDataStruct outputData ) throws JposException;

	/**
	 * 機種をクローズする
	 */
	public void close();
	/**
	 * インスタンスを自己解放します。
	 */
	public void deleteService();

	/**
	 * プリンタ仕様に沿って、出力完了(完了イベントを発行する)を判定するかを設定する
	 * @param bIgnore 無視させる場合はtrue
	 */
	public void setIgnoreWaitForPrint( boolean bIgnore );
	/**
	 * クリアのレスポンスを返すかを設定する。
	 * @param bSupported サポートする場合はtrue
	 */
	public void setSupportedBufferClear( boolean bSupported );
}
