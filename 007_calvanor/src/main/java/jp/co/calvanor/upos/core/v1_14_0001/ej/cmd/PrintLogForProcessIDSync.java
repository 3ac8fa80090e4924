/*
 * Prints journal records in the calling thread while capping how many records may be sent before
 * the printer returns their IDs. setInstance must run first; it adds the in-flight limit and the
 * completion timeout to the base setup. run installs this object as the printer output's response
 * callback, then reads, checks and sends records one at a time, recording each transmit ID sent.
 * notifyID is reached through that callback; it stores the last returned ID and wakes
 * waitTransaction, which blocks until that ID catches up. Before returning at end of data or
 * rethrowing a caught exception, run restores the callback it replaced.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * For ID Sync EJ.
 * 
 */
public class PrintLogForProcessIDSync extends PrintLogSync implements
		BaseOutputResponse {

	/**
	 * 最后返回 ID 的锁定用对象。
	 */
	protected Object m_objLockLastReturned = new Object();
	
	/**
	 * 同时处理的最大ProcessID个数。
	 */
	protected int m_iMaxProcessingSize;
	
	/**
	 * 现在处理中的ProcessID的个数。
	 */
	protected int m_iProcessingCount;
	
	/**
	 * 最后发送的ProcessID。
	 */
	protected int m_iLastSentProcessID;
	
	/**
	 * 最后返回ID。
	 */
	protected int m_iLastReturnedID;
	
	/**
	 * 在将此类设置为输出响应对象之前设置的输出响应对象（处理结束后恢复）。
	 */
	protected BaseOutputResponse m_objPrevCallee;
	
	/**
	 * 事务完成等待超时（同步密封打印时提供）。
	 */
	protected long m_lWaitTransactionTimeout;

	/**
	 * 初始化私有变量。
	 * 
	 * @param DataIO
	 *	要操作的文件。
	 * @param ejService
	 *	调用 peer 的访问类。
	 * @param outputToPrinter
	 *	输出实现对象（获取/解析各打印机的数据）。
	 * @param bCloseDataSourceProvider
	 *	打印结束后是否关闭打印文件（尾部：true，其他：false）。
	 */
	@Override
	public void setInstance(final DataSourceProvider DataIO,
			final AccessToEJService ejService,
			final LogDataPrinter outputToPrinter,
			final boolean bCloseDataSourceProvider) {
		// 初始化基类
		super.setInstance(DataIO, ejService, outputToPrinter,
				bCloseDataSourceProvider);
		// 获得同时处理的最大 ProcessID 个数
		m_iMaxProcessingSize = m_EJService.getMaxProcessingSize();
		// The service's transmit timeout is the initial completion wait. A value of 0 is replaced
		// with 30 * 1000 = 30000 ms, the unit that waitTransaction compares against
		// System.currentTimeMillis().
		m_lWaitTransactionTimeout = ejService.getTransmitTimeout();
		if (m_lWaitTransactionTimeout == 0) {
			m_lWaitTransactionTimeout = 30 * 1000;
		}
	}

	/**
	 * 执行线程处理。
	 */
	@Override
	public void run() throws EJException, JposException {
		// m_OutputToPrinter must be a BaseOutputToPrinterForID_EJ, or these casts throw
		// ClassCastException. The callback found here is put back on each handled exit.
		BaseOutputResponse objPrevCallee = ((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
				.getOutputResponse();
		m_objPrevCallee = objPrevCallee;
		((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
				.setOutputResponse(this);

		OutputDataStruct DataStructure;
		boolean bDone = false;

		if (!m_IsInit) {
			throw new EJException(19,
					"Thread not initialized");
		}

		while (!bDone) // 在读取和解析纸张数据时一直循环到结束
		{
			try {
				synchronized (m_DataIO) {
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					DataStructure = m_DataIO.readDataSimple();
				}
			} catch (final EJException ex) {
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
						.setOutputResponse(objPrevCallee);
				throw ex;
			}
			// At end of data, wait until the last returned ID reaches the last sent ID, so run
			// does not return while sent records are still unconfirmed.
			if (DataStructure == null) {
				try {
					waitTransaction(m_lWaitTransactionTimeout);
				} catch (final JposException ex) {
					((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
							.setOutputResponse(objPrevCallee);
					throw ex;
				}
				// 文件末尾，打印完成
				if (m_bCloseDataSourceProvider) {
					m_DataIO.closeCurrentFile();
				}
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
						.setOutputResponse(objPrevCallee);
				bDone = true;
				return;
			}

			try {
				// Each record brings its own timeout. It replaces the current one and is also used
				// by the end-of-data wait.
				m_lWaitTransactionTimeout = DataStructure.getTimeoutTime();
				// Throttle: after m_iMaxProcessingSize sends, wait for the returned ID to catch
				// up, then restart the count. With a limit of 3, records 1 to 3 go out, and
				// reading the fourth makes the thread wait for ID 3 before sending it.
				if (m_iProcessingCount >= m_iMaxProcessingSize) {
					waitTransaction(m_lWaitTransactionTimeout);
					m_iProcessingCount = 0;
				}

				synchronized (m_OutputToPrinter) {
					try {
						m_EJService.confirmCondition(); // 由于锁定，请确认是否可以打印。
					} catch (final IllegalParameterException ex1) {
						throw new JposException(-1, ex1
								.getMessage(), ex1);
					} catch (final PrinterStateException ex) {
						if (ex.getErrorCodeExtended() == 1024) {
							// 扩展错误 1024 按原样通知
							throw new JposException(
									JposConst.JPOS_E_FAILURE,
									1024,
									ex
											.getMessage(), ex);
						} else {
							throw m_EJService.createUPOSException(ex); 
						}
					}

					m_OutputToPrinter.ejOutputToPrinter(DataStructure);
					// The sent ID is stored only after ejOutputToPrinter returns, so a failed send
					// does not move the target that waitTransaction waits for.
					m_iLastSentProcessID = DataStructure.getTransmitID();
				}

				m_iProcessingCount++;
			} catch (final JposException ex) {
				// The data source's dummy data length is handed to the service before the callback
				// is restored and the error rethrown.
				int iSizeDummyDataToSend = 0;
				iSizeDummyDataToSend = m_DataIO.getDummyDataLength();
				m_EJService.setSizeDummyDataToSend(iSizeDummyDataToSend);
				((BaseOutputToPrinterForID_EJ) m_OutputToPrinter)
						.setOutputResponse(objPrevCallee);
				throw ex;
			}

		}// while(!bDone) Finish

		return;

	} // run() Finish

	/*******************************************************************************
	/ waitTransaction(long timeout)
	/
	/ Description :等待事务完成（超时处理为 UPOS 异常）。
	/ Required Argument :timeout-最大超时检查时间
	********************************************************************************/
	protected void waitTransaction(final long timeout) throws JposException {
		final long starttime = System.currentTimeMillis();
		final long targettime = starttime + timeout;
		synchronized (m_objLockLastReturned) {
			while (m_iLastReturnedID < m_iLastSentProcessID) // 如果结束 ID 未返回
			{
				// The remaining time is recomputed on every pass. A spurious wakeup, an ignored
				// interrupt or a notifyID with a lower ID therefore only shortens the next wait
				// instead of restarting it. Breaking at 0 also keeps wait from receiving 0, which
				// would block with no limit.
				final long remaining = targettime - System.currentTimeMillis();
				if (remaining <= 0) {
					break;
				}
				try {
					m_objLockLastReturned.wait(remaining);
				} catch (final InterruptedException e) {
				}
			}
		}
		// 如果经过时间超过超时，则出现超时错误
		if (System.currentTimeMillis() >= targettime) {
			// The error is decided by the clock alone. A timeout of 0 or less ends here with
			// JPOS_E_FAILURE and extended code 1007.
			throw new JposException(JposConst.JPOS_E_FAILURE,
					1007,
					"It could not complete output within the specified period.",
					null);
		}
	}

	/**
	 * 接收状态响应通知（不做处理）。
	 */
	public void notifyStateResponse(final int iStateType) {
		// Empty implementation
	}

	/**
	 * 在接收到 ID 时调用，更新最后返回ID。
	 */
	public void notifyID(final int iID) {
		// The stored ID is overwritten, not compared with the old one. notify wakes one thread
		// waiting on m_objLockLastReturned.
		synchronized (m_objLockLastReturned) {
			m_iLastReturnedID = iID;
			m_objLockLastReturned.notify();
		}
	}
}
