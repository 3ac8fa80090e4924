package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

/**
 * Information on the position of Teletype
 */
public class TeletypePositionInfo {
    /** Next column number */
    protected Vector m_vColumns = null;
    /** Next row number */
    protected Vector m_vRows = null;
    /** Position change flag */
    protected boolean m_bPositionChange = false;
    
    /**
     * Set positions.
     *
     * @param iRow Row position
     * @param iColumn Column position
     */
    public void setPosition( int iRow, int iColumn ) {
        // null check
        if( null == m_vRows ) {
            // The lists are created lazily on the first call; before that, the getters report -1.
            m_vRows = new Vector( 0 );
        }
        if( null == m_vColumns ) {
            m_vColumns = new Vector( 0 );
        }
        //Add queue
        m_vRows.add( new Integer( iRow ) );
        // Rows and columns are parallel FIFO queues; the same index in both is one position.
        m_vColumns.add( new Integer( iColumn ) );
    }

    /**
     * Get the row position of the first data.
     *
     * @return Row position
     */
    public int getNextRow() {
        // null check
        if( (null == m_vRows) || (m_vRows.size() == 0) ) {
            // -1 means nothing is queued, so callers must test for it before using the value as a
            // row.
            return( -1 );
        }
        return ((Integer)m_vRows.firstElement()).intValue();
    }

    /**
     * Get the column position of the first data.
     *
     * @return Column position
     */
    public int getNextColumn() {
        // null check
        if( (null == m_vColumns) || (m_vColumns.size() == 0) ) {
            // Same -1 rule as getNextRow.
            return( -1 );
        }
        return ((Integer)m_vColumns.firstElement()).intValue();
    }
    
    /**
     * Delete the first position information.
     */
    public void removeFirstPosition() {
        // null check
        if( null != m_vRows ) {
            if( m_vRows.size() > 0 ) {
                // The head of both queues is removed together to keep rows and columns paired.
                m_vRows.removeElementAt( 0 );
            }
        }
        if( null != m_vColumns ) {
            if( m_vColumns.size() > 0 ) {
                m_vColumns.removeElementAt( 0 );
            }
        }
    }

    /**
     * Delete all position information.
     */
    public void removeAllPosition() {
        // null check
        if( null != m_vRows ) {
            if( m_vRows.size() > 0 ) {
                // The lists are emptied, not set to null, so setPosition reuses them;
                // m_bPositionChange is left as it was.
                m_vRows.removeAllElements();
            }
        }
        if( null != m_vColumns ) {
            if( m_vColumns.size() > 0 ) {
                m_vColumns.removeAllElements();
            }
        }
    }
    
    /**
     * Get change flag of positions.
     *
     * @return Is the position have changed.
     */
    public boolean getPositionChange() {
        // Return result that position have changed.
        return( m_bPositionChange );
    }
    
    /**
     * Set change flag of positions.
     *
     * @param bChange Is the position are changed.
     */
    public void setPositionChange( boolean bChange ) {
        // Set result that position are changed.
        m_bPositionChange = bChange;
    }
}
