/*
 * Checked exception for glyph operations that carries an integer code with the message; the
 * one-argument constructor uses an empty message.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph;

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

    this.m_iErrorCode = iError;
    }

    public int getErrorCode()
    {
    return this.m_iErrorCode;
    }

}
