package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
 * Mutable state for the line being laid out: cursor, line feed, tallest character, and the split
 * of height around the baseline. The setters store any value without a range check.
 */
public class RotateLineFeedInfo {

    /**
     * 現在のカーソル位置
     */
    private int m_iWidthCursor = 0;

    /**
     * 行送り量（ドット数）
     */
    private int m_iLineFeedDots = 0;

    /**
     * 最大文字高さ（ドット数）
     */
    private int m_iMaxCharHeightDots = 0;

    /**
     * ベースラインより下に追加されたドット数
     */
    private int m_iAddedBelowBaseLineDots = 0;

    /**
     * ベースラインより上のドット数
     */
    private int m_iAboveBaseLineDots = 0x15;

    /**
     * ベースラインの初期値
     */
    private int m_iInitialBaseLineDots = 0x15;


    /**
     * set Width Cursor
     *
     * @param iWidthCursor Width Cursor
     */

    public void setWidthCursor(int iWidthCursor) {
		this.m_iWidthCursor = iWidthCursor;
	}

    /**
     * get Width Cursor
     *
     * @return int Width Cursor
     */
	public int getWidthCursor() {
		return m_iWidthCursor;
	}

    /**
     * set LineFeed Dots
     *
     * @param iLineFeedDots int
     */
	public void setLineFeedDots(int iLineFeedDots) {
		this.m_iLineFeedDots = iLineFeedDots;
	}

    /**
     * get LineFeed Dots
     *
     * @return LineFeed Dots
     */
	public int getLineFeedDots() {
		return m_iLineFeedDots;
	}

    /**
     * set Max Character Height Dots
     *
     * @param iMaxCharHeightDots int
     */
	public void setMaxCharHeightDots(int iMaxCharHeightDots) {
		this.m_iMaxCharHeightDots = iMaxCharHeightDots;
	}

    /**
     * get Max Character Height Dots
     *
     * @return Max Character Height Dots
     */
	public int getMaxCharHeightDots() {
		return m_iMaxCharHeightDots;
	}

    /**
     * set Added Below Base Line Dots
     *
     * @param iAddedBelowBaseLineDots int
     */
	public void setAddedBelowBaseLineDots(int iAddedBelowBaseLineDots) {
		this.m_iAddedBelowBaseLineDots = iAddedBelowBaseLineDots;
	}

    /**
     * get Added Below Base Line Dots
     *
     * @return Added Below Base Line Dots
     */
	public int getAddedBelowBaseLineDots() {
		return m_iAddedBelowBaseLineDots;
	}

    /**
     * set AboveBase Line Dots
     *
     * @param iAboveBaseLineDots int
     */
	public void setAboveBaseLineDots(int iAboveBaseLineDots) {
		// This and the initial baseline both start at 0x15 but are independent. Setting one never
		// changes the other, so restoring the start value means copying getInitialBaseLineDots()
		// back here.
		this.m_iAboveBaseLineDots = iAboveBaseLineDots;
	}

    /**
     * get Above Base Line Dots
     *
     * @return Above Base Line Dots
     */
	public int getAboveBaseLineDots() {
		return m_iAboveBaseLineDots;
	}

    /**
     * get Initial Base Line Dots
     *
     * @return Initial Base Line Dots
     */
	public int getInitialBaseLineDots() {
		return m_iInitialBaseLineDots;
	}

    /**
     * set Initial Base Line Dots
     *
     * @param iInitialBaseLineDots int
     */
	public void setInitialBaseLineDots(int iInitialBaseLineDots) {
		this.m_iInitialBaseLineDots = iInitialBaseLineDots;
	}

}
