/*
 * Error codes carried by DisplayGlyphException from the glyph classes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph;

public interface DispGlyphConst
{
    static final int GLYPH_E_INITIALIZE = 1;
    static final int GLYPH_E_TOOMANY    = 2;
}
