package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * 表示ウィンドウ情報クラス
 *
 */
public class DisplayWindowProperties {

    /** カラム数　*/
    private int m_iColumns = 0;
    /** 行数　*/
    private int m_iRows = 0;

    /** カーソルカラム位置　*/
    private int m_iCursorColumn = 0;
    /** カーソル行位置 */
    private int m_iCursorRow = 0;
    /** カーソルタイプ */
    private int m_iCursorType = 0;
    /** カーソル表示有効かどうか */
    private boolean m_bCursorUpdate = true;
    /** Teletypeにおける文字間インターバル　*/
    private int m_iInterCharacterWait = 0;
    /** Marqueeにおける文字の表示形態　*/
    private int m_iMarqueeFormat = 0;
    /** Marqueeの繰り返しインターバル　*/
    private int m_iMarqueeRepeatWait = 0;
    /** Marqeeアニメーション方向 */
    private int m_iMarqueeType = 0;
    /** Marqueeのアニメ単位インターバル */
    private int m_iMarqueeUnitWait = 0;

	/**
	 * カラム数を取得する。
	 * @return int カラム数
	 */
	public int getColumns() {
		// Plain holder with no validation: setters accept any int, including zero and negatives.
		// All ints start at 0.
		return m_iColumns;
	}
	/**
	 * カラム数を設定する。
	 * @param iColumns カラム数
	 */
	public void setColumns(int iColumns) {
		m_iColumns = iColumns;
	}
	/**
	 * 行数を取得する。
	 * @return int 行数
	 */
	public int getRows() {
		return m_iRows;
	}
	/**
	 * 行数を設定する。
	 * @param iRows 行数
	 */
	public void setRows(int iRows) {
		m_iRows = iRows;
	}
	/**
	 * カーソルカラム位置を取得する。
	 * @return int カーソルカラム位置
	 */
	public int getCursorColumn() {
		// The cursor position is not clamped against the column and row counts.
		return m_iCursorColumn;
	}
	/**
	 * カーソルカラム位置を設定する。
	 * @param iCursorColumn カーソルカラム位置
	 */
	public void setCursorColumn(int iCursorColumn) {
		m_iCursorColumn = iCursorColumn;
	}
	/**
	 * カーソル行位置を取得する。
	 * @return int カーソル行位置
	 */
	public int getCursorRow() {
		return m_iCursorRow;
	}
	/**
	 * カーソル行位置を設定する。
	 * @param iCursorRow カーソル行位置
	 */
	public void setCursorRow(int iCursorRow) {
		m_iCursorRow = iCursorRow;
	}
	/**
	 * カーソルタイプを取得する。
	 * @return int カーソルタイプ
	 */
	public int getCursorType() {
		return m_iCursorType;
	}
	/**
	 * カーソルタイプを設定する。
	 * @param iCursorType カーソルタイプ
	 */
	public void setCursorType(int iCursorType) {
		m_iCursorType = iCursorType;
	}
	/**
	 * カーソル表示有効かどうかを取得する。
	 * @return boolean カーソル表示有効かどうか
	 */
	public boolean getCursorUpdate() {
		// Defaults to true, unlike the other fields, which start at 0.
		return m_bCursorUpdate;
	}
	/**
	 * カーソル表示有効かどうかを設定する。
	 * @param bCursorUpdate カーソル表示有効かどうか
	 */
	public void setCursorUpdate(boolean bCursorUpdate) {
		m_bCursorUpdate = bCursorUpdate;
	}
	/**
	 * Teletypeにおける文字間インターバルを取得する。
	 * @return int Teletypeにおける文字間インターバル
	 */
	public int getInterCharacterWait() {
		return m_iInterCharacterWait;
	}
	/**
	 * Teletypeにおける文字間インターバルを設定する。
	 * @param iInterCharacterWait Teletypeにおける文字間インターバル
	 */
	public void setInterCharacterWait(int iInterCharacterWait) {
		m_iInterCharacterWait = iInterCharacterWait;
	}
	/**
	 * Marqueeにおける文字の表示形態を取得する。
	 * @return int Marqueeにおける文字の表示形態
	 */
	public int getMarqueeFormat() {
		return m_iMarqueeFormat;
	}
	/**
	 * Marqueeにおける文字の表示形態を設定する。
	 * @param iMarqueeFormat Marqueeにおける文字の表示形態
	 */
	public void setMarqueeFormat(int iMarqueeFormat) {
		m_iMarqueeFormat = iMarqueeFormat;
	}
	/**
	 * Marqueeの繰り返しインターバルを取得する。
	 * @return int Marqueeの繰り返しインターバル
	 */
	public int getMarqueeRepeatWait() {
		return m_iMarqueeRepeatWait;
	}
	/**
	 * Marqueeの繰り返しインターバルを設定する。
	 * @param iMarqueeRepeatWait Marqueeの繰り返しインターバル
	 */
	public void setMarqueeRepeatWait(int iMarqueeRepeatWait) {
		m_iMarqueeRepeatWait = iMarqueeRepeatWait;
	}
	/**
	 * Marqueeアニメーションの方向を取得する。
	 * @return int マーキーアニメーション方向
	 */
	public int getMarqueeType() {
		return m_iMarqueeType;
	}
	/**
	 * Marqueeアニメーションの方向を設定する。
	 * @param iMarqueeType マーキーアニメーション方向
	 */
	public void setMarqueeType(int iMarqueeType) {
		m_iMarqueeType = iMarqueeType;
	}
	/**
	 * Marqueeのアニメ単位インターバルを取得する。
	 * @return int Marqueeのアニメ単位インターバル
	 */
	public int getMarqueeUnitWait() {
		return m_iMarqueeUnitWait;
	}
	/**
	 * Marqueeのアニメ単位インターバルを設定する。
	 * @param iMarqueeUnitWait Marqueeのアニメ単位インターバル
	 */
	public void setMarqueeUnitWait(int iMarqueeUnitWait) {
		m_iMarqueeUnitWait = iMarqueeUnitWait;
	}
}
