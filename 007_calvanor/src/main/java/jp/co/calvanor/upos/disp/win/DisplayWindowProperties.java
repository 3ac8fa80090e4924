package jp.co.calvanor.upos.disp.win;

/**
 * ポールウィンドウのプロパティを保持するクラスです。<br>
 * 
 */
public class DisplayWindowProperties {

    /** ウィンドウ列数 */
    private int m_iColumns = 0;

    /** ウィンドウ行数 */
    private int m_iRows = 0;

    /** カーソル列位置 */
    private int m_iCursorColumn = 0;

    /** カーソル行位置 */
    private int m_iCursorRow = 0;

    /** カーソルタイプ */
    private int m_iCursorType = 0;

    /** カーソル自動移動 */
    private boolean m_bCursorUpdate = true;

    /** 文字送り時間 */
    private int m_iInterCharacterWait = 0;

    /** マーキー表示フォーマット */
    private int m_iMarqueeFormat = 0;

    /** マーキー繰り返し待ち時間 */
    private int m_iMarqueeRepeatWait = 0;

    /** マーキー表示タイプ */
    private int m_iMarqueeType = 0;

    /** マーキー表示速度 */
    private int m_iMarqueeUnitWait = 0;

    /**
     * ウィンドウプロパティクラスを生成します。<br>
     */
    public DisplayWindowProperties() {
    }

    /**
     * ウィンドウの列数を取得します。<br>
     * 
     * @return 列数
     */
    public int getColumns() {
        // This is a plain holder. No setter checks ranges or relations between values, so callers
        // must validate before storing.
        return m_iColumns;
    }

    /**
     * ウィンドウの列数を設定します。<br>
     * 
     * @param iColumns 列数
     */
    public void setColumns(final int iColumns) {
        m_iColumns = iColumns;
    }

    /**
     * ウィンドウの行数を取得します。<br>
     * 
     * @return 行数
     */
    public int getRows() {
        return m_iRows;
    }

    /**
     * ウィンドウの行数を設定します。<br>
     * 
     * @param iRows 行数
     */
    public void setRows(final int iRows) {
        m_iRows = iRows;
    }

    /**
     * カーソル列位置を取得します。<br>
     * 
     * @return カーソル列位置
     */
    public int getCursorColumn() {
        return m_iCursorColumn;
    }

    /**
     * カーソル列位置を設定します。<br>
     * 
     * @param iCursorColumn カーソル列位置
     */
    public void setCursorColumn(final int iCursorColumn) {
        // The cursor position is stored as given; nothing ties it to the current column count.
        m_iCursorColumn = iCursorColumn;
    }

    /**
     * カーソル行位置を取得します。<br>
     * 
     * @return カーソル行位置
     */
    public int getCursorRow() {
        return m_iCursorRow;
    }

    /**
     * カーソル行位置を設定します。<br>
     * 
     * @param iCursorRow カーソル行位置
     */
    public void setCursorRow(final int iCursorRow) {
        // The row is stored as given, and nothing keeps it below the row count.
        m_iCursorRow = iCursorRow;
    }

    /**
     * カーソルタイプを取得します。<br>
     * 
     * @return カーソルタイプ
     */
    public int getCursorType() {
        return m_iCursorType;
    }

    /**
     * カーソルタイプを設定します。<br>
     * 
     * @param iCursorType カーソルタイプ
     */
    public void setCursorType(final int iCursorType) {
        m_iCursorType = iCursorType;
    }

    /**
     * カーソル自動移動を取得します。<br>
     * 
     * @return カーソル自動移動
     */
    public boolean getCursorUpdate() {
        // This is the only property that starts as true; every other one starts at 0.
        return m_bCursorUpdate;
    }

    /**
     * カーソル自動移動を設定します。<br>
     * 
     * @param bCursorUpdate カーソル自動移動
     */
    public void setCursorUpdate(final boolean bCursorUpdate) {
        m_bCursorUpdate = bCursorUpdate;
    }

    /**
     * 文字送り時間を取得します。<br>
     * 
     * @return 文字送り時間
     */
    public int getInterCharacterWait() {
        return m_iInterCharacterWait;
    }

    /**
     * 文字送り時間を設定します。<br>
     * 
     * @param iInterCharacterWait 文字送り時間
     */
    public void setInterCharacterWait(final int iInterCharacterWait) {
        // Wait and marquee values are stored unchanged; zero and negative values are accepted.
        m_iInterCharacterWait = iInterCharacterWait;
    }

    /**
     * マーキー表示フォーマットを取得します。<br>
     * 
     * @return マーキー表示フォーマット
     */
    public int getMarqueeFormat() {
        return m_iMarqueeFormat;
    }

    /**
     * マーキー表示フォーマットを設定します。<br>
     * 
     * @param iMarqueeFormat マーキー表示フォーマット
     */
    public void setMarqueeFormat(final int iMarqueeFormat) {
        m_iMarqueeFormat = iMarqueeFormat;
    }

    /**
     * マーキー繰り返し待ち時間を取得します。<br>
     * 
     * @return マーキー繰り返し待ち時間
     */
    public int getMarqueeRepeatWait() {
        return m_iMarqueeRepeatWait;
    }

    /**
     * マーキー繰り返し待ち時間を設定します。<br>
     * 
     * @param iMarqueeRepeatWait マーキー繰り返し待ち時間
     */
    public void setMarqueeRepeatWait(final int iMarqueeRepeatWait) {
        m_iMarqueeRepeatWait = iMarqueeRepeatWait;
    }

    /**
     * マーキー表示タイプを取得します。<br>
     * 
     * @return マーキー表示タイプ
     */
    public int getMarqueeType() {
        return m_iMarqueeType;
    }

    /**
     * マーキー表示タイプを設定します。<br>
     * 
     * @param iMarqueeType マーキー表示タイプ
     */
    public void setMarqueeType(final int iMarqueeType) {
        m_iMarqueeType = iMarqueeType;
    }

    /**
     * マーキー表示速度を取得します。<br>
     * 
     * @return マーキー表示速度
     */
    public int getMarqueeUnitWait() {
        return m_iMarqueeUnitWait;
    }

    /**
     * マーキー表示速度を設定します。<br>
     * 
     * @param iMarqueeUnitWait マーキー表示速度
     */
    public void setMarqueeUnitWait(final int iMarqueeUnitWait) {
        m_iMarqueeUnitWait = iMarqueeUnitWait;
    }
}
