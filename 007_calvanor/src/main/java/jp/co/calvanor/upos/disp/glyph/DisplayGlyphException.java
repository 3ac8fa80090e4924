/*
 * Checked exception that carries an integer error code, such as the glyph codes, next to its
 * message. The one-argument constructor uses an empty message.
 */
package jp.co.calvanor.upos.disp.glyph;

public class DisplayGlyphException extends Exception
{
	protected int m_iErrorCode = 0;
	
	public DisplayGlyphException(int iError)
	{
		this(iError, "");
	}
	
	public DisplayGlyphException(int iError, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iError;
	}
	
	public int getErrorCode()
	{
		return m_iErrorCode;
	}

}
