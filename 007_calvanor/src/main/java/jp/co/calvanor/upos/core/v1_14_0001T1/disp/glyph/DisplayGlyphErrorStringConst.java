package jp.co.calvanor.upos.core.v1_14_0001T1.disp.glyph;

/**
 * Jpos独自エラーメッセージを定義するインタフェース<br>
 * 本クラスは他のクラスと共有で使用される。
 * 他のクラスから大幅な変更を加えないこと
 */
public interface DisplayGlyphErrorStringConst
{
    /** 初期化処理エラー */
    public static final String ERROR_STR_GLYPH_INITIALIZE = "The instance is not initialized.";
    /** 登録過多エラー */
    public static final String ERROR_STR_GLYPH_TOOMANY = "Cannot register Glyphs any more.";
}
