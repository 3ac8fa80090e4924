/*
 * Contract for a trace sink: setup with a name and a maximum size, text and exception output, and
 * shutdown.
 */
package jp.co.calvanor.uposcommon.trace;

/**
 * トレース出力先のインタフェース.<br>
 * TraceWriter はこの型で出力先(FileOutputTrace, StandardOutputTrace)を持つ。
 */
public interface BaseOutputTrace
{
	public void initializeTrace(String strName, int nMaxSize);

	public void terminateTrace();

	public void printTrace(String strLog);

	public void printException(Exception e);
}
