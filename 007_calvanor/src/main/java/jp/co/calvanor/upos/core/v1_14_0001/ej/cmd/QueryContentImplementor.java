/*
 * Copies journal records, read as raw bytes from a data source, into a query output file on a
 * worker thread. setInstance must precede setAsync and start. run publishes the querying state as
 * busy and calls threadProcess until stopped; each call reads one record under the source lock and
 * writes it under the query file lock. At end of data it closes the query file, sets idle and, in
 * async mode, fires a DataEventEx. A read or write failure publishes the error state, fires an
 * ErrorEventEx without waiting for a response, rewinds and suspends the thread. Because
 * suspendThread does nothing, outside callers cannot pause a query through it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.QueryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;

/**
 * 查询“日志数据查询”执行的实现类的基础类。
 * 它执行属于实际执行的实现的部分，例如数据文件中阅读必要数据的部分。
 *
 */
public class QueryContentImplementor extends EpsonCommonThread {


	//////////////////////////////////////////////////////////////////////////////
	// Members
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * 生成的查询的文本文件。
	 */
	protected QueryIO m_QueryIO;

	/**
	 * 要执行的日志文件。
	 */
	protected DataSourceProvider m_BinaryIO;

	/**
	 * 电子日志服务的访问接口。
	 */
	protected AccessToEJService m_EJService;

	/**
	 * 异步时要返回的 ID
	 */
	protected int m_OutputID;

	/**
	 * 同步/异步标志。
	 */
	protected boolean m_bAsync = false;

	/**
	 * 线程的初始化标志。
	 */
	protected boolean m_IsInit = false;

	/**
	 * 查询输出文件的完整路径。
	 */
	protected String m_fileNameFullPath;

	/**
	 * 当前交易。
	 */
	protected long m_CurrentTrans;

	/**
	 * 线程生成的事件的事件源。
	 */
	protected ElectronicJournal  m_EventSource = null;

	// //////////////////////////////////////////////////////////////////////////////
	// Methods
	// //////////////////////////////////////////////////////////////////////////////

	/**
	 * 初始化私有变量。
	 *
	 * @param queryIO			查询输出文件
	 * @param binaryIO			要读取的日志数据源
	 * @param ejService			来自 EJService 的访问请求
	 */
	public void setInstance(final QueryIO queryIO, final DataSourceProvider binaryIO, final AccessToEJService ejService) {
		// 初始化私人成员
		m_QueryIO = queryIO;
		m_BinaryIO = binaryIO;
		m_EJService = ejService;
		// setAsync and threadProcess both check m_IsInit. The event source is fetched from the
		// service, so ejService must not be null.
		m_IsInit = true;
		m_EventSource = (ElectronicJournal )m_EJService.getEJEventSource();
	}

	/**
	 * 同步/异步标志设置的函数。 如果是同步的，则将睡眠超时设为 0。
	 * @param Async	异步/异步标志 true=异步/false=同步
	 * @param OutputID	异步 OutputID
	 */
	public void setAsync(final boolean Async, final int OutputID) throws EJException {
		// Before setInstance this raises EJException 19. In sync mode OutputID is left unchanged
		// and the base sleep timeout becomes 0.
		if (!m_IsInit) {
			throw new EJException(19, "Thread not initialized");
		}
		m_bAsync = Async;
		if (Async) {
			m_OutputID = OutputID;
		} else {
			m_lSleepTimeout = 0;
		}
	}

	/**
	 * 起动基本分类的开动作用。
	 */
	@Override
	public void start() {
		super.start();
	}

	/**
	 * 恢复线程并设置查询中状态。
	 */
	@Override
	public void resumeThread() {
		super.resumeThread();

		// xxx-Querying(1)
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);
		// 通用状态提取和存储
		if (m_bAsync) {
			final int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
	}

	/**
	 * 查询中不暂停线程。
	 */
	@Override
	public void suspendThread() {
		// 不做处理
	}

	/**
	 * 在主线程中运行。
	 */
	@Override
	public void run() {
		// xxx-Querying(1)
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);

		// The flags are cleared after the busy state is set, so any stop or suspend requested
		// before the thread started is discarded.
		m_bStop = false;
		m_bSuspend = false;
		// 通用状态提取和存储
		if (m_bAsync) {
			final int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}

		while (!m_bStop) {
			if (m_bSuspend) {
				synchronized (this) {
					try {
						// The thread parks on its own monitor, which is where the error path's
						// suspension ends up. After waking, continue re-checks the flags.
						m_bSuspendedThread	= true;
						wait();
					} catch (final InterruptedException ex) {
					}
					continue;
				}
			} // m_bSuspend End
			m_bSuspendedThread	= false;
			threadProcess();
		} // while (!m_bStop) End
	}

	/**
	 * 关闭查询文件后调用基类的停止函数。
	 */
	@Override
	public void stopThread() {
		// Closing and the base stop share one try, so an exception from closing skips
		// super.stopThread(). The idle state is set in either case.
		try {

			// 关闭查询文件
			m_QueryIO.closeCurrentFile();

			super.stopThread();
		} catch (final Exception e) {
			// nop
		}

		// xxx-Closed
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE);
	}

	/**
	 * 实际由线程处理的函数。
	 * 视同步和异步为线程内的内容。 
	 */
	@Override
	protected void threadProcess() {
		byte[] data;
		if (!m_IsInit) {
			// Code 19 matches no case in the mapping, so the event carries 111 with extended 0.
			// Processing then carries on.
			analyzeandFireErrorEvent(new EJException(19, "Thread is run before initialized"));
		}

		if (m_bSuspend) {
			interrupt();
			return;
		}

		try {
			synchronized (m_BinaryIO) {
				m_CurrentTrans = m_BinaryIO.getCurrentTransaction();
				data  = m_BinaryIO.readDataAsIsSimple();
			}
			// Null marks the end of the loaded range. The method closes the file, goes idle and,
			// in async mode, sends a DataEventEx with 0 as its value.
			if (data == null) {
				// 到最后一个 查询完成
				m_QueryIO.closeCurrentFile();

				// xxx-Closed
				m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE);

				if (m_bAsync) {
					DataEventEx eventToService =
						new DataEventEx(m_EventSource, 0);
					m_EJService.fireJposEvent(eventToService, this);
				}
				// Setting m_bStop ends run's loop after this call returns.
				m_bStop = true;

				return;				//end while
			}

			// The query file has its own lock, and the source lock is already released before
			// writing.
			synchronized (m_QueryIO) {
				m_QueryIO.writeQuery(data);
			}

		} catch (final EJException ex) {
			// Both read and write failures land here. Restoring m_CurrentTrans makes the same
			// record be read again after resume, and the suspension keeps the loop from firing the
			// same error on every pass.
			m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);
			analyzeandFireErrorEvent(ex);
			// 恢复读取前的位置
			try {
				m_BinaryIO.setCurrentTransaction(m_CurrentTrans);
			} catch (final EJException e) {
			} 
			// Don't make duplicate events occur.
			m_bSuspend	= true;
			return;
		}
		return;
	}

	/**
	 * 在发生异常时发送。
	 * @param ex	EPSON EJ 异常发生
	 */
	public void analyzeandFireErrorEvent(final Exception ex) {
		// Uses the same code mapping as printing; for example, EJException 9 gives 114 with 1012,
		// while unlisted codes and other exceptions give 111 with 0. Unlike printing, the event is
		// an ErrorEventEx built with 2 and 12, the querying state is set to error here, and no
		// response is awaited.
		int iErrorCodeExtended = 0;

		int msErrorcode = 111;
		if (ex instanceof EJException) {
			switch (((EJException) ex).getErrorCode()) {
				case 1:
					msErrorcode = 109;
					iErrorCodeExtended		= 0;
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
					iErrorCodeExtended		= 202;
					break;
				case 24:
					msErrorcode = 114;
					iErrorCodeExtended		= 207;
					break;
				default:
					msErrorcode = 111;
					iErrorCodeExtended		= 0;
			}

		} else {
			msErrorcode = 111;
			iErrorCodeExtended		= 0;
		}

		ErrorEventEx eventToService = null;
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);
		eventToService =
			new ErrorEventEx(m_EventSource, msErrorcode, iErrorCodeExtended,
							2, 12);
		m_EJService.fireJposEvent(eventToService, this);
	}
}
