/*
 * Numeric error codes that DisplayGlyphException carries. One is for use before initialization,
 * and one is for a full glyph registry.
 */
package jp.co.calvanor.upos.disp.glyph;

public interface DispGlyphConst
{
	/////////////////////////////////////
	// 例外エラーコード
	/////////////////////////////////////
	public static final int GLYPH_E_INITIALIZE			= 1;			/* UPOSControl クラス未初期化	*/
	public static final int GLYPH_E_TOOMANY				= 2;			/* 登録文字数オーバーエラー		*/
}
