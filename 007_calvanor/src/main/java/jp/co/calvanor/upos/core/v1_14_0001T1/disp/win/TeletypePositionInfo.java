/*
 * Queues cursor positions for teletype output as row and column pairs in two parallel vectors.
 * setPosition appends to the tail, getNextRow and getNextColumn peek at the head, and
 * removeFirstPosition drops it, so callers read both values before removing. A separate flag
 * records whether the cursor position is to change.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

/**
 * テレタイプ時表示位置の格納管理を行うクラス
 */
public class TeletypePositionInfo
{
    /**
     * Both vectors are created lazily on the first setPosition and stay null until then.
     */
    protected Vector   m_vColumns         = null;
    protected Vector   m_vRows            = null;
    /**
     * Independent of the queue; no method here sets it except setPositionChange.
     */
    protected boolean  m_bPositionChange  = false;

    /**
     * テレタイプ表示位置をベクタの最後に追加する
     *
     * @param iRow 行
     * @param iColumn 桁
     */
    public void setPosition( int iRow, int iColumn )
    {
        if ( m_vRows == null )
        {
            // Rows and columns are each created only if absent, so the two vectors always grow
            // together.
            m_vRows = new Vector(0);
        }
        if ( m_vColumns == null )
        {
            m_vColumns = new Vector(0);
        }
        m_vRows.add(new Integer(iRow));
        m_vColumns.add(new Integer(iColumn));
    }

    /**
     * テレタイプ表示位置の行を返す
     *
     * @return テレタイプ表示位置の行
     */
    public int getNextRow()
    {
        if ( (m_vRows != null) && (m_vRows.size() != 0) )
        {
            return ((Integer)m_vRows.firstElement()).intValue();
        }
        // -1 means no position is queued, distinct from a real row 0.
        return -1;
    }

    /**
     * テレタイプ表示位置の桁を返す
     *
     * @return テレタイプ表示位置の桁
     */
    public int getNextColumn()
    {
        if ( (m_vColumns != null) && (m_vColumns.size() != 0) )
        {
            return ((Integer)m_vColumns.firstElement()).intValue();
        }
        return -1;
    }

    /**
     * 最初のテレタイプ表示位置情報を削除する
     */
    public void removeFirstPosition()
    {
        // Each vector is trimmed separately, and an empty or null vector is left as it is.
        if ( (m_vRows != null) && (m_vRows.size() > 0) )
        {
            m_vRows.removeElementAt(0);
        }
        if ( (m_vColumns != null) && (m_vColumns.size() > 0) )
        {
            m_vColumns.removeElementAt(0);
        }
    }

    /**
     * テレタイプ表示位置をすべて削除する
     */
    public void removeAllPosition()
    {
        // Empties both vectors but keeps the objects, so later appends reuse them.
        if ( (m_vRows != null) && (m_vRows.size() > 0) )
        {
            m_vRows.removeAllElements();
        }
        if ( (m_vColumns != null) && (m_vColumns.size() > 0) )
        {
            m_vColumns.removeAllElements();
        }
    }

    /**
     * カーソルの位置変更の設定を取得する
     *
     * @return true：カーソル位置変更設定あり，false：カーソル位置変更設定なし
     */
    public boolean getPositionChange()
    {
        return m_bPositionChange;
    }

    /**
     * カーソルの位置変更の設定をする
     *
     * @param bChange カーソルの位置変更
     *                  true：カーソル位置変更設定あり，false：カーソル位置変更設定なし
     */
    public void setPositionChange(boolean bChange)
    {
        m_bPositionChange = bChange;
    }
}
