/*
 * Prepares and launches a journal query. initializeInstance supplies the implementor and both
 * files, and setRunnerSpecifics supplies the output path, log range, positions and mode; run must
 * follow both. run loads the log range and opens the output file. It then starts the implementor
 * thread when async, or copies the data in the caller's thread through QueryContentSync when sync.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.QueryIO;

/**
 * “日志数据查询”的执行类。
 * InputRunner 的子类，读取指定范围的日志文件，并在同步时直接执行、异步时在线程上执行实现。
 *
 */
public class QueryContentRunner extends InputRunner {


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
	protected BinaryIO m_BinaryIO;

	/**
	 * 异步时要返回的 ID。
	 */
	protected int m_iOutputID;

	/**
	 * 读取的起始日志。
	 */
	protected int	m_iStartLog;
	/**
	 * 读取的结束日志。
	 */
	protected int	m_iEndLog;

	/**
	 * 起始日志中的起始位置。
	 */
	protected long	m_iStartPos;
	/**
	 * 结束日志中的结束位置。
	 */
	protected long	m_iEndPos;
	
	/**
	 * 查询输出文件的完整路径。
	 */
	protected String m_fileNameFullPath;

	/**
	 * 初始化实例。
	 *
	 * @param implementor 查询的实现对象
	 * @param QueryIO 查询输出文件
	 * @param BinaryIO 要读取的日志文件
	 */
	public void initializeInstance(final QueryContentImplementor implementor,
					final QueryIO QueryIO, final BinaryIO BinaryIO) {
		// 初始化私人成员
		m_RunnerImplementor		= implementor;
		m_QueryIO 		= QueryIO;
		m_BinaryIO	= BinaryIO;
	}

	/**
	 * 为特定实现设置所需的其他数据。
	 * @param filename		查询输出文件的完整路径。
	 * @param iStartLog		起始日志。
	 * @param iEndLog		结束日志。
	 * @param iStartPos		起始位置。
	 * @param iEndPos		结束位置。
	 * @param bAsync		指定是否同步/异步。
	 * @param OutputID 	指定输出 ID（异步指定时有效）。
	 */
	public void setRunnerSpecifics(final String filename, 
								   final int	iStartLog,
								   final int	iEndLog,
								   final long iStartPos,
								   final long iEndPos,
								   final boolean bAsync, final int OutputID) {

		m_bAsync		= bAsync;
		m_iOutputID		= OutputID;
		m_fileNameFullPath		= filename;

		m_iStartLog		= iStartLog;
		m_iEndLog		= iEndLog;
		m_iStartPos		= iStartPos;
		m_iEndPos		= iEndPos;
	}

	/**
	 * 管理输入/输出功能的执行。
	 */
	@Override
	public void run() throws EJException {

		// 读取日志文件并打开查询输出文件
		try {
			// Both loads share one try. If loading the logs fails, closeCurrentFile is called
			// before the output file was opened, and undo deletes any file already at
			// m_fileNameFullPath. Async callers get the error as an event, sync callers as the
			// thrown exception.
			m_BinaryIO.loadFiles(m_iStartLog, m_iEndLog, m_iStartPos, m_iEndPos);
			m_QueryIO.loadFile(m_fileNameFullPath, false);
		} catch (final EJException ex) {
			// 关闭文件并删除已创建的查询文件
			m_QueryIO.closeCurrentFile();
			undo();
			if (m_bAsync) {
				((QueryContentImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return;
			} else {
				throw ex;
			}
		}

		((QueryContentImplementor)m_RunnerImplementor).setAsync(m_bAsync, m_iOutputID);
		// 启动处理线程。
		if (m_bAsync) {
			// Async,  start
			m_RunnerImplementor.start();
		} else {
			// 同步，在调用者线程中复制，失败时抛出异常
			QueryContentSync querySync = new QueryContentSync();
			// The sync copy reuses the implementor's service, so setInstance must already have
			// been called on the implementor; otherwise setAsync above throws EJException 19.
			querySync.setInstance(m_QueryIO, m_BinaryIO, ((QueryContentImplementor)m_RunnerImplementor).m_EJService);
			querySync.run();
		}
	}


	/**
	 * 删除已创建的查询文件。
	 */
	@Override
	public void undo() {
		// Deletes whatever file exists at the path. The result of delete is not checked.
		File file = new File(m_fileNameFullPath);
		if (file.exists()) {
			file.delete();
		}
	}
}
