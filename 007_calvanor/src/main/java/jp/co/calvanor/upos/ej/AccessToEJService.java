/*
 * Declares what the journal service offers to its helpers: size, timeout and transmit limits for
 * building output I/O, event firing, the shared EJProperties, print and dummy-data triggers,
 * common state updates, pre-command checks, conversion of PrinterStateException into
 * JposException, error-event response waiting, and disk information.
 */
package jp.co.calvanor.upos.ej;

import jp.co.calvanor.upos.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.JposEvent;

public interface AccessToEJService
{
	//出力用I/Oクラスを生成時に必要な値の取得
	int			getTransmitType();
	long		getTransmitTimeout();
	int			getOutputBufferSize();
	int			getMaxProcessingSize();
	long		getMaxFileSize();
	long		getMaxMarkerFileSize();
	long		getMaxQueryFileSize();
	
	//出力用I/Oクラスを生成時に必要なデバイス種別の取得
	void		getHeaderVeriSpecifics(String[] strHeaders,String[] strVerifications,
												String[] strParams,String[] strResults);

	//JposEvent発行依頼処理
	void		fireJposEvent(JposEvent event,Object Listener);

	//EJ共有プロパティセットの取得
	EJProperties getEJProperties();

	//EJ印刷の処理を開始させる
	void setBinaryWriteRunnerToQueue();

	/**
	 * Takes a StatisticsPrintStruct to hold for later statistics output.
	 */
	void setStatisticsPrintData(StatisticsPrintStruct statisticsPrintData);

	//ダミーデータ送信データ数のセット
	void setSizeDummyDataToSend(int size);
	
	//状態のセット
	void setCommonState(int state);

	/**
	 * Declared to throw JposException, so callers must handle a failed read of the suspended flag.
	 */
	boolean getSuspended() throws JposException;
	
	//Dispatcherクラスでコマンド実行前の状態チェックで必要なメソッド
	void confirmCondition() throws PrinterStateException, IllegalParameterException;

	//PrinterStateExceptionをUPOSExceptionへ変換するのに必要なメソッド
	JposException createUPOSException(PrinterStateException pose);

	//JposEventのソース指定の取得
	Object getEJEventSource();

	//ErrorEvent発行後の受信待ちのためのメソッド
	void waitErrorEventResponse();
	/**
	 * Declared next to waitErrorEventResponse and returns an int response code.
	 */
	int getErrorResponse();

	//ディスク情報保持クラスの取得
	public DiskInformationNativeAccess getDiskInfo();

	/**
	 * Takes the free-space value to report in a medium status update event.
	 */
	void fireMediumStatusUpDateEvent(long freespace);

}
