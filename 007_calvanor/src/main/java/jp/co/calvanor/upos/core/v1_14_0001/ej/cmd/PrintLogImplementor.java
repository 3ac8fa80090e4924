/*
 * Prints journal records on a worker thread, publishing progress in the service's
 * printing-from-file state and reporting failures as ErrorEvents whose responses it waits for.
 * setInstance must precede setAsync and start. run saves the starting transaction and log number,
 * then calls threadProcess repeatedly; each call reads one record, checks the printer condition
 * and sends the record under the output lock. At end of data, threadProcess optionally closes the
 * file, sets idle, fires OutputCompleteEvent in async mode and stops the loop. Read and send
 * failures rewind to the position before the read and suspend the thread. Condition failures only
 * store the response, which run acts on.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * “打印日志数据”执行的实现类的基础类。
 * 此类管理在线程上运行的功能（启动、停止、恢复、中断）并执行日志数据的打印。
 * 
 */
public class PrintLogImplementor extends EpsonCommonThread {

	
	// //////////////////////////////////////////////////////////////////////////////
	// Members
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * 要操作的日志文件。
	 */
	protected DataSourceProvider m_DataIO;

	/**
	 * 必须访问 EJService。
	 */
	protected AccessToEJService m_EJService;

	/**
	 * 输出到打印机的对象。
	 */
	protected LogDataPrinter m_OutputToPrinter;

	/**
	 * 查询输出文件名。
	 */
	protected String m_strQueryFileName = "";

	/**
	 * 线程的初始化标志。
	 */
	protected boolean m_IsInit = false;

	/**
	 * 同步/异步标志。
	 */
	protected boolean m_bAsync = false;

	/**
	 * 异步的 Output ID。
	 */
	protected int m_OutputID;

	/**
	 * 当前交易。
	 */
	protected long m_CurrentTrans;

	/**
	 * 是否关闭打印文件（尾部：true，其他：false）。
	 */
	protected boolean m_bCloseDataSourceProvider;

	/**
	 * Threads 生成的事件的事件源。
	 */
	protected ElectronicJournal m_EventSource = null;

	/**
	 * 管理输出结束。
	 */
	protected boolean m_bOutputFinished = false;

	/**
	 * 异常被调用时对 ErrorEvent 的回复内容。否则为-1。
	 */
	protected int m_iOutputErrorResponse = -1;

	/**
	 * 线程启动时的起始交易。
	 */
	protected long m_lStartTrans;

	/**
	 * 此函数启动时的起始日志编号。
	 */
	protected int m_iStartLogNumber;
	
	// //////////////////////////////////////////////////////////////////////////////
	// Methods
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * 初始化私有变量。
	 * 
	 * @param DataIO
	 *            要操作的日志数据源
	 * @param ejService
	 *            来自 EJService 的访问请求
	 * @param outputToPrinter
	 *            输出
	 * @param bCloseDataSourceProvider
	 *            是否关闭打印文件（尾部：true，其他：false）
	 */
	public void setInstance(final DataSourceProvider DataIO,
			final AccessToEJService ejService,
			final LogDataPrinter outputToPrinter,
			final boolean bCloseDataSourceProvider) {
		// 初始化私人成员
		m_DataIO = DataIO;
		m_EJService = ejService;
		m_OutputToPrinter = outputToPrinter;
		// setAsync and threadProcess both check m_IsInit. The event source is fetched from the
		// service, so ejService must not be null.
		m_IsInit = true;
		m_EventSource = (ElectronicJournal) m_EJService.getEJEventSource();
		m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}

	/**
	 * 同步/异步标志设置的函数。 如果为同步，则将睡眠超时设为 0。
	 * 
	 * @param Async
	 *            同步/异步标志 true=异步/false=同步
	 * @param OutputID
	 *            异步 OutputID
	 */
	public void setAsync(final boolean Async, final int OutputID)
			throws EJException {
		// Calling this before setInstance raises EJException 19. In sync mode OutputID is ignored
		// and the base sleep timeout becomes 0.
		if (!m_IsInit) {
			throw new EJException(19,
					"Thread not initialized");
		}
		m_bAsync = Async;
		if (Async) {
			m_OutputID = OutputID;
		} else {
			m_lSleepTimeout = 0;
		}
	}

	/**
	 * 调用基类的 Start 函数。
	 */
	@Override
	public void start() {
		super.start();
	}

	/**
	 * 在主线程中运行。
	 */
	@Override
	public void run() {
		// xxx-Printing(1)
		m_EJService.getEJProperties().getStateStruct()
				.setPrintingFromFileState(EJState.EJ_BUSY);
		// 通用状态提取和存储
		if (m_bAsync) {
			// The busy state is set first, so the common state computed from the properties in
			// async mode already includes it.
			final int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
		// 保存起始位置
		try {
			// A response of 11 rewinds to this saved position. If it cannot be read, log number 1
			// and transaction 0 are used.
			m_lStartTrans = m_DataIO.getCurrentTransaction();
			m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
		} catch (final EJException ex) {
			// 取得失败时使用初始值
			m_iStartLogNumber = 1;
			m_lStartTrans = 0;
		}

		// Clearing both flags here discards any stop or suspend requested before the thread began
		// running.
		m_bStop = false;
		m_bSuspend = false;
		
		while (!m_bStop) {
			// While suspended, the thread parks on its own monitor and marks itself with
			// m_bSuspendedThread. After waking, even by interrupt, continue re-checks both flags
			// before doing any work.
			if (m_bSuspend) {
				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						wait();
					} catch (final InterruptedException ex) {
					}
					continue;
				}
			} // m_bSuspend End

			// A read or send failure suspends the thread first. Its stored response is therefore
			// cleared here on resume and never reaches the rewind check below; only responses from
			// condition-check errors, which return without suspending, do.
			m_iOutputErrorResponse = -1;

			m_bSuspendedThread = false;
			
			// 执行输出实现
			while (!m_bOutputFinished) {
				// When the last error response was 11 and the service is not suspended, the read
				// position goes back to the saved start, so printing restarts from the first
				// record. Failures to rewind are ignored, and the response is cleared either way.
				if (m_iOutputErrorResponse == 11) {
					try {
						// 未挂起时
						if (!m_EJService.getSuspended()) {
							// 在文件读取位置中还原起始交易和日志编号
							m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
							m_DataIO.setCurrentTransaction(m_lStartTrans);
						}
					} catch (JposException e) {
					} catch (EJException e) {
					}
					m_iOutputErrorResponse = -1;
				}
				// Stop and suspend requests are checked after each record, so they take effect
				// between records.
				threadProcess();
				if (m_bStop) {
					// 停止请求
					break;
				}
				if (m_bSuspend) {
					// 挂起请求
					break;
				}
			}
		}
	}

	/**
	 * 恢复线程并设置打印中状态。
	 */
	@Override
	public void resumeThread() {
		// Makes the same state updates as the start of run, after the base class resumes the
		// thread.
		super.resumeThread();

		//xxx-Printing(1)
		m_EJService.getEJProperties().getStateStruct()
				.setPrintingFromFileState(EJState.EJ_BUSY);
		// 通用状态提取和存储
		if (m_bAsync) {
			final int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
	}

	/*****************************************************************************
	/ suspendThread()
	/
	/ Description :设置暂停状态后调用基类的 suspendThread() 函数。
	/ Required Argument : -
	******************************************************************************/
	@Override
	public void suspendThread() {
		m_EJService.getEJProperties().getStateStruct()
				.setPrintingFromFileState(EJState.EJ_SUSPENDED);
		super.suspendThread();
	}

	@Override
	public void stopThread() {
		// Idle is published before the base stop. Any exception from the base stop is swallowed.
		m_EJService.getEJProperties().getStateStruct()
				.setPrintingFromFileState(EJState.EJ_IDLE);
		try {
			super.stopThread();
		} catch (final Exception e) {
		}
	}

	/**
	 * 实际由线程处理的函数。
	 * 以同步和异步语句执行处理公共。
	 * 具体来说，它会检查错误、读取数据并将其发送到打印机。
	 */
	@Override
	protected void threadProcess() {

		OutputDataStruct DataStructure = null;

		// EJException 19 matches no case in analyzeandFireErrorEvent, so the event carries 111
		// with extended 0. The method then continues once the response arrives.
		if (!m_IsInit) {
			analyzeandFireErrorEvent(new EJException(
					19,
					"Thread not initialized"));
		}

		// A pending suspend returns before reading, so no record is taken from the source.
		if (m_bSuspend) {
			interrupt();
			return;
		}

		try {
			// 读取一行以打印
			synchronized (m_DataIO) {
				// m_CurrentTrans is captured under the same lock as the read. The error paths
				// restore this position, so the failed record is read again.
				m_CurrentTrans = m_DataIO.getCurrentTransaction();
				DataStructure = m_DataIO.readDataSimple();
			}

		} catch (final EJException ex) {
			m_EJService.getEJProperties().getStateStruct()
					.setPrintingFromFileState(EJState.EJ_ERROR);
			analyzeandFireErrorEvent(ex);
			// 恢复读取前的位置
			try {
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			} catch (final EJException e) {
			}
			// 不重复发生的事件。操作侧重新执行。
			m_bSuspend = true;
			return;
		}


		// At end of data, a close failure is reported but does not stop completion. In async mode
		// OutputCompleteEvent carries the OutputID from setAsync, and m_bOutputFinished ends the
		// inner loop. In both modes m_bStop ends run.
		if (DataStructure == null) {
			// File end, printing complete
			if (m_bCloseDataSourceProvider) {
				try {
					m_DataIO.closeCurrentFile();
				} catch (final EJException ex) {
					analyzeandFireErrorEvent(ex);
				}
			}
			// xxx-Printing(0)
			m_EJService.getEJProperties().getStateStruct()
					.setPrintingFromFileState(EJState.EJ_IDLE);

			if (m_bAsync) {
				OutputCompleteEvent eventToService = new OutputCompleteEvent(
						m_EventSource, m_OutputID);
				m_EJService.fireJposEvent(eventToService, this);
				m_EJService.waitErrorEventResponse();
				m_bOutputFinished = true;

			}
			m_bStop = true;
			return;
		}
		// 输出到打印机
		try {
			synchronized (m_OutputToPrinter) {

				try {
					m_EJService.confirmCondition(); // 由于锁定，请确认是否可以打印。
				} catch (final IllegalParameterException ex) {
					// 参数错误
					ErrorEvent eventToService = new ErrorEvent(m_EventSource,
							JposConst.JPOS_E_FAILURE, 0,
							JposConst.JPOS_EL_OUTPUT,
							JposConst.JPOS_ER_RETRY);
					// The response is reset before firing, so only the answer to this event is
					// stored. Unlike the output failure below, this path neither rewinds nor
					// suspends; run's loop handles the stored response.
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService, this);
					m_EJService.waitErrorEventResponse();
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				} catch (final PrinterStateException ex) {
					// 打印机状态错误
					try {
						// Extended code 1024 passes through unchanged; other codes are converted
						// by the service. Either way the exception is caught at once and its codes
						// go into the ErrorEvent.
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
					} catch (JposException je) {
						ErrorEvent eventToService = new ErrorEvent(m_EventSource,
								je.getErrorCode(), je.getErrorCodeExtended(),
								JposConst.JPOS_EL_OUTPUT,
								JposConst.JPOS_ER_RETRY);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService, this);
						m_EJService.waitErrorEventResponse();
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}
				m_OutputToPrinter.ejOutputToPrinter(DataStructure);
			} // synchronized (m_OutputToPrinter)
		} catch (final JposException ex) {
			// On an output failure, the dummy data length goes to the service, the error state is
			// published and the event fired. The rewind happens before waiting for the response,
			// so the position is already restored while the application handles the event.
			int iSizeDummyDataToSend = 0;
			iSizeDummyDataToSend = m_DataIO.getDummyDataLength();
			m_EJService.setSizeDummyDataToSend(iSizeDummyDataToSend);

			m_EJService.getEJProperties().getStateStruct()
					.setPrintingFromFileState(EJState.EJ_ERROR);
			ErrorEvent eventToService = new ErrorEvent(m_EventSource, ex
					.getErrorCode(), ex.getErrorCodeExtended(),
					JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService, this);
			// 恢复读取位置，以便重试时不会跳过。操作端再次尝试执行。
			try {
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			} catch (final EJException e) {
			}
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			m_bSuspend = true;
			return;
		}
	}

	/**
	 * 在发生异常时发送事件。 
	 * 
	 * @param ex - 已生成的异常
	 */
	public void analyzeandFireErrorEvent(final Exception ex) {
		// EJException codes map to a pair of error code and extended code; other exceptions and
		// unlisted codes give 111 and 0. For example, code 2 or 3 gives 106 with 12005, and code
		// 18 gives 114 with 202. The event is fired, and this call blocks until it is answered,
		// then stores the answer in m_iOutputErrorResponse for run.
		int iErrorCodeExtended = 0;
		int msErrorcode = 111;
		if (ex instanceof EJException) {
			switch (((EJException) ex).getErrorCode()) {
			case 1:
				msErrorcode = 109;
				iErrorCodeExtended = 0;
				break;
			case 2:
			case 3:
				msErrorcode = 106;
				iErrorCodeExtended = 12005;
				break;
			case 4:
				msErrorcode = 111;
				iErrorCodeExtended = 1011;
				break;
			case 9:
				msErrorcode = 114;
				iErrorCodeExtended = 1012;
				break;
			case 18:
				msErrorcode = 114;
				iErrorCodeExtended = 202;
				break;
			case 24:
				msErrorcode = 114;
				iErrorCodeExtended = 207;
				break;
			default:
				msErrorcode = 111;
				iErrorCodeExtended = 0;
			}

		} else {
			msErrorcode = 111;
			iErrorCodeExtended = 0;
		}

		ErrorEvent eventToService = new ErrorEvent(m_EventSource, msErrorcode,
				iErrorCodeExtended, JposConst.JPOS_EL_OUTPUT,
				JposConst.JPOS_ER_RETRY);
		m_iOutputErrorResponse = -1;
		m_EJService.fireJposEvent(eventToService, this);
		m_EJService.waitErrorEventResponse();
		m_iOutputErrorResponse = m_EJService.getErrorResponse();
	}
}
