/*
 * Sends trace lines to standard output and stack traces to standard error, with no setup, size
 * limit or teardown.
 */
package jp.co.calvanor.uposcommon.trace;

public class StandardOutputTrace implements BaseOutputTrace
{
	public void initializeTrace(String strName, int nMaxSize){}

	public void terminateTrace(){}
	
	public void printTrace(String strLog)
	{
		System.out.println(strLog);
	}
	
	public void printException(Exception e)
	{
		e.printStackTrace();
	}

}
