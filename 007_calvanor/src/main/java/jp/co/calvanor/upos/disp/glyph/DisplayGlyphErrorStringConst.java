/*
 * Message texts that DisplayGlyph pairs with the glyph error codes when it throws
 * DisplayGlyphException.
 */
package jp.co.calvanor.upos.disp.glyph;

public interface DisplayGlyphErrorStringConst
{
	public static final String ERROR_STR_GLYPH_INITIALIZE		= "The instance is not initialized.";
	public static final String ERROR_STR_GLYPH_TOOMANY			= "Cannot register Glyphs any more.";
}
