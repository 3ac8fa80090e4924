/*
 * Synchronous counterpart of the ID-tracking journal print: run reads records from the data source
 * on the caller's thread, throttles them by transmit ID, sends them and returns when the data runs
 * out. Confirmed IDs arrive through notifyID while run blocks in waitTransaction, which is why run
 * first registers this object as the printer's callee. Errors are not turned into events here;
 * failures hand the previous callee back and are thrown to the caller.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.LogDataPrinter;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/*
	プロセスIDつき出力する
*/
public class PrintLogForProcessIDSync extends PrintLogSync implements BaseOutputResponse {
	protected Object  	m_objLockLastReturned        = new Object();
	protected int     	m_iProcessingCount;
	protected int     	m_iLastSentProcessID;
	protected int     	m_iLastReturnedID;
	protected int     	m_iMaxProcessingSize;
	protected BaseOutputResponse m_objPrevCallee;
	/**
	 * Milliseconds to wait for confirmations; it starts from the service's transmit timeout and is
	 * replaced by each record's timeout.
	 */
	protected long 		m_lWaitTransactionTimeout;

	public void setInstance(DataSourceProvider 		DataIO,
							AccessToEJService 		ejService,
							LogDataPrinter 			outputToPrinter,
							boolean 				bCloseDataSourceProvider){
		super.setInstance(DataIO, ejService, outputToPrinter, bCloseDataSourceProvider);
		// Read after super.setInstance, which assigns m_EJService.
		m_iMaxProcessingSize = 	m_EJService.getMaxProcessingSize();
        // 送信タイムアウト取得
        m_lWaitTransactionTimeout = ejService.getTransmitTimeout();
        if( m_lWaitTransactionTimeout == 0 ){
            // 0のときは無限待ちを防ぐため30000ミリ秒にする
            m_lWaitTransactionTimeout = 30000;
        }
	}
	/**
	 * Loops one record per pass. The exits are the end-of-data return and thrown exceptions.
	 */
	public void run() throws EJException, JposException{
				// 送信完了応答処理のためにcalleeを保存し、自分をcalleeに指定する
		m_objPrevCallee = ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).getOutputResponse();
		((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);
		OutputDataStruct data;
		if (!m_IsInit) {
			throw new EJException(19, "Thread not initialized");
		}
		boolean bDone = false;
		while (! bDone) {
			try
			{
				// The transaction is captured together with the read under the data-source lock.
				synchronized (m_DataIO)
				{
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					data = m_DataIO.readDataSimple();
				}
			} catch (EJException ex){
				// 復旧できないので終わる
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				throw ex;
			}
			if (data == null)
			{
				// End of data completes only after all sent IDs are confirmed; a timeout
				// propagates the 1007 failure to the caller.
				try{
					waitTransaction( m_lWaitTransactionTimeout );
				}catch( JposException ex ){
					// 復旧できないので終わる
					((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
					throw ex;
				}
				if(m_bCloseDataSourceProvider) {
					m_DataIO.closeCurrentFile();
				}
				// callee変数を元に戻す
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				bDone = true;
				return;
			}
			try{
				// The per-record timeout is also used for the final wait. When m_iProcessingCount
				// reaches m_iMaxProcessingSize, e.g. 3 of 3, the next send first waits and the
				// count resets.
				m_lWaitTransactionTimeout = data.getTimeoutTime();
				if (m_iProcessingCount >= m_iMaxProcessingSize) {
					// 最後の送信が終わるまで回す
					waitTransaction( m_lWaitTransactionTimeout );
					m_iProcessingCount = 0;
				}
				// 出力
				synchronized(m_OutputToPrinter){
					try{
						m_EJService.confirmCondition();
					} catch (IllegalParameterException e) {
						// Condition errors become a JposException with code -1 and leave through
						// the catch below, like any send failure.
						throw new JposException(-1, e.getMessage(), e);
					} catch( PrinterStateException peex ){
						if( peex.getErrorCodeExtended() == 1024 ){
							throw new JposException( JposConst.JPOS_E_FAILURE, 1024,
															peex.getMessage(), peex );
						}
						else{
							throw m_EJService.createUPOSException( peex );
						}
					}
					m_OutputToPrinter.ejOutputToPrinter(data);
					m_iLastSentProcessID = data.getTransmitID();
				}
				m_iProcessingCount++;
			}
			// 場合によってプリンタは失敗しているかも　ここで例外を飛ばす
			catch (JposException ex){
				// Sets the service's dummy-data size from the data source before rethrowing.
				int dummyLength = m_DataIO.getDummyDataLength();
				m_EJService.setSizeDummyDataToSend(dummyLength);

				// callee変数を元に戻す
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
				// そして、例外を飛ばす。
				throw ex;
			}

		}
	}
    // 対象のトランザクションがすべて送信されるまで待つ
    // timeout : 最大保留時間　単位：ミリ秒
	protected void waitTransaction( long timeout ) throws JposException{
		// The target is start plus timeout, e.g. 2000 + 5000 = 7000 ms. Each wait uses the
		// remaining time, and interrupts are ignored.
		long    starttime = System.currentTimeMillis();
		long	targettime = starttime + timeout;
		synchronized(m_objLockLastReturned) {
			while (m_iLastReturnedID < m_iLastSentProcessID) {
				long remaining = targettime - System.currentTimeMillis();
				if (remaining <= 0) {
					break;
				}
				try {
					m_objLockLastReturned.wait(remaining);
				} catch (InterruptedException ex) {
				}
			}
		}
		// At or past the target after the loop, a JposException with extended code 1007 is thrown.
		if( System.currentTimeMillis() >= targettime ){
        	throw new JposException(JposConst.JPOS_E_FAILURE, 
        								1007,
        								"It could not complete output within the specified period.", 
        								null);
		}
	}

    // notifyStateResponseはここでは何もしない
	public void notifyStateResponse(int iStateType){
	}
	/**
	 * Stores the confirmed ID and wakes waitTransaction; unlike the asynchronous variant, no
	 * callee handover happens here.
	 */
	public void notifyID(int iID) {
		synchronized (m_objLockLastReturned) {
			m_iLastReturnedID = iID;
			m_objLockLastReturned.notify();
		}
	}
}
