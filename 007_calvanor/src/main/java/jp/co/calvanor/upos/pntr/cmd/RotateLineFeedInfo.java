/*
 * Plain mutable holder for five dot measurements: cursor width, line feed dots, maximum character
 * height, extra height below the baseline and height above the baseline. Each value has its own
 * setter and getter with no checks, so negative or oversized numbers are stored as given. No field
 * is derived from another. All start at 0 except the above-baseline height, which starts at 21.
 */
package jp.co.calvanor.upos.pntr.cmd;

/** LF情報
 *
 */
public class RotateLineFeedInfo {
    /** カーソルの幅(dots) */
    private int m_iWidthCursor = 0;
    /** 改行するDot数 */
    private int m_iLineFeedDots = 0;
    /** 文字高さの最大値(dots) */
    private int m_iMaxCharHeightDots = 0;
    /** ベースラインからの追加高さ(dots) */
    private int m_iAddedBelowBaseLineDots = 0;
    /** ①ベースラインから上の透明ドット部分も含めた文字の高さ(dots)  */
    private int m_iAboveBaseLineDots = 21;

    /**
     * コンストラクタ
     */
    public RotateLineFeedInfo() {

    }
    /**
     * カーソルの幅(dots)にiWidthCursorを設定する。
     * @param iWidthCursor カーソルの幅(dots)
     */
    public void setWidthCursor(int iWidthCursor){
        m_iWidthCursor = iWidthCursor;
    }
    /**
     * カーソルの幅(dots)を取得する。
     * @return カーソルの幅(dots)
     */
    public int getWidthCursor(){
        return m_iWidthCursor;
    }
    /**
     * 改行するDot数にiLineFeedDotsを設定する。
     * @param iLineFeedDots 改行するDot数
     */
    public void setLineFeedDots(int iLineFeedDots){
        m_iLineFeedDots = iLineFeedDots;
    }
    /**
     * 改行するDot数を取得する。
     * @return 改行するDot数
     */
    public int getLineFeedDots(){
        return m_iLineFeedDots;
    }
    /**
     * 文字高さの最大値(dots)にiMaxCharHeightDotsを設定する。
     * @param iMaxCharHeightDots 文字高さの最大値(dots)
     */
    public void setMaxCharHeightDots(int iMaxCharHeightDots){
        m_iMaxCharHeightDots = iMaxCharHeightDots;
    }
    /**
     * 文字高さの最大値(dots)を取得する。
     * @return 文字高さの最大値(dots)
     */
    public int getMaxCharHeightDots(){
        return m_iMaxCharHeightDots;
    }
    /**
     * ベースラインからの追加高さ(dots)にiAddedBelowBaseLineDotsを設定する。
     * @param iAddedBelowBaseLineDots ベースラインからの追加高さ(dots)
     */
    public void setAddedBelowBaseLineDots(int iAddedBelowBaseLineDots){
        m_iAddedBelowBaseLineDots = iAddedBelowBaseLineDots;
    }
    /**
     * ベースラインからの追加高さ(dots)を取得する。
     * @return ベースラインからの追加高さ(dots)
     */
    public int getAddedBelowBaseLineDots(){
        return m_iAddedBelowBaseLineDots;
    }
    /**
     * ①ベースラインから上の透明ドット部分も含めた文字の高さ(dots)にiAboveBaseLineDotsを設定する。
     * @param iAboveBaseLineDots ①ベースラインから上の透明ドット部分も含めた文字の高さ(dots)
     */
    public void setAboveBaseLineDots(int iAboveBaseLineDots){
        // Only this setter changes the starting value of 21.
        m_iAboveBaseLineDots = iAboveBaseLineDots;
    }
    /**
     * ①ベースラインから上の透明ドット部分も含めた文字の高さ(dots)を取得する。
     * @return ①ベースラインから上の透明ドット部分も含めた文字の高さ(dots)
     */
    public int getAboveBaseLineDots(){
        // Returns 21 until setAboveBaseLineDots is called.
        return m_iAboveBaseLineDots;
    }

}
