package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

/**
 *
 * 回転モードでの改行処理用のデータをまとめて保持する構造体<BR>
 *
 */
public class RotateLineFeedInfo {
    /////////////////////////////////////////////////////////////////////////////
    //                  フィールド定義
    /////////////////////////////////////////////////////////////////////////////
    /**
     * 1行文の回転時の変数
     */
    private int m_iWidthCursor;

    /**
     * 垂直方向への移動(ﾄﾞｯﾄ数)
     */
    private int m_iLineFeedDots;

    /**
     * 垂直方向の移動と1文字の高さの差の最も大きい値
     */
    private int m_iMaxCharHeightDots;

    /**
     * 1行文のベースライン下の拡張用の値(ﾄﾞｯﾄ数)
     */
    private int m_iAddedBelowBaseLineDots;

    /**
     * ベースラインから上の高さ(ﾄﾞｯﾄ数)(印刷データ有効高さ)
     */
    private int m_iAboveBaseLineDots;

    /**
     * ベースラインの初期値
     */
    private int m_iInitialBaseLineDots;


    /////////////////////////////////////////////////////////////////////////////
    //                  コンストラクタ
    /////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタ
     */
    public RotateLineFeedInfo(){
        // Setters accept any value without range checks, and no field is derived from another.
        m_iWidthCursor              = 0;
        m_iLineFeedDots             = 0;
        m_iMaxCharHeightDots        = 0;
        m_iAddedBelowBaseLineDots   = 0;
        // The height above the baseline and the initial baseline both start at 21 dots. They are
        // separate fields from here on.
        m_iAboveBaseLineDots        = 21;
        m_iInitialBaseLineDots = 21;
    }

    /////////////////////////////////////////////////////////////////////////////
    //                  公開メソッド
    /////////////////////////////////////////////////////////////////////////////
    /**
     * 1行文の回転時の変数
     *
     * @param iWidthCursor 1行文の回転時の変数
     */
    public void setWidthCursor(int iWidthCursor) {
        this.m_iWidthCursor = iWidthCursor;
    }

    /**
     * 1行文の回転時の変数の取得
     *
     * @return 1行文の回転時の変数
     */
    public int getWidthCursor() {
        return this.m_iWidthCursor;
    }

    /**
     * 垂直方向への移動(ﾄﾞｯﾄ数)の設定
     *
     * @param iLineFeedDots 垂直方向の移動
     */
    public void setLineFeedDots(int iLineFeedDots) {
        this.m_iLineFeedDots = iLineFeedDots;
    }

    /**
     * 垂直方向への移動(ﾄﾞｯﾄ数)の取得
     *
     * @return 垂直方向の移動
     */
    public int getLineFeedDots() {
        return this.m_iLineFeedDots;
    }

    /**
     * 垂直方向の移動と1文字の高さの差の最も大きい値の設定
     *
     * @param iMaxCharHeightDots 垂直方向の移動と1文字の高さの差の最も大きい値
     */
    public void setMaxCharHeightDots(int iMaxCharHeightDots) {
        this.m_iMaxCharHeightDots = iMaxCharHeightDots;
    }

    /**
     * 垂直方向の移動と1文字の高さの差の最も大きい値の取得
     *
     * @return 垂直方向の移動と1文字の高さの差の最も大きい値
     */
    public int getMaxCharHeightDots() {
        return this.m_iMaxCharHeightDots;
    }

    /**
     * 1行文のベースライン下の拡張用の値(ﾄﾞｯﾄ数)の設定
     *
     * @param iAddedBelowBaseLineDots 1行文のベースライン下の拡張用の値(ﾄﾞｯﾄ数)
     */
    public void setAddedBelowBaseLineDots(int iAddedBelowBaseLineDots) {
        this.m_iAddedBelowBaseLineDots = iAddedBelowBaseLineDots;
    }

    /**
     * 1行文のベースライン下の拡張用の値(ﾄﾞｯﾄ数)の取得
     *
     * @return 1行文のベースライン下の拡張用の値(ﾄﾞｯﾄ数)
     */
    public int getAddedBelowBaseLineDots() {
        return this.m_iAddedBelowBaseLineDots;
    }

    /**
     * ベースラインから上の高さ(ﾄﾞｯﾄ数)の設定
     *
     * @param iAboveBaseLineDots ベースラインから上の高さ(印刷データ有効高さ)
     */
    public void setAboveBaseLineDots(int iAboveBaseLineDots) {
        // This does not touch the initial baseline. The two values are only equal until one of
        // them is set.
        this.m_iAboveBaseLineDots = iAboveBaseLineDots;
    }

    /**
     * ベースラインから上の高さ(ﾄﾞｯﾄ数)の取得
     *
     * @return ベースラインから上の高さ(印刷データ有効高さ)
     */
    public int getAboveBaseLineDots() {
        return this.m_iAboveBaseLineDots;
    }

    /**
     * 初期ベースライン位置読み取り
     *
     * @return 初期ベースライン位置
     */
    public int getInitialBaseLineDots(){
        return m_iInitialBaseLineDots;
    }

    /**
     * 初期ベースライン設定
     *
     * @param iInitialBaseLineDots 初期ベースライン位置
     */
    public void setInitialBaseLineDots( int iInitialBaseLineDots ){
        // This changes only the stored initial value. The current above-baseline height is left as
        // it is.
        m_iInitialBaseLineDots = iInitialBaseLineDots;
    }
}
