/*
 * Keeps a first-in, first-out queue of row and column positions in two parallel vectors, plus a
 * separate position-change flag. setPosition appends to both vectors. getNextRow and getNextColumn
 * read the head without removing it, and removeFirstPosition drops it. Nothing here couples the
 * flag to the queue.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.Vector;

/**
 * Teletype に関する位置情報を表すクラスです。
 */
public class TeletypePositionInfo {
	/** 桁の位置 */
	protected Vector m_vColumns = null;
	/** 行の位置 */
	protected Vector m_vRows = null;
	/** 位置の変化を表すフラグ */
	protected boolean m_bPositionChange = false;
	
	/**
	 * 位置情報を追加します。
	 * @param iRow 行
	 * @param iColumn 桁
	 */
	public void setPosition(int iRow, int iColumn) {
		// Both vectors are created on the first add. setPosition and the remove methods keep them
		// the same length.
		if (m_vRows == null)
			m_vRows = new Vector(0);
		
		if (m_vColumns == null)
			m_vColumns = new Vector(0);
		
		m_vRows.add(new Integer(iRow));
		m_vColumns.add(new Integer(iColumn));
	}
	
	/**
	 * 次の位置情報(行)を取得します。
	 * @return 次の位置情報(行)
	 */
	public int getNextRow() {
		// -1 means no queued entry, so a queued -1 cannot be told apart from an empty queue.
		if (m_vRows == null || m_vRows.size() == 0)
			return -1;
		
		// Peek only. For example, after setPosition(1,5) and setPosition(2,0), this returns 1
		// until removeFirstPosition is called, then 2.
		return ((Integer)(m_vRows.firstElement())).intValue();
	}
	
	/**
	 * 次の位置情報(桁)を取得します。
	 * @return 次の位置情報(桁)
	 */
	public int getNextColumn() {
		if (m_vColumns == null || m_vColumns.size() == 0)
			return -1;
		
		return ((Integer)(m_vColumns.firstElement())).intValue();
	}
	
	/**
	 * 先頭の位置情報を削除します。
	 */
	public void removeFirstPosition() {
		// Each vector is checked on its own, so nothing happens on a null or empty vector.
		if (m_vRows != null && m_vRows.size() > 0)
			m_vRows.removeElementAt(0);
		
		if (m_vColumns != null && m_vColumns.size() > 0)
			m_vColumns.removeElementAt(0);
	}
	
	/**
	 * 全ての位置情報を削除します。
	 */
	public void removeAllPosition() {
		// The vectors are emptied but kept, and the change flag is left as it was.
		if (m_vRows != null && m_vRows.size() > 0)
			m_vRows.removeAllElements();
		
		if (m_vColumns != null && m_vColumns.size() > 0)
			m_vColumns.removeAllElements();
	}
	
	/**
	 * 位置が変わったかどうかを取得します。
	 * @return 位置が変わったかどうか
	 */
	public boolean getPositionChange() {
		return m_bPositionChange;
	}
	
	/**
	 * 位置が変わったかどうかを設定します。
	 * @param bChange 位置が変わったかどうか
	 */
	public void setPositionChange(boolean bChange) {
		m_bPositionChange = bChange;
	}
}
