/*
 * Message texts paired with the DispGlyphConst codes when DisplayGlyphException is thrown.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph;

public interface DisplayGlyphErrorStringConst
{
    static final String ERROR_STR_GLYPH_INITIALIZE = "The instance is not initialized.";

    static final String ERROR_STR_GLYPH_TOOMANY   = "Cannot register Glyphs any more.";
}
