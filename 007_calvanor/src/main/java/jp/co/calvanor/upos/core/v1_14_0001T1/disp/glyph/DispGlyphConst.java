package jp.co.calvanor.upos.core.v1_14_0001T1.disp.glyph;

/**
 * グリフクラスでのエラー番号定義インタフェース
 */
public interface DispGlyphConst
{
    /**
     * 初期化処理が未実行の状態を表す定数
     */
    public static final int GLYPH_E_INITIALIZE = 1;

    /**
     * グリフ登録を追加できない状態を表す定数
     */
    public static final int GLYPH_E_TOOMANY = 2;
}
