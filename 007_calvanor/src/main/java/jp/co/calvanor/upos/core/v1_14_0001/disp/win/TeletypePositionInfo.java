package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;

/**
 * Defines the class that has the teletype postion information.
 */
public class TeletypePositionInfo {

	/**
	 * Columns Vector
	 */
	protected Vector m_vColumns	= null;
	/**
	 * Rows Vector
	 */
	protected Vector m_vRows		= null;

	/**
	 * Whether Position Change
	 */
	protected boolean m_bPositionChange = false;

	/**
	 * Allow to set the the position information.
	 * @param iRow row position
	 * @param iColumn column position
	 */
	public void setPosition( int iRow, int iColumn){
		// Vectors are created on first use. Rows and columns are appended in pairs, so the same
		// index in each forms one position, read first in, first out.
		if( m_vRows == null ){
			m_vRows = new Vector(0);
		}
		if( m_vColumns == null ){
			m_vColumns = new Vector(0);
		}
		m_vRows.add( new Integer( iRow ) );
		m_vColumns.add( new Integer( iColumn) );
	}

	/**
	 * Allow to get the the next row position
	 * @return row position
	 */
	public int getNextRow(){
		// -1 means no position is queued.
		if( m_vRows == null ||
			m_vRows.size() == 0 ){ return -1; }

		// Only peeks. removeFirstPosition advances to the next entry.
		return ((Integer)m_vRows.firstElement()).intValue();
	}

	/**
	 * Allow to get the the next column position.
	 * @return column position
	 */
	public int getNextColumn(){
		if( m_vColumns == null ||
			m_vColumns.size() == 0 ){ return -1; }

		return ((Integer)m_vColumns.firstElement()).intValue();
	}

	/**
	 * Allow to remove the first position information.
	 */
	public void removeFirstPosition(){
		if( m_vRows != null && m_vRows.size() > 0 ){
			// Each vector is trimmed independently. The pairs stay aligned only while setPosition
			// is the sole writer.
			m_vRows.removeElementAt( 0 );
		}
		if( m_vColumns != null && m_vColumns.size() > 0 ){
			m_vColumns.removeElementAt( 0 );
		}
	}

	/**
	 * Allow to clear the all position information
	 */
	public void removeAllPosition(){
		if( m_vRows != null && m_vRows.size() > 0 ){
			// The vectors are emptied but kept. m_bPositionChange is not reset here.
			m_vRows.removeAllElements();
		}
		if( m_vColumns != null && m_vColumns.size() > 0 ){
			m_vColumns.removeAllElements();
		}

	}

	/**
	 * Allow to get the the whether position is change or not.
	 * @return changed or not changed
	 */
	public boolean getPositionChange(){
		return m_bPositionChange;
	}

	/**
	 * Allow to set the the whether position is change or not.
	 * @param bChange changed or not changed
	 */
	public void setPositionChange( boolean bChange ){
		m_bPositionChange = bChange;
	}
}
