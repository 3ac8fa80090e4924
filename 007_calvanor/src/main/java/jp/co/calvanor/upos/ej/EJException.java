/*
 * Checked exception carrying an int error code, an optional message and an optional nested
 * Throwable whose stack trace is printed after its own.
 */
package jp.co.calvanor.upos.ej;

import java.io.PrintStream;
import java.io.PrintWriter;

public class EJException extends Exception
{
	/**
	 * No constructor sets this field, so it is filled only by subclasses or same-package code.
	 * Each printStackTrace overload prints it after this exception's own trace when it is
	 * non-null.
	 */
	protected Throwable m_objThrowable = null;
	private int m_iErrorCode = 0;
	
	public EJException(int iError)
	{
		m_iErrorCode = iError;
	}
	
	public EJException(int iError, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iError;
	}
	
	public int getErrorCode()
	{
		return m_iErrorCode;
	}
	
	public Throwable getThrowable()
	{
		return m_objThrowable;
	}
	
	public void printStackTrace()
	{
		super.printStackTrace();
		if(m_objThrowable != null)
			m_objThrowable.printStackTrace();
	}

	public void printStackTrace(PrintStream s)
	{
		super.printStackTrace(s);
		if(m_objThrowable != null)
			m_objThrowable.printStackTrace(s);
	}

	public void printStackTrace(PrintWriter s)
	{
		super.printStackTrace(s);
		if(m_objThrowable != null)
			m_objThrowable.printStackTrace(s);
	}
}
